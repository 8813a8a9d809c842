/*
 * Dialog click handler for the plug list that ignores both the click and the button index; the
 * stored activity is never read.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;

final class PlugNoOpClickListener implements DialogInterface.OnClickListener
{
	final PlugListActivity activity;

	PlugNoOpClickListener(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{

	}
}
