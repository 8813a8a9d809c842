/*
 * Dialog click handler for the group list screen that ignores both the click and the button index;
 * the stored activity is never read.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;

final class GroupNoOpClickListener implements DialogInterface.OnClickListener
{
	final GroupOfPlugListActivity activity;

	GroupNoOpClickListener(GroupOfPlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

	}
}
