/*
 * Music screen that, when created, builds an 8000 Hz mono 16-bit microphone AudioRecord and a
 * matching sample buffer and hands both to a MusicSwitchListener on the toggle button. It also
 * holds a static in-place FFT over Complex arrays, a helper that rounds down to a power of two,
 * and a table of hex strings whose length sets frameCount and bounds the random startIndex. The
 * running flag starts true and is cleared by onDestroy and by setupContent.
 * NavItemSelectedListener calls setupContent when navigation leaves menu index 2, which onResume
 * marks as selected.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.Logger;
import com.telmemex.isuper.zigbeelight.model.Complex;

import java.util.ArrayList;

//继承BaseActivity
public class MusicActivity extends BaseActivity {
    /**
     * Log tag passed to Logger.debug by the lifecycle callbacks.
     */
    static String TAG = "MusicActivity";

    int index = 0;

    /**
     * In-place radix-2 FFT over the first n entries of p.
     */
    public static void fft(Complex[] p, int n) {
        // w holds the twiddle factor and is overwritten for every j rather than reallocated; u and
        // t are rebound to fresh objects inside the loops.
        Complex u, t, w;
        w = new Complex();
        u = new Complex();
        int i, j, k, m, le1, le2, ip;
        // number of stages: how often n can be halved until 1 is reached
        int stages = 1;
        // Counts log2(n) for a power of two: with n = 8, i goes 4, 2, 1, so stages ends at 3. n
        // must be a power of two of at least 2, because with n = 1, i starts at 0 and never
        // reaches 1.
        for (i = n / 2; i != 1; i = i / 2) {
            stages++;
        }
        // j tracks the bit-reversed value of k, starting at n/2, which is the reversal of k = 1.
        j = n / 2;

        // Bit-reversal permutation: indices 0 and n - 1 reverse to themselves, so k runs from 1 to
        // n - 2, and swapping only when k < j exchanges each pair once. For n = 8 this swaps p[1]
        // with p[4] and p[3] with p[6].
        for (k = 1; k <= n - 2; k++) {
            if (k < j) {
                t = p[j];
                p[j] = p[k];
                p[k] = t;
            }
            // Adds one to j in reversed bit order by clearing set bits from the top down and then
            // setting the first clear one. For example, j = 4 becomes 2 and j = 6 becomes 1.
            i = n / 2;
            while (j >= i) {
                j = j - i;
                i = i / 2;
            }
            j = j + i;
        }

        // Each stage merges transforms of size le2 into transforms of size le1 = 2^m; with n = 8
        // the stages use spans of 2, 4 and 8.
        for (m = 1; m <= stages; m++) {
            le1 = (int) (Math.pow(2.0, (double) m));
            le2 = le1 / 2;
            for (j = 0; j < le2; j++) {
                // The twiddle is w = e^(-2πi·j/le1): the angle step is 2π over the span, taken as
                // a float constant. The negated sine makes this a forward transform, and the
                // output is not scaled by 1/n.
                float step = 6.283185F / le1;
                w.real = Math.cos(j * step);
                w.imag = Math.sin(step * j) * -1.0;

                // Butterflies at offset j inside every span: t = w·p[ip], then p[ip] = p[i] - t
                // and p[i] = p[i] + t.
                for (i = j; i < n; i = i + le1) {
                    ip = i + le2;
                    t = new Complex();
                    t.real = p[ip].real * w.real - p[ip].imag * w.imag;
                    t.imag = p[ip].real * w.imag + p[ip].imag * w.real;

                    u = new Complex();
                    u.real = p[i].real - t.real;
                    u.imag = p[i].imag - t.imag;
                    // p[ip] is written before p[i] because both results must read the old p[i].
                    // Fresh Complex objects are stored, so no element object is changed in place.
                    p[ip] = u;

                    u = new Complex();
                    u.real = p[i].real + t.real;
                    u.imag = p[i].imag + t.imag;
                    p[i] = u;
                }
            }
        }
    }

    //分别设置四个16进制数字
    String[] hexFrames = {"FE00FE00", "FE00FE00", "FE00FE00", "FD00FE00", "F800FE00", "F800FE00", "F600FE00", "F600FE00", "F500FE00",
            "F700FE00", "F700FE00", "F900FE00", "FA00FE00", "FC00FE00", "FE00FE00", "FE00F900", "FE00F400", "FE00EC00",
            "FE00E500", "FE00DD00", "FE00D600", "FE00CB00", "FE00BF00", "FE00AE00", "FE009C00", "FE008E00", "FE007C00",
            "FE006A00", "FE005900", "FE003700", "FE001C00", "FE090000", "FE250000", "FE620000", "FE920000", "FEC20000",
            "FED90000", "FEF40000", "FEFE0000", "EDFE0000", "B6FE0000", "A1FE0000",
            "88FE0000", "7AFE0000", "5AFE0000", "43FE0000", "2DFE0000", "1AFE0000", "04FE0000", "00FE2000", "00FE3900",
            "00FE5100", "00FE6200", "00FE8500", "00FEA900", "00FED700", "00FEEE00", "00FAFE00", "00EEFE00", "00D2FE00",
            "00BAFE00", "009FEE00", "008BFE00", "0074FE00", "005AFE00", "0024FE00", "000EFE00", "0300FE00", "1800FE00",
            "3600FE00", "5100FE00", "6600FE00", "7000FE00", "9200FE00", "B100FE00", "C000FE00", "CA00FE00", "D700FE00",
            "F400FE00", "FE00F200", "FE00DD00", "FE00CE00", "FE00C200", "FE00A800", "FE009000", "FE007900", "FE006200",
            "FE003C00", "FE001800", "FE260000", "FE4A0000", "FE5E0000", "FE6F0000", "FE830000", "FEB30000", "FEC40000",
            "FEF60000", "F2FE0000", "DDFE0000", "C0FE0000", "AAFE0000", "9BFE0000",
            "7AFE0000", "53FE0000", "36FE0000", "13FE0000", "01FE0000", "00FE2000",
            "00FE3E00", "00FE6500", "00FE9F00", "00FEC800", "00FEF200", "00FEFE00", "00DFEE00", "00C1FE00", "009AFE00",
            "0076FE00", "0046FE00", "0036FE00", "0014FE00", "1B00FE00", "5100FE00", "7C00FE00", "8F00FE00", "9600FE00",
            "9A00FE00", "9B00FE00", "9A00FE00", "9000FE00", "7F00FE00", "7500FE00",
            "6100FE00", "5300FE00", "4700FE00", "3D00FE00", "3700FE00", "2D00FE00", "1600FE00", "0500FE00", "0005FE00",
            "002AFE00", "004CFE00", "0060FE00", "0069FE00", "0080FE00", "0098FE00", "00A9FE00", "00B7FE00", "00C1FE00",
            "00D1FE00", "00D7FE00", "00D4FE00", "00C2FE00", "0066FE00", "003DFE00",
            "4000FE00", "6400FE00", "7C00FE00", "AA00FE00", "C300FE00", "CD00FE00", "E200FE00", "FB00FE00", "FE00F700",
            "FE00F300", "FE00EB00", "FE00E600", "FE00D800", "FE00CE00", "FE00B700", "FE00A700", "FE009900", "FE007B00",
            "FE006800", "FE005500", "FE003F00", "FE002600", "FE000300", "FE160000", "FE350000", "FE540000", "FE6D0000",
            "FE7E0000", "FE900000", "FE950000", "FE9A0000", "FEA40000", "FEA00000",
            "FE8C0000", "FE4B0000", "FE170000", "FE002500", "FE003B00",
            "FE004800", "FE005200", "FE005700", "FE005600", "FE005300", "FE004800", "FE003F00", "FE003400", "FE002800",
            "FE001A00", "FE000300", "FE0E0000", "FE290000", "FE4D0000", "FE620000",
            "FE840000", "FE9D0000", "FEB70000", "FECF0000", "FEE10000", "FDFE0000", "E8FE0000", "D0FE0000", "C3FE0000",
            "ABFE0000", "8EFE0000", "7AFE0000", "6FEE0000", "60FE0000", "52FE0000",
            "3FEE0000", "2CFE0000", "21FE0000", "0CFE0000",
            "00FE0000", "00FE0F00", "00FE2900", "00FE3100", "00FE3B00", "00FE5200", "00FE5F00", "00FE6A00", "00FE8200",
            "00FE9A00", "00FEB100", "00FECD00", "00FEFE00", "00EAFE00", "00C6FE00", "00ABFE00", "008FEE00", "004CFE00",
            "0035FE00", "0011FE00", "0500FE00", "1D00FE00", "4A00FE00", "6C00FE00", "8900FE00", "AA00FE00", "B900FE00",
            "C200FE00", "D900FE00", "EA00FE00", "F300FE00", "FD00FE00", "FE00C300", "FE00B700", "FE009D00", "FE008700",
            "FE007900", "FE006900", "FE005600", "FE004C00", "FE003B00", "FE002800",
            "FE001700", "FE001100", "FE100000", "FE1E0000", "FE300000", "FE400000", "FE4A0000", "FE550000", "FE640000",
            "FE7A0000", "FE8F0000", "FEA70000", "FEC30000", "FED50000", "FEED0000", "FEFD0000", "E0FE0000", "CAFE0000",
            "BEFE0000", "B7FE0000", "AAFE0000", "9DFE0000", "86FE0000", "73FE0000",
            "5FEE0000", "49FE0000",
            "37FE0000", "25FE0000", "19FE0000", "07FE0000", "00FE2000", "00FE4200", "00FE5500", "00FE7200", "00FE8A00",
            "00FE9B00", "00FEB200", "00FECB00", "00FEEC00", "00F7FE00", "00D3FE00", "00B1FE00", "0093FE00", "005FEE00",
            "0029FE00", "0009FE00", "1400FE00", "2A00FE00", "5700FE00", "6900FE00",
            "7900FE00", "A700FE00", "B600FE00", "BE00FE00", "C500FE00", "D100FE00", "E900FE00", "FD00FE00", "FE00FA00",
            "FE00EA00", "FE00D400", "FE00BF00", "FE00B900", "FE00B100", "FE00AC00", "FE00A000", "FE008D00", "FE008000",
            "FE006F00", "FE005F00", "FE004C00", "FE003300", "FE000A00", "FE1D0000",
            "FE400000", "FE5F0000", "FE850000", "FE9A0000", "FEBB0000", "FED90000", "FEFE0000", "E4FE0000", "BCFE0000",
            "9FEE0000", "7AFE0000", "5DFE0000", "46FE0000", "34FE0000", "18FE0000",
            "00FE0000", "00FE1E00",
            "00FE4700", "00FE5E00", "00FE7200", "00FE8B00", "00FEA500", "00FEC900"};
    /**
     * 256 is a power of two, so it is a valid n for fft.
     */
    int bufferSize = 256;

    /**
     * Number of entries in hexFrames; onCreate draws startIndex below this value.
     */
    final int frameCount = hexFrames.length;
    /**
     * Starts true for each new instance; onDestroy and setupContent set it to false.
     */
    boolean running = true;
    ToggleButton toggleButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a value from 0 to frameCount - 2, because Math.random() is below 1 and the cast
        // truncates. For example, with 100 frames, 99 × 0.999 becomes 98.
        startIndex = (int) (Math.random() * (frameCount - 1));
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
        ZigbeeLightApp.getInstance().addActivity(this);
        // Minimum buffer size in bytes for 8000 Hz mono 16-bit capture. The recorder gets ten
        // times that, while audiodata holds recBufSize shorts, which is twice that byte count. If
        // the platform rejects these parameters, the call returns a negative error code and the
        // array allocation below throws.
        int recBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize * 10);
        final short[] audiodata = new short[recBufSize];
        // Nothing here starts the recorder; only the listener receives the recorder, the buffer
        // and its length.
        toggleButton.setOnCheckedChangeListener(new MusicSwitchListener(this, recorder, audiodata, recBufSize));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "on pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 2 is the music case in NavItemSelectedListener's switch, so choosing another entry
        // from here triggers setupContent.
        setSelectedIndex(2);
        Logger.debug(TAG, "on Resume");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onsave instance");

    }

    @Override
    public final void setupContent() {
        // Called by NavItemSelectedListener when the selected index moves off 2; its only effect
        // here is to clear running.
        running = false;
    }

    @Override
    public final View createMenuView() {
        // Inflated with no parent, so the caller decides where the view is attached.
        return getLayoutInflater().inflate(R.layout.music, null);
    }

    /**
     * Largest power of two not greater than the value, or 0 when the value is below 1.
     */
    static int floorPowerOfTwo(int nValue) {
        int nReturn;

        // Doubles until the value is passed, then steps back once. For 300 it runs 1, 2, …, 256,
        // 512 and returns 256; 256 also returns 256, and 0 returns 0.
        for (nReturn = 1; nReturn <= nValue; nReturn <<= 1) ;

        return (nReturn >> 1);
    }

    private ArrayList pending = new ArrayList();

    ArrayList history = new ArrayList();
    /**
     * Set once in onCreate from frameCount.
     */
    int startIndex = 0;


}
