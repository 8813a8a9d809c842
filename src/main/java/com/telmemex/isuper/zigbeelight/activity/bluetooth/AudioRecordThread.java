/*
 * Records microphone audio while activity.running is true and turns each read into FFT magnitudes
 * for AudioAnalysisThread. Each pass reads into the shared buffer and trims the result to a
 * power-of-two length. It then runs MusicActivity.fft, stores a loudness value in activity.index
 * and appends the magnitude array to activity.history under its lock. Any exception clears
 * running, which also ends the analysis loop, and the finally block stops the recorder in every
 * case.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.media.AudioRecord;

import com.telmemex.isuper.zigbeelight.model.Complex;

final class AudioRecordThread extends Thread {
    final MusicSwitchListener owner;
    private final AudioRecord record;
    private final short[] buffer;
    private final int bufferSize;

    AudioRecordThread(MusicSwitchListener owner, AudioRecord audioRecord, short[] audioData, int bufferRead) {
        this.owner = owner;
        this.record = audioRecord;
        this.buffer = audioData;
        this.bufferSize = bufferRead;
    }

    @Override
    public final void run() {
        this.owner.activity.running = true;
        this.record.startRecording();
        try {
            System.currentTimeMillis();
            while (this.owner.activity.running) {
                System.currentTimeMillis();
                int bufferReadResult = this.record.read(this.buffer, 0, this.bufferSize);
                // The FFT length comes from MusicActivity.floorPowerOfTwo of the read count. The copy
                // needs buffer to hold at least that many samples, or arraycopy throws.
                this.owner.activity.bufferSize = MusicActivity.floorPowerOfTwo(bufferReadResult);
                short[] audioData = new short[this.owner.activity.bufferSize];
                System.arraycopy(this.buffer, 0, audioData, 0, this.owner.activity.bufferSize);
                Complex[] complex = new Complex[this.owner.activity.bufferSize];
                int[] magnitude = new int[this.owner.activity.bufferSize];
                for (int i = 0; i < this.owner.activity.bufferSize; i++) {
                    Short num = audioData[i];
                    complex[i] = new Complex(num.doubleValue());
                }
                MusicActivity.fft(complex, this.owner.activity.bufferSize);
                long sum = 0;
                for (short s : this.buffer) {
                    sum += s * s;
                }
                // Loudness is the sum of squares over the whole buffer array, divided by the read
                // count, then by 10000, then halved. For example, a mean square of 400000 gives 40
                // >> 1 = 20, and AudioAnalysisThread compares this value with 10 and 100. Each s *
                // s is at most 2^30, which fits in an int, and the total builds up in a long.
                this.owner.activity.index = Math.abs(((int) (((float) sum) / bufferReadResult)) / 10000) >> 1;
                for (int i2 = 0; i2 < this.owner.activity.bufferSize; i2++) {
                    magnitude[i2] = (int) Math.round(Math.sqrt((complex[i2].real * complex[i2].real) + (complex[i2].imag * complex[i2].imag)));
                }
                // AudioAnalysisThread.analyze indexes up to share.length/8 + 447 of each array
                // added here, so its analysis needs an FFT length of at least 512.
                synchronized (this.owner.activity.history) {
                    this.owner.activity.history.add(magnitude);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.activity.running = false;
        } finally {
            this.record.stop();
        }
    }
}
