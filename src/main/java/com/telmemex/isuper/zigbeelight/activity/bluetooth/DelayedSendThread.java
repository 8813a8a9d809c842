/*
 * Waits 100 ms on its own thread, then calls sendCommand with the stored destination and message
 * only if the activity's last two send times are under 100 ms apart and queued is false. If the
 * sleep is interrupted, the exception is only printed and the check still runs.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

final class DelayedSendThread extends Thread {

    final BaseActivity activity;
    private final String destination;
    private final String message;

    DelayedSendThread(final BaseActivity activity, final String destination, final String message) {

        this.activity = activity;
        this.destination = destination;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(100L);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.lastSendTime - activity.previousSendTime < 100L && !activity.queued) {
            activity.sendCommand(destination, message);
        }
    }
}
