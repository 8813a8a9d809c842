/*
 * Starts and stops music mode for MusicActivity. Checking the switch starts a fresh
 * AudioRecordThread, which sets activity.running and fills activity.history, and an
 * AudioAnalysisThread, which drains that history. Both threads take this listener as owner to
 * reach the activity. Unchecking only clears running, which ends both loops and stops the
 * recorder.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.media.AudioRecord;
import android.widget.CompoundButton;

final class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MusicActivity activity;
    private final AudioRecord record;
    /**
     * The same AudioRecord and sample buffer are handed to every recording thread this listener
     * starts.
     */
    private final short[] samplebuffer;
    private final int bufferRead;

    MusicSwitchListener(MusicActivity activity, AudioRecord audioRecord, short[] audioData, int bufferRead) {
        this.activity = activity;
        this.record = audioRecord;
        this.samplebuffer = audioData;
        this.bufferRead = bufferRead;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            new AudioRecordThread(this, this.record, this.samplebuffer, this.bufferRead).start();
            new AudioAnalysisThread(this).start();
            return;
        }
        this.activity.running = false;
    }
}
