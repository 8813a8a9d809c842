package net.valradex.buffer;

public final class Payload {
	private final byte[] bytes;

	public Payload(byte[] bytes) {
		this.bytes = bytes;
	}

	public final byte[] getBytes() {
		return this.bytes;
	}

	public static Topic topicOf(String name) {
		return new Topic(name);
	}
}
