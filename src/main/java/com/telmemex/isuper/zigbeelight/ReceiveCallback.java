/*
 * Handles the single receive() that publish arms after each send. It decodes the payload,
 * acknowledges the message and passes the text to the shared MessageListener, or passes an error
 * string on failure.
 */
package com.telmemex.isuper.zigbeelight;

import com.telmemex.isuper.zigbeelight.logging.Logger;

import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.Message;

final class ReceiveCallback implements Callback {
	@Override
	public final void onSuccess(Object result) {
		Message message = (Message) result;
		String t = message.getTopic();
		byte[] bytes = message.getPayload();
		// Decoded with the platform default charset, the same charset publish uses when it calls
		// getBytes.
		String messagePayLoad = new String(bytes);
		// Acknowledged before the listener runs, so an exception thrown by the listener cannot
		// skip the acknowledgement.
		message.ack();
		Logger.info("debugflag", "message.ack receiving message: "
				+ t + " messagePayLoad:" + messagePayLoad);
		if (ZigbeeLightApp.messageListener != null) {
			ZigbeeLightApp.messageListener.onMessage(messagePayLoad);
		}
	}

	@Override
	public final void onFailure(Throwable ex) {
		Logger.error("debugflag", "Exception receiving message: " + ex);
		if (ZigbeeLightApp.messageListener != null) {
			ZigbeeLightApp.messageListener.onError("Exception receiving message: " + ex);
		}
	}
}
