/*
 * Deferred work that the connect callback runs once an MQTT connection succeeds.
 */
package com.telmemex.isuper.zigbeelight;

public interface ConnectedAction {
	void onConnected();
}
