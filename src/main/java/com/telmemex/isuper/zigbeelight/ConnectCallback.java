/*
 * Handles the result of an MQTT connect attempt started by ZigbeeLightApp.autoConnect. On either
 * outcome it clears the shared connecting flag and closes the shared progress dialog. On success
 * it also runs the pending ConnectedAction, so a queued send goes out. It reaches these methods
 * through UiCallback, so both run on the UI thread.
 */
package com.telmemex.isuper.zigbeelight;

import android.app.Activity;
import android.content.Context;

import com.telmemex.isuper.zigbeelight.logging.Logger;

import org.fusesource.mqtt.client.Callback;

final class ConnectCallback implements Callback {
	private final ConnectedAction listener;
	private final Context context;

	ConnectCallback(ConnectedAction listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void onSuccess(Object future) {
		// Cleared first, so a later sendMessage that finds the connection down can start a new
		// connect. The listener runs right after and may call subscribeAndPublish.
		ZigbeeLightApp.connecting = false;
		Logger.info("debugflag", "connected");
		if (this.listener != null) {
			this.listener.onConnected();
		}
		// The dialog is dismissed only while the context Activity is not finishing. The static
		// reference is nulled either way, so ShowProgressTask creates a fresh dialog on the next
		// connect.
		if (ZigbeeLightApp.progressDialog != null) {
			if (ZigbeeLightApp.progressDialog.isShowing()
					&& !((Activity) this.context).isFinishing()) {
				ZigbeeLightApp.progressDialog.dismiss();
				ZigbeeLightApp.progressDialog.cancel();
			}
            ZigbeeLightApp.progressDialog = null;
		}
	}

	@Override
	public final void onFailure(Throwable ex) {
		ZigbeeLightApp.connecting = false;
		ex.printStackTrace();
		Logger.error("debugflag", "Exception connecting to "
				+ ZigbeeLightApp.serverUri + " - " + ex);
		if (ZigbeeLightApp.progressDialog != null) {
			if (ZigbeeLightApp.progressDialog.isShowing()
					&& !((Activity) this.context).isFinishing()) {// 如果Activity未结束，关闭Dialog
				Logger.error("debugflag", "close dialg");

				ZigbeeLightApp.progressDialog.dismiss();
			}
            ZigbeeLightApp.progressDialog = null;
		}
	}
}
