/*
 * Runs on the activity's handler when a cloud send reports an error: it logs the failure text,
 * sets networkType to 2 and switches the static status icon to the no-wifi, no-cloud image.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class FailureRunnable implements Runnable {

    final ResultCallback callback;
    private final String failureMessage;

    FailureRunnable(final ResultCallback callback, final String failureMessage) {

        this.callback = callback;
        this.failureMessage = failureMessage;
    }

    @Override
    public final void run() {
        Logger.debug("baseactivity failData:" + this.failureMessage);
        callback.activity.networkType = 2;
        BaseActivity.bluetoothStatusIcon.setImageResource(R.drawable.nowifi_nocloud);
    }

}
