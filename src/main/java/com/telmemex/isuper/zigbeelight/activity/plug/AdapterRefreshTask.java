/*
 * Runnable that tells the plug list's adapter its data changed and logs the current size of the
 * activity's plug list.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import com.telmemex.isuper.zigbeelight.logging.Logger;

final class AdapterRefreshTask implements Runnable
{
	final PlugListActivity activity;

	AdapterRefreshTask(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.plugAdapter.notifyDataSetChanged();
		Logger.log("data set changed" + activity.plugList.size());
	}
}
