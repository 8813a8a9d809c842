package net.valradex.client;

public interface Listenable {
	void addCallback(Callback callback);
}
