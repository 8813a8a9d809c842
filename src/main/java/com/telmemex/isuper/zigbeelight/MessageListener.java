/*
 * Receives payload strings and error text from the MQTT publish, receive and subscribe paths.
 */
package com.telmemex.isuper.zigbeelight;

public interface MessageListener
{
	void onMessage(String message);
	void onError(String error);
}
