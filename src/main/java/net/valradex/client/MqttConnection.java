package net.valradex.client;

import java.util.ArrayList;
import java.util.LinkedList;

import net.valradex.buffer.Payload;
import net.valradex.buffer.Topic;
import net.valradex.dispatch.Executor;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class MqttConnection {
	// the connection's task queue, which also publishes through Paho (SendTask calls executor.send)
	final ClientExecutor executor = new ClientExecutor();
	private volatile MqttAsyncClient client;
	private final Deferred connectFuture = new Deferred();
	private final LinkedList<ReceivedMessage> messages = new LinkedList<ReceivedMessage>();
	private final LinkedList<Deferred> receivers = new LinkedList<Deferred>();

	MqttConnection(String serverUri, MqttConnectOptions options) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				open(serverUri, options);
			}
		});
	}

	private void open(String serverUri, MqttConnectOptions options) {
		try {
			MqttAsyncClient client = new MqttAsyncClient(serverUri,
					MqttAsyncClient.generateClientId(), new MemoryPersistence());
			client.setManualAcks(true);
			client.setCallback(new Receiver());
			this.client = client;
			client.connect(options, null, new Listener(this.connectFuture));
		} catch (Exception ex) {
			this.connectFuture.onFailure(ex);
		}
	}

	public final Deferred getConnectFuture() {
		return this.connectFuture;
	}

	public final boolean isConnected() {
		MqttAsyncClient client = this.client;
		return client != null && client.isConnected();
	}

	public final Deferred subscribe(Subscription[] subscriptions) {
		String[] topics = new String[subscriptions.length];
		int[] qos = new int[subscriptions.length];
		for (int i = 0; i < subscriptions.length; i++) {
			topics[i] = subscriptions[i].topic;
			qos[i] = subscriptions[i].qos.ordinal();
		}
		Deferred future = new Deferred();
		try {
			this.client.subscribe(topics, qos, null, new Listener(future));
		} catch (MqttException ex) {
			future.onFailure(ex);
		}
		return future;
	}

	public final Deferred publish(Topic topic, Payload payload, QoS qos) {
		Deferred future = new Deferred();
		this.executor.execute(new SendTask(this, topic, payload, qos, future));
		return future;
	}

	public final Deferred getReceiveFuture() {
		Deferred future = new Deferred();
		ReceivedMessage message;
		synchronized (this.messages) {
			message = this.messages.poll();
			if (message == null) {
				this.receivers.add(future);
				return future;
			}
		}
		future.onSuccess(message);
		return future;
	}

	public final void disconnect() {
		MqttAsyncClient client = this.client;
		if (client != null && client.isConnected()) {
			try {
				client.disconnect();
			} catch (MqttException ex) {
				ex.printStackTrace();
			}
		}
	}

	final class ClientExecutor extends Executor {
		final void send(Topic topic, Payload payload, QoS qos, boolean retained,
				Deferred future) {
			try {
				client.publish(topic.toString(), payload.getBytes(), qos.ordinal(),
						retained, null, new Listener(future));
			} catch (MqttException ex) {
				future.onFailure(ex);
			}
		}
	}

	private static final class Listener implements IMqttActionListener {
		private final Deferred future;

		Listener(Deferred future) {
			this.future = future;
		}

		@Override
		public void onSuccess(IMqttToken token) {
			this.future.onSuccess(null);
		}

		@Override
		public void onFailure(IMqttToken token, Throwable ex) {
			this.future.onFailure(ex);
		}
	}

	private final class Receiver implements MqttCallback {
		@Override
		public void messageArrived(String topic, MqttMessage message) {
			ReceivedMessage received = new ReceivedMessage(executor,
					Payload.topicOf(topic), new Payload(message.getPayload()),
					new Ack(message));
			Deferred future;
			synchronized (messages) {
				future = receivers.poll();
				if (future == null) {
					messages.add(received);
					return;
				}
			}
			future.onSuccess(received);
		}

		@Override
		public void connectionLost(Throwable cause) {
			ArrayList<Deferred> waiting;
			synchronized (messages) {
				waiting = new ArrayList<Deferred>(receivers);
				receivers.clear();
			}
			for (Deferred future : waiting) {
				future.onFailure(cause);
			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}
	}

	// sends the PUBACK/PUBCOMP Paho holds back while manual acks are on
	private final class Ack implements Runnable {
		private final MqttMessage message;

		Ack(MqttMessage message) {
			this.message = message;
		}

		@Override
		public void run() {
			try {
				client.messageArrivedComplete(this.message.getId(), this.message.getQos());
			} catch (MqttException ex) {
				ex.printStackTrace();
			}
		}
	}
}
