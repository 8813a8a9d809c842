package net.valradex.client;

import net.valradex.buffer.Payload;
import net.valradex.buffer.Topic;
import net.valradex.dispatch.Executor;
import net.valradex.dispatch.RunnableWrapper;

public final class ReceivedMessage {
	private Executor executor;
	private Payload payload;
	private Topic topic;
	private Runnable ackAction;

	public ReceivedMessage(Executor executor, Topic topic, Payload payload,
                           Runnable ackAction) {
		this.executor = executor;
		this.payload = payload;
		this.topic = topic;
		this.ackAction = ackAction;
	}

	public final byte[] getPayload() {
		return this.payload.getBytes();
	}

	public final String getTopic() {
		return this.topic.toString();
	}

	public final void acknowledge() {
		if (this.ackAction != null) {
			this.executor.execute(new RunnableWrapper(this.ackAction));
			this.ackAction = null;
		}
	}
}
