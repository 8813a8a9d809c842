/*
 * Long-pressing a plug row opens a rename dialog. Its Ok button hands the typed name to
 * PlugRenameListener, and Cancel only closes the dialog.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.model.Plug;

final class PlugLongClickListener implements View.OnLongClickListener {
    private final Plug plug;
    private final TextView nameView;
    final PlugAdapter adapter;

    PlugLongClickListener(PlugAdapter adapter, Plug plug, TextView nameView) {
        this.adapter = adapter;
        this.plug = plug;
        this.nameView = nameView;
    }

    @Override
    public final boolean onLongClick(View v) {
        EditText input = new EditText(adapter.context);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        input.setHint("Input new name for this plug");
        // The name's length cap leaves room for the group number and attribute that are sent with
        // it; e.g. group "G1" and attribute "ABC" give totalCount 5, so at most 92 characters can
        // be typed. PlugRenameTask later adds totalCount plus the two commas to the name's length.
        int totalCount = 0;
        if (!TextUtils.isEmpty(plug.getGroupNo())) {
            totalCount += plug.getGroupNo().length();
        }
        if (!TextUtils.isEmpty(plug.getAttribute())) {
            totalCount += plug.getAttribute().length();
        }
        int maxNameLength = 97 - totalCount;
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                maxNameLength) });
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Rename").setIcon(android.R.drawable.ic_dialog_info)
                .setView(input).setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", new PlugRenameListener(this,nameView,input,plug,totalCount));
        builder.show();
        return true;
    }
}
