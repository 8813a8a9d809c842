package net.valradex.buffer;

public final class Topic {
	private final String name;

	Topic(String name) {
		this.name = name;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
