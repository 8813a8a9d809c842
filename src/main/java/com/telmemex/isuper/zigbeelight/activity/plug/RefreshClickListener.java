/*
 * Refresh button handler. It turns slow mode off and starts discovery unless a refresh is pending
 * or discovery is already running. It shows a cancelable progress dialog if none is up, then
 * starts a RefreshThread.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.app.ProgressDialog;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	final PlugListActivity activity;

	RefreshClickListener(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.slowMode = false;

		if (!this.activity.pendingRefresh && !this.activity.discoveryRunning)
		{
			this.activity.startDiscovery();
		}

		if (this.activity.progressDialog == null)
		{
			this.activity.progressDialog = ProgressDialog.show(this.activity, "", "Refreshing...", true);
			this.activity.progressDialog.setCancelable(true);
			this.activity.progressDialog.setCanceledOnTouchOutside(false);
			this.activity.progressDialog.setOnCancelListener(new RefreshCancelListener(this));
		}

		// A new thread starts on every click, even when a dialog is already showing.
		new RefreshThread(this).start();
	}
}
