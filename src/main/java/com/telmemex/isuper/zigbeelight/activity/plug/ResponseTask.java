package com.telmemex.isuper.zigbeelight.activity.plug;

/**
 * Hands a LAN reply to handleResponse, which changes the list behind the adapter, so it has to run
 * on the UI thread.
 */
final class ResponseTask implements Runnable
{
	final PlugListActivity activity;
	private final String message;

	ResponseTask(PlugListActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run()
	{
		activity.handleResponse(message);
	}
}
