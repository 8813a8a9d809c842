/*
 * Feeds synthetic microphone samples to the music screen through ShadowAudioRecord. It checks
 * that, while the screen is switched on, it sends only colour commands of one fixed shape, and
 * that switching it off stops them. A separate test covers floorPowerOfTwo at a power, between
 * powers and at zero or below.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

	private Gateway gateway;
	private MusicActivity music;

	@Before
	public void setUp() {
		gateway = Phone.setUp();
	}

	@After
	public void tearDown() {
		if (music != null) {
			// Ends the screen's capture loop so that no reads carry into the next test, and
			// clearSource drops the fake audio.
			music.running = false;
		}
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void soundAtTheMicrophoneSendsColoursUntilSwitchedOff() {
		// a soft tone on FFT bin 255 of 2048, which only the beat rule picks up; then a steady 440 Hz
		// tone, quiet and then loud enough that the squared samples pass 2^31
		for (double[] tone : new double[][] { { 300, 8000 * 255 / 2048.0 }, { 800, 440 }, { 2000, 440 } }) {
			// Each read fills the buffer with a sine of amplitude tone[0] and frequency tone[1] at
			// 8000 samples a second, restarting at phase 0. For example, with {800, 440} sample i
			// is round(800·sin(2π·440·i/8000)).
			ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					for (int i = 0; i < size; i++) {
						data[offset + i] = (short) Math.round(tone[0] * Math.sin(2 * Math.PI * tone[1] * i / 8000));
					}
					return size;
				}
			});
			// The commands are cleared for each tone, so each round checks only what that tone
			// produced.
			gateway.commands.clear();
			music = Robolectric.buildActivity(MusicActivity.class,
					NavItemSelectedListenerTest.lamp(MusicActivity.class)).setup().get();
			music.toggleButton.performClick();
			// Three or more commands show that the sending loop is running for this tone.
			Phone.waitFor("colours at " + tone[0], () -> gateway.commands.size() >= 3);
			music.toggleButton.performClick();
			// After the switch-off and 300 ms to settle, every recorded command must match the
			// colour pattern. Another 500 ms must then add nothing.
			Phone.run(300);
			String sent = gateway.commands.toString();
			assertTrue(sent, sent.matches("\\[##03000106[0-9A-F]{6}(, ##03000106[0-9A-F]{6})*]"));
			Phone.run(500);
			assertEquals(sent, gateway.commands.toString());
		}
	}

	@Test
	public void floorPowerOfTwo() {
		// Results round down to a power of two and keep exact powers, so 300 gives 256 and 256
		// stays 256. Zero and negative input give 0.
		assertEquals(256, MusicActivity.floorPowerOfTwo(300));
		assertEquals(256, MusicActivity.floorPowerOfTwo(256));
		assertEquals(1, MusicActivity.floorPowerOfTwo(1));
		assertEquals(0, MusicActivity.floorPowerOfTwo(0));
		assertEquals(0, MusicActivity.floorPowerOfTwo(-5));
	}
}
