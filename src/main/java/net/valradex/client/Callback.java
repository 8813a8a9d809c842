package net.valradex.client;

public interface Callback {
	void onSuccess(Object result);

	void onFailure(Throwable ex);
}
