/*
 * Taps the picker's colour wheel once on the ring and once on the bar, and checks that each tap
 * sends one colour command to the stub gateway. The wheel is the first child of the menu layout,
 * and the taps go through CircleModeActivityTest.tap.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickColorActivityTest {

	private Gateway gateway;

	@Before
	public void setUp() {
		gateway = Phone.setUp();
	}

	@Test
	public void aTouchOnTheRingOrTheBarSendsItsColour() {
		PickColorActivity picker = Robolectric.buildActivity(PickColorActivity.class,
				NavItemSelectedListenerTest.lamp(PickColorActivity.class)).setup().get();
		View wheel = ((LinearLayout) picker.findViewById(R.id.linearLayoutMenu)).getChildAt(0);
		// the ring's centre is at (176, 267) and its radius 112; the bar spans x 64..288, y 396..446
		CircleModeActivityTest.tap(wheel, 176, 317);
		CircleModeActivityTest.tap(wheel, 120, 417);
		// Both sends run off the UI thread, so the test polls for them before comparing.
		Phone.waitFor("two colours", () -> gateway.commands.size() == 2);
		assertEquals("[##030001068000ff, ##03000106800000]", gateway.commands.toString());
	}
}
