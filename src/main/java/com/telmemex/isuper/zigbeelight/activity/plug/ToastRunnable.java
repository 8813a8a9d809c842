/*
 * Keeps only the text. run shows it briefly through PlugListActivity's static appContext, so the
 * task holds no activity.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.widget.Toast;

/**
 * Shows the message as a toast.
 */
final class ToastRunnable implements Runnable
{
	private final String message;

	ToastRunnable(String message)
	{
		this.message = message;
	}

	@Override
	public final void run()
	{
		Toast.makeText(PlugListActivity.appContext, message, Toast.LENGTH_SHORT).show();
	}
}
