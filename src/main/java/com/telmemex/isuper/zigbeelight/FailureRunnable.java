/*
 * Carries a failure from UiCallback onto the UI thread and passes the error to the wrapped
 * callback's onFailure there.
 */
package com.telmemex.isuper.zigbeelight;

import org.fusesource.mqtt.client.Callback;

final class FailureRunnable implements Runnable {
	final UiCallback owner;
	private final Callback callback;
	private final Throwable error;

	FailureRunnable(UiCallback owner, Callback callback, Throwable error) {
		this.owner = owner;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public final void run() {
		this.callback.onFailure(this.error);
	}
}
