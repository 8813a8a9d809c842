/*
 * Handles Ok in the new-group dialog. A non-empty name is added to the activity's group map with
 * an empty lamp list, then the group list view is refreshed and the group names are saved. An
 * empty name only shows a toast.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.telmemex.isuper.zigbeelight.logging.CommonUtil;

import java.util.ArrayList;

final class AddGroupConfirmListener implements DialogInterface.OnClickListener
{
	private final EditText input;
	final AddGroupClickListener owner;

	AddGroupConfirmListener(AddGroupClickListener owner, EditText input)
	{
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		String groupName = this.input.getText().toString();
		if (!TextUtils.isEmpty(groupName))
		{
			// A name already in use keeps its group and lamps.
			if (!this.owner.activity.groupMap.containsKey(groupName))
				this.owner.activity.groupMap.put(groupName, new ArrayList());
			// The refresh and the save also run for a duplicate name, even though the map is left
			// unchanged.
			this.owner.activity.adapter.notifyDataSetChanged();
			CommonUtil.savePlugGroupNames(this.owner.activity.groupMap);
		}
		else
		{
			Toast.makeText(GroupOfPlugListActivity.appContext, "Name can not be null. ", Toast.LENGTH_LONG).show();
		}
	}
}
