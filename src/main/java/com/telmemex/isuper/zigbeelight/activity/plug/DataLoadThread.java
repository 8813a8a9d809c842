/*
 * Thread that runs the activity's mapPlugNames on the given list and map, so this work happens off
 * the thread that starts it.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import java.util.HashMap;
import java.util.List;

final class DataLoadThread extends Thread
{
	private final List list;
	private final HashMap map;
	final PlugListActivity activity;

	DataLoadThread(PlugListActivity activity, List list, HashMap map)
	{
		this.activity = activity;
		this.list = list;
		this.map = map;
	}

	@Override
	public final void run()
	{
		this.activity.mapPlugNames(this.list, this.map);
	}
}
