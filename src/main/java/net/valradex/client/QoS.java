package net.valradex.client;

public enum QoS {
	AT_MOST_ONCE,
	AT_LEAST_ONCE,
	EXACTLY_ONCE
}
