/*
 * Runs on the activity's handler when a cloud send reports success: it logs the returned data,
 * sets networkType to 1 and switches the static status icon, shared by all activities, to the
 * cloud image.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class SuccessRunnable implements Runnable {

    final ResultCallback callback;
    private final String successData;

    SuccessRunnable(final ResultCallback callback, final String successData) {

        this.callback = callback;
        this.successData = successData;
    }

    @Override
    public final void run() {
        Logger.debug("baseactivity successData:" + successData);
        callback.activity.networkType = 1;
        BaseActivity.bluetoothStatusIcon.setImageResource(R.drawable.cloud_icon);
    }

}
