package com.telmemex.isuper.zigbeelight.activity.plug;

/**
 * Refreshes the grid after the plug list was cleared.
 */
final class NoLampsRunnable implements Runnable
{
	final PlugListActivity activity;

	NoLampsRunnable(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.plugAdapter.notifyDataSetChanged();
	}
}
