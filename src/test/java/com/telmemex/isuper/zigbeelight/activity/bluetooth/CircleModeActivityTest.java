/*
 * Drives CircleModeActivity's circleView with MotionEvents and checks the level commands the
 * Gateway records. touch dispatches one event straight to the view at local coordinates. tap sends
 * down and up. drag sends down, a move 10 px lower and up. Both tap and drag then run the looper
 * for 150 ms so the command can go out. The expected commands end in two hex digits: C3 is 195, FF
 * is 255 and 00 is 0.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.activity.plug.PlugListActivity;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleModeActivityTest {

	private Gateway gateway;

	@Before
	public void setUp() {
		// Robolectric's stand-in spinner calls the listener on every setSelection; the real one only on a change
		gateway = Phone.setUp();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and metaState is 0, so each event looks like a fresh
		// touch.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		Phone.run(150);
	}

	static void drag(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x, y + 10);
		touch(view, MotionEvent.ACTION_UP, x, y + 10);
		Phone.run(150);
	}

	@Test
	public void aLampsTapOpensTheDialThatDimsAndSwitches() {
		PlugListActivity list = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		GridView grid = list.findViewById(R.id.plugList11);
		// Waits for three grid cells; getChildAt(1) below is the second one.
		Phone.waitFor("the lamps", () -> grid.getChildCount() == 3);
		grid.getChildAt(1).performClick();
		// Robolectric records the intent instead of launching it, so the dial is built from the
		// same extras.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(CircleModeActivity.class.getName(), intent.getComponent().getClassName());

		CircleModeActivity dial = Robolectric.buildActivity(CircleModeActivity.class, intent).setup().get();
		Phone.waitFor("on at opening", () -> gateway.commands.contains("##05000102FF"));
		Phone.run(150);
		// Drops the opening command so the list holds only what the gestures send.
		gateway.commands.clear();

		// the screen is 320 x 470: a first drag high on the right (level 195 where it ends, near the 255 it opens at), then taps in the centre
		drag(dial.circleView, 250, 150);
		tap(dial.circleView, 152, 235);
		tap(dial.circleView, 152, 235);
		Phone.waitFor("three commands", () -> gateway.commands.size() == 3);
		// The drag sends C3. The first centre tap sends 00 and the second FF, so each centre tap
		// toggles.
		assertEquals("[##05000102C3, ##0500010200, ##05000102FF]", gateway.commands.toString());
	}

	@Test
	public void levelsAreTwoHexDigitsAndDoNotJump() {
		CircleModeActivity dial = Robolectric.buildActivity(CircleModeActivity.class,
				NavItemSelectedListenerTest.lamp(CircleModeActivity.class)).setup().get();
		Phone.waitFor("on at opening", () -> gateway.commands.size() == 1);
		Phone.run(150);
		drag(dial.circleView, 250, 150);
		// low on the left is level 10: more than 100 away, so the level stays
		drag(dial.circleView, 60, 258);
		Phone.waitFor("two levels", () -> gateway.commands.size() == 3);
		// The second drag's target 10 is 185 away from 195, more than 100, so C3 is sent again
		// unchanged.
		assertEquals("[##05000102FF, ##05000102C3, ##05000102C3]", gateway.commands.toString());
	}
}
