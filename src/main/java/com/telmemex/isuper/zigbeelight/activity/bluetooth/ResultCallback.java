/*
 * Bridges MessageListener callbacks to the UI: success and error text are wrapped in
 * SuccessRunnable or FailureRunnable and posted to the activity's handler. Those runnables then
 * set networkType and the status icon.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import com.telmemex.isuper.zigbeelight.MessageListener;

/**
 * Posts cloud results to the activity's handler.
 */
final class ResultCallback implements MessageListener {

    final BaseActivity activity;

    ResultCallback(final BaseActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onMessage(final String successData) {
        this.activity.handler.post(new SuccessRunnable(this, successData));
    }

    @Override
    public final void onError(final String failureMessage) {
        this.activity.handler.post(new FailureRunnable(this, failureMessage));
    }

}
