/*
 * Re-evaluates the static networkAvailable flag through checkNetworkState on every connectivity
 * broadcast; ZigbeeLightApp.onCreate registers it.
 */
package com.telmemex.isuper.zigbeelight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
	final ZigbeeLightApp app;

	ConnectivityReceiver(ZigbeeLightApp app) {
		this.app = app;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
        ZigbeeLightApp.checkNetworkState();
	}
}
