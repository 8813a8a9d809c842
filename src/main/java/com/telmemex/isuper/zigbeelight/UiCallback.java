/*
 * Moves MQTT callback outcomes onto the UI thread by posting a SuccessRunnable or FailureRunnable
 * through runOnUiThread. This requires appContext to be an Activity at that moment; sendMessage
 * sets it to the caller's context.
 */
package com.telmemex.isuper.zigbeelight;

import android.app.Activity;

import org.fusesource.mqtt.client.Callback;

final class UiCallback implements Callback {
	private final Callback callback;

	UiCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object result) {
		((Activity)ZigbeeLightApp.appContext).runOnUiThread(new SuccessRunnable(
				this, this.callback, result));
	}

	@Override
	public final void onFailure(Throwable error) {
		((Activity)ZigbeeLightApp.appContext).runOnUiThread(new FailureRunnable(
				this, this.callback, error));
	}

}
