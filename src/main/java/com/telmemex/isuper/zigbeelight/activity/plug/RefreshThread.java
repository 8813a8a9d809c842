/*
 * Thread that connects to the server when the activity has no output stream yet, and otherwise
 * asks the activity to refresh the plug list.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

final class RefreshThread extends Thread
{
	final RefreshClickListener listener;

	RefreshThread(RefreshClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		if (listener.activity.outputStream == null)
		{
			listener.activity.connectToServer();
		}
		else
		{
			listener.activity.refreshPlugList();
		}
	}
}
