/*
 * Drives the flash screen under Robolectric against the stub gateway from Phone.setUp, which
 * records every command it receives in gateway.commands. open builds the screen with a lamp's
 * extras, and toggle clicks the on/off button and then runs 150 ms of pending work, so that each
 * toggle lands as one command in click order. The tests edit the colour rows, toggle, and compare
 * the recorded commands with the expected strings.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

	private Gateway gateway;

	@Before
	public void setUp() {
		// Each test gets a fresh stub, so its command list starts empty.
		gateway = Phone.setUp();
	}

	private static ActivityController<FlashActivity> open() {
		// setup runs the whole create/start/resume sequence, so the returned controller holds a
		// screen that is ready to click.
		return Robolectric.buildActivity(FlashActivity.class, NavItemSelectedListenerTest.lamp(FlashActivity.class)).setup();
	}

	private static void toggle(FlashActivity flash) {
		flash.toggle.performClick();
		// The wait lets the send reach the gateway before the next click, so the commands keep the
		// order of the toggles.
		Phone.run(150);
	}

	@Test
	public void editsSendsAndKeepsTheColours() {
		ActivityController<FlashActivity> controller = open();
		FlashActivity flash = controller.get();
		// Fourteen adds bring the count text to 13, and the eleven removes below leave 13 - 11 = 2
		// rows, which the adapter count confirms.
		for (int i = 0; i < 14; i++) {
			flash.findViewById(R.id.btnadd).performClick();
		}
		assertEquals("13", flash.countView.getText().toString());
		for (int i = 0; i < 11; i++) {
			flash.findViewById(R.id.btnrem).performClick();
		}
		assertEquals(2, flash.colorList.getAdapter().getCount());
		Phone.run(50);
		// Tapping row 0 opens a dialog, and clicking its fourth child sets that row to the green
		// seen first in the expected on-command.
		shadowOf(flash.colorList).performItemClick(0);
		((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(3).performClick();

		// The screen toggles on and then off, is paused, and a newly opened screen toggles on
		// again and sends the same colours, so the edits outlive the pause.
		toggle(flash);
		toggle(flash);
		controller.pause();
		toggle(open().get());
		// Polls until all three sends, including the one from the second screen, have arrived.
		Phone.waitFor("three commands", () -> gateway.commands.size() == 3);
		// two colours (header 17), 100 ms each: green, then the new rows' grey; off: the first colour, steady
		String on = "##00" + "0001" + "17" + "00100" + "00ff00" + "888888";
		assertEquals("[" + on + ", ##0300010600ff0000, " + on + "]", gateway.commands.toString());
	}

	@Test
	public void headerAndTimeFollowTheirRules() {
		FlashActivity flash = open().get();
		flash.timeInput.setText("50");
		toggle(flash);
		toggle(flash);
		flash.findViewById(R.id.btnadd).performClick();
		flash.timeInput.setText("70000");
		toggle(flash);
		Phone.waitFor("three commands", () -> gateway.commands.size() == 3);
		// no colours: header 00 and 50 ms raised to 100, off sends FEFEFEFE; one colour: header 11, 70000 ms wraps to 10000
		assertEquals("[##0000010000100, ##03000106FEFEFEFE, ##00000111" + "10000" + "888888]", gateway.commands.toString());
	}
}
