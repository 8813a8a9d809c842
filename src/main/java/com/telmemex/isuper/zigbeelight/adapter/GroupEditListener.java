/*
 * When the dialog's Edit button is pressed, starts ChangeGroupActivity from the list adapter's
 * context for the long-pressed group. The group name goes in the "GROUPNO" extra, which lets that
 * screen know which group's membership to edit.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.telmemex.isuper.zigbeelight.activity.plug.ChangeGroupActivity;

final class GroupEditListener implements DialogInterface.OnClickListener {
    private final String groupName;
    final GroupLongClickListener parent;

    GroupEditListener(GroupLongClickListener parent, String groupName) {
        this.parent = parent;
        this.groupName = groupName;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parent.adapter.context,ChangeGroupActivity.class);
		intent.putExtra("GROUPNO", groupName);
		parent.adapter.context.startActivity(intent);
	}
}
