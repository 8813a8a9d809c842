/*
 * Carries a successful result from UiCallback onto the UI thread and passes it to the wrapped
 * callback's onSuccess there.
 */
package com.telmemex.isuper.zigbeelight;

import org.fusesource.mqtt.client.Callback;

final class SuccessRunnable implements Runnable {
	final UiCallback owner;
	private final Callback callback;
	private final Object result;

	SuccessRunnable(UiCallback owner, Callback callback, Object result) {
		this.owner = owner;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void run() {
		this.callback.onSuccess(result);
	}
}
