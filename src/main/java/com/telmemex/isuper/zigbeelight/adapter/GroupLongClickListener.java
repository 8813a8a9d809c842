/*
 * Long-pressing a group row opens a dialog with a text field and three buttons. Edit opens the
 * membership screen through GroupEditListener, Ok renames the group with the typed text through
 * GroupRenameListener, and delete removes it through GroupDeleteListener. Each button's listener
 * gets this object as its parent and reaches the adapter through it.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

final class GroupLongClickListener implements View.OnLongClickListener {
    final GroupListAdapter adapter;
    private final String groupName;
    private final int position;

    GroupLongClickListener(GroupListAdapter adapter, String name, int position) {
        this.adapter = adapter;
        groupName = name;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        final EditText input = new EditText(adapter.context);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        input.setHint("Input new name for this group");
        // Group names longer than 10 characters cannot be typed.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Rename")
                .setIcon(android.R.drawable.ic_dialog_info).setView(input)
                .setNegativeButton("Edit", new GroupEditListener(this,groupName));
        builder.setPositiveButton("Ok", new GroupRenameListener(this,input,groupName,position));
        builder.setNeutralButton("delete", new GroupDeleteListener(this,position,groupName));
        builder.show();
        
        // Consumed, so the row's click listener does not also run when the finger lifts.
        return true;
    }
}
