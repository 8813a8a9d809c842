/*
 * Click handler that opens a "New Group" dialog around a single text field. Cancel only closes the
 * dialog. Ok hands that same EditText to AddGroupConfirmListener, which reads the typed name when
 * the button is pressed.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

final class AddGroupClickListener implements View.OnClickListener
{
	final GroupOfPlugListActivity activity;

	AddGroupClickListener(GroupOfPlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		EditText nameInput = new EditText(this.activity);
		nameInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		nameInput.setHint("Add new group");
		// Longer input is cut off while typing, so a group name is at most 10 characters.
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("New Group").setIcon(android.R.drawable.ic_dialog_info).setView(nameInput).setNegativeButton("Cancel", null);
		builder.setPositiveButton("Ok", new AddGroupConfirmListener(this, nameInput));
		builder.show();
	}
}
