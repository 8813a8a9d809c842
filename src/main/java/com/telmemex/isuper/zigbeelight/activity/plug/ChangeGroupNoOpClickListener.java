/*
 * Dialog click handler for the group-change screen that ignores both the click and the button
 * index; the stored activity is never read.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;

final class ChangeGroupNoOpClickListener implements DialogInterface.OnClickListener
{
	final ChangeGroupActivity activity;

	ChangeGroupNoOpClickListener(ChangeGroupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

	}
}
