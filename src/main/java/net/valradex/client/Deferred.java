package net.valradex.client;

import java.util.concurrent.CountDownLatch;

public final class Deferred implements Callback, Listenable {

	private final CountDownLatch latch;
	Object result;
	Throwable error;
	Callback listener;

	public Deferred() {
		this.latch = new CountDownLatch(1);
	}

	@Override
	public final void addCallback(Callback callback) {
		boolean atOnce;
		synchronized (this) {
			this.listener = callback;
			atOnce = (this.latch.getCount() == 0);
		}
		if (atOnce) {
			if (this.error != null) {
				callback.onFailure(this.error);
			} else {
				callback.onSuccess(this.result);
			}
		}
	}

	@Override
	public final void onSuccess(Object future) {
		Callback callback;
		synchronized (this) {
			this.result = future;
			this.latch.countDown();
			callback = this.listener;
		}
		if (callback != null) {
			callback.onSuccess(future);
		}
	}

	@Override
	public final void onFailure(Throwable ex) {
		Callback callback;
		synchronized (this) {
			this.error = ex;
			this.latch.countDown();
			callback = this.listener;
		}
		if (callback != null) {
			callback.onFailure(ex);
		}
	}
}
