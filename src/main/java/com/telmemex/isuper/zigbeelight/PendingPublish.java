/*
 * Deferred send that sendMessage queues when no connection exists. Once autoConnect succeeds, it
 * hands the stored destination, topic and message to subscribeAndPublish.
 */
package com.telmemex.isuper.zigbeelight;

final class PendingPublish implements ConnectedAction {
	private final String destination;
	private final String topic;
	private final String message;

	PendingPublish(String destination, String topic, String message) {
		this.destination = destination;
		this.topic = topic;
		this.message = message;
	}

	@Override
	public final void onConnected() {
		ZigbeeLightApp.subscribeAndPublish(this.destination, this.topic,
                this.message);
	}
}
