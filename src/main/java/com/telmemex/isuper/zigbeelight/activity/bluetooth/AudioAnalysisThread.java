/*
 * Consumes the magnitude arrays that AudioRecordThread appends to activity.history and turns them
 * into light commands. run drains history in batches under its lock and passes each array to
 * analyze. analyze compares readings from the lower and upper halves of the array, together with
 * the loudness value activity.index. A strong lower half, or an index above 100, sends a random
 * colour to every address. Otherwise an index of 10 or more steps through activity.hexFrames at
 * most once per 100 ms, and the loop ends when activity.running turns false.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import com.telmemex.isuper.zigbeelight.model.AlarmRecord;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.ArrayList;
import java.util.List;

final class AudioAnalysisThread extends Thread {
    final MusicSwitchListener owner;
    private int colorcount = 0;
    /**
     * The colour starts random and is replaced on each triggered change; each channel lies in
     * 0–254 because Math.random stays below 1, so 0.999 × 255 truncates to 254.
     */
    private int red = ((int) (Math.random() * 255.0d));
    private int green = ((int) (Math.random() * 255.0d));
    private int blue = ((int) (Math.random() * 255.0d));
    int lastSample = 0;
    private long lastUpdateTime = 0;
    private long currentTime = 0;

    AudioAnalysisThread(MusicSwitchListener owner) {
        this.owner = owner;
    }

    private void analyze(int[] share) {
        int i;
        int c1 = 0;
        int c2 = 0;
        int c3 = 0;
        int c4 = 0;
        int c5 = 0;
        int c6 = 0;
        int c7 = 0;
        int c8 = 0;
        // Leaves lastSample holding the final entry of share, or unchanged when share is empty.
        for (int j = 0; j < share.length; j++) {
            this.lastSample = share[j];
        }
        // Reads eight blocks 64 apart, so the top index is share.length/8 − 1 + 448, which stays
        // in range for lengths of 512 and up. Each pass overwrites c1–c8, so afterwards they hold
        // only the entries at index share.length/8 − 1 plus each offset; for 512 entries those are
        // 63, 127, …, 511.
        for (i = 0; i < share.length / 8; i++) {
            c1 = share[i];
            c2 = share[i + 64];
            c3 = share[i + 128];
            c4 = share[i + 192];
            c5 = share[i + 256];
            c6 = share[i + 320];
            c7 = share[i + 384];
            c8 = share[i + 448];
        }
        int lowSum = ((c1 + c2) + c3) + c4;
        // lowSum sums the four lower readings and highSum the four upper ones, each divided by 256.
        int highSum = (((c5 + c6) + c7) + c8) / 256;
        lowSum /= 256;
        List list = new ArrayList();
        AlarmRecord hexProgress = new AlarmRecord();
        Logger.log(MusicActivity.TAG, "back preview :" + highSum + " " + lowSum + " " + this.owner.activity.index);
        // Keeps highSum nonzero for the lowSum / highSum division below.
        if (highSum == 0) {
            highSum = 1;
        }
        // A zero lowSum is set equal to highSum, which gives a ratio of 1 and a difference of 0,
        // so only an index above 100 can then trigger the colour change.
        if (lowSum == 0) {
            lowSum = highSum;
        }
        // Fires when index is over 100, or when lowSum is more than 4 times highSum and more than
        // 50 above it; for example, lowSum 300 and highSum 60 give a ratio of 5 and a difference of
        // 240.
        if (this.owner.activity.index > 100 || (lowSum / highSum > 4 && lowSum - highSum > 50)) {
            this.red = (int) (Math.random() * 255.0d);
            this.green = (int) (Math.random() * 255.0d);
            this.blue = (int) (Math.random() * 255.0d);
            // The value is the three random bytes in hex followed by "00". Its first six
            // characters go out as "##03", the address, "06" and the colour, once for each entry
            // of indexAddresses.
            hexProgress.setValue(new StringBuilder(String.valueOf(CommonUtil.toHexByte(this.red)))
                    .append(CommonUtil.toHexByte(this.green)).append(CommonUtil.toHexByte(this.blue))
                    .append("00").toString());
            list.add(hexProgress);
            String value = hexProgress.getValue().substring(0, 6);
            for (i = 0; i < this.owner.activity.indexAddresses.length; i++) {
                this.owner.activity.sendCommand(this.owner.activity.macAddress,  "##03" + this.owner.activity.indexAddresses[i] + "06" + value);
            }
        } else if (this.owner.activity.index >= 10) {
            // Frames advance at most every 100 ms. startIndex is incremented before use and wraps
            // to 0 at frameCount, so with frameCount 5 the frame after 4 is 0, and the first frame
            // sent is the one after the starting startIndex.
            this.currentTime = System.currentTimeMillis();
            if (this.currentTime - this.lastUpdateTime >= 100) {
                this.lastUpdateTime = this.currentTime;
                this.owner.activity.startIndex++;
                this.owner.activity.startIndex = this.owner.activity.startIndex >= this.owner.activity.frameCount ? 0 : this.owner.activity.startIndex;
                hexProgress.setValue(this.owner.activity.hexFrames[this.owner.activity.startIndex]);
                list.add(hexProgress);
                String value2 = hexProgress.getValue().substring(0, 6);
                for (i = 0; i < this.owner.activity.indexAddresses.length; i++) {
                    this.owner.activity.sendCommand(this.owner.activity.macAddress,  "##03" + this.owner.activity.indexAddresses[i] + "06" + value2);
                }
            }
        }
    }

    @Override
    public final void run() {
        this.currentTime = System.currentTimeMillis();
        // Starting lastUpdateTime at the current time makes the first frame step wait 100 ms.
        this.lastUpdateTime = this.currentTime;
        while (this.owner.activity.running) {
            List shares = new ArrayList();
            // The batch is copied and cleared under the history lock and analyzed after the lock
            // is released, so the recording thread waits only for the copy. When history is empty,
            // continue leaves the synchronized block, which releases the lock, and polls again.
            synchronized (this.owner.activity.history) {
                if (this.owner.activity.history.size() == 0) {
                    continue;
                }
                shares = (ArrayList) this.owner.activity.history.clone();
                this.owner.activity.history.clear();
            }
            for (int i = 0; i < shares.size(); i++) {
                analyze((int[]) shares.get(i));
            }
        }
    }
}
