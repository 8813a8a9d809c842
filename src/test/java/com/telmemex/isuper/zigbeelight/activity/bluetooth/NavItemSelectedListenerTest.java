/*
 * Checks that choosing an entry in a light screen's menu spinner starts the matching screen and
 * carries the same lamp's extras over. lamp builds the intent that a lamp's tap produces, and the
 * other light-screen tests reuse it to open their screens.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.activity.plug.TimeListActivity;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavItemSelectedListenerTest {

	@Before
	public void setUp() {
		Phone.setUp();
	}

	/** The extras a lamp's tap on the plug list gives (PlugClickListener). */
	static Intent lamp(Class<? extends Activity> screen) {
		// The class name is set inside the app's own package, so Robolectric resolves the screen
		// the way a real launch would.
		return new Intent().setClassName("com.telmemex.isuper.zigbeelight", screen.getName())
				.putExtra("mac_address", Gateway.MAC).putExtra("host_address", "127.0.0.1")
				.putExtra("index_address", new String[] { "0001" });
	}

	@Test
	public void theMenuMovesBetweenTheLightScreensOfTheSameLamp() {
		CircleModeActivity dial = Robolectric.buildActivity(CircleModeActivity.class, lamp(CircleModeActivity.class)).setup().get();
		ShadowActivity shadow = shadowOf(dial);
		Phone.run(100);
		// The loop body is empty because each call pops one started intent. The queue is therefore
		// empty before the spinner is driven, and each later pop sees only the start caused by
		// that selection.
		while (shadow.getNextStartedActivity() != null) {
			// the dial's own menu position, selected on resume
		}
		Class<?>[] screens = { PickColorActivity.class, FlashActivity.class, MusicActivity.class, TimeListActivity.class,
				CircleModeActivity.class };
		// Spinner position i maps to screens[i]. The last position is the dial itself, which still
		// starts a fresh dial.
		for (int i = 0; i < screens.length; i++) {
			dial.menuSpinner.setSelection(i);
			Phone.run(50);
			Intent next = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(Gateway.MAC, next.getStringExtra("mac_address"));
			assertEquals("127.0.0.1", next.getStringExtra("host_address"));
			assertArrayEquals(new String[] { "0001" }, next.getStringArrayExtra("index_address"));
			// Exactly one screen is started per selection.
			assertNull(shadow.getNextStartedActivity());
		}
	}
}
