package net.valradex.client;

import net.valradex.buffer.Payload;
import net.valradex.buffer.Topic;
import net.valradex.dispatch.Task;

final class SendTask extends Task {
	final MqttConnection connection;
	final Topic topic;
	final Payload payload;
	final QoS qos;
	final boolean retained;
	final Deferred future;

	SendTask(MqttConnection connection, Topic topic, Payload payload, QoS qos,
            Deferred future) {
		this.connection = connection;
		this.topic = topic;
		this.payload = payload;
		this.qos = qos;
		this.retained = false;
		this.future = future;
	}

	@Override
	public final void run() {
		connection.executor.send(topic, payload, qos, retained, future);
	}
}
