/*
 * Checks the static status icon of BaseActivity after commands on each route. Setting
 * networkAvailable before a step picks the route. false leads to the cloud icon and the command
 * reaching the gateway through the broker. true leads to the Wi-Fi icon and the command arriving
 * as a LAN write. After the gateway stops, a command sent with networkAvailable false ends in the
 * no-Wi-Fi-no-cloud icon.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private Gateway gateway;

	@Before
	public void setUp() {
		gateway = Phone.setUp();
	}

	private static boolean shows(int icon) {
		// Compares the resource id the drawable was created from, so only the icon chosen last
		// matters.
		return shadowOf(BaseActivity.bluetoothStatusIcon.getDrawable()).getCreatedFromResId() == icon;
	}

	@Test
	public void theLinkIconFollowsTheRouteOfTheLastCommand() {
		// Forces the broker route for the command the dial sends on opening.
		ZigbeeLightApp.networkAvailable = false;
		CircleModeActivity dial = Robolectric.buildActivity(CircleModeActivity.class,
				NavItemSelectedListenerTest.lamp(CircleModeActivity.class)).setup().get();
		Phone.waitFor("the broker's answer", () -> shows(R.drawable.cloud_icon));
		Phone.waitFor("the command through the broker", () -> gateway.commands.contains("##05000102FF"));

		ZigbeeLightApp.networkAvailable = true;
		CircleModeActivityTest.tap(dial.circleView, 152, 235);
		Phone.waitFor("the LAN write", () -> shows(R.drawable.wifi_icon));
		Phone.waitFor("the command on the LAN", () -> gateway.commands.contains("##0500010200"));

		// the broker goes down: the next command reconnects, and one sent meanwhile fails
		gateway.stop();
		// Waits until the app notices the lost link before the next dial is opened.
		Phone.waitFor("the link down", () -> !ZigbeeLightApp.connection.isConnected());
		ZigbeeLightApp.networkAvailable = false;
		dial = Robolectric.buildActivity(CircleModeActivity.class,
				NavItemSelectedListenerTest.lamp(CircleModeActivity.class)).setup().get();
		// Gives the new dial 150 ms of looper time before the tap.
		Phone.run(150);
		CircleModeActivityTest.tap(dial.circleView, 152, 235);
		Phone.waitFor("the broker error", () -> shows(R.drawable.nowifi_nocloud));
	}
}
