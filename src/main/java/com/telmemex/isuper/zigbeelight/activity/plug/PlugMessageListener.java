/*
 * Bridges the app's MessageListener to PlugListActivity. onMessage passes the string on unchanged,
 * with no thread switch. onError logs it under the tag "PlugListActivity" and then calls
 * finishRefresh, so any error ends the refresh.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.logging.Logger;

/**
 * Hands each message to handleResponse. An error ends the refresh.
 */
final class PlugMessageListener implements MessageListener
{
	final PlugListActivity activity;

	PlugMessageListener(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onMessage(String message)
	{
		activity.handleResponse(message);
	}

	@Override
	public final void onError(String error)
	{
		Logger.error("PlugListActivity", error);
		activity.finishRefresh();
	}
}
