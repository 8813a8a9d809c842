package net.valradex.client;

public final class Subscription {
	final String topic;
	final QoS qos;

	public Subscription(String topic, QoS qos) {
		this.topic = topic;
		this.qos = qos;
	}
}
