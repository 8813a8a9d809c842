/*
 * Posted by SocketSendRunnable after a successful socket write; on the handler's thread it sets
 * networkType to 0 and shows the wifi icon.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import com.telmemex.isuper.zigbeelight.R;

final class WifiIconRunnable implements Runnable {

    final SocketSendRunnable sender;

    WifiIconRunnable(final SocketSendRunnable sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        sender.activity.networkType = 0;
        BaseActivity.bluetoothStatusIcon.setImageResource(R.drawable.wifi_icon);
    }

}
