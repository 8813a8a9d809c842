package com.telmemex.isuper.zigbeelight.activity.plug;

/**
 * Closes the progress dialog that Refresh or Search opened and clears the field.
 */
final class FinishRefreshRunnable implements Runnable
{
	final PlugListActivity activity;

	FinishRefreshRunnable(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
