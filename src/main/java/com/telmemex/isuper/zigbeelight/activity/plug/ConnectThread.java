/*
 * Holds the activity and, once started, calls its connectToServer from the new thread's run
 * method.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

/**
 * Runs connectToServer off the UI thread.
 */
final class ConnectThread extends Thread
{
	final PlugListActivity activity;

	ConnectThread(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.connectToServer();
	}
}
