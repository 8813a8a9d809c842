/*
 * Search button handler. It turns slow mode on, shows a cancelable "Searching..." dialog if none
 * is up, and starts a SearchThread. Unlike refresh, it never starts discovery.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.ProgressDialog;
import android.view.View;

final class SearchClickListener implements View.OnClickListener
{
	final PlugListActivity activity;

	SearchClickListener(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.slowMode = true;
		if (activity.progressDialog == null)
		{
			activity.progressDialog = ProgressDialog.show(activity, "", "Searching...", true);
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.setOnCancelListener(new SearchCancelListener(this));
		}
		new SearchThread(this).start();
	}
}
