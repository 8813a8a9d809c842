/*
 * Completes the subscription that subscribeAndPublish starts when the requested topic differs from
 * the last one. On success it records the topic as connectedTopic and publishes the pending
 * message. On failure it clears connectedTopic, so the next send subscribes again, and reports the
 * error.
 */
package com.telmemex.isuper.zigbeelight;

import com.telmemex.isuper.zigbeelight.logging.Logger;

import org.fusesource.mqtt.client.Callback;

final class TopicSwitchCallback implements Callback {
	private final String topic;
	private final String destination;
	private final String message;

	TopicSwitchCallback(String topic, String destination, String message) {
		this.topic = topic;
		this.destination = destination;
		this.message = message;
	}

	@Override
	public final void onSuccess(Object r) {
		ZigbeeLightApp.connectedTopic = this.topic;
		ZigbeeLightApp.publish(this.destination, this.message);
	}

	@Override
	public final void onFailure(Throwable ex) {
		ZigbeeLightApp.connectedTopic = "";
		Logger.error("debugflag", "Exception sending message: " + ex);
		if (ZigbeeLightApp.messageListener != null) {
			ZigbeeLightApp.messageListener.onError("Exception receiving message: " + ex);
		}
	}
}
