/*
 * Checks that WifiAdmin.sendPackage answers with a string starting "Error:" when the Wi-Fi has no
 * address.
 */
package com.telmemex.isuper.zigbeelight.logging;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.telmemex.isuper.zigbeelight.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WifiAdminTest {

	@Test
	public void withoutAWifiAddressDiscoveryGivesAnError() {
		Phone.setUp();
		Context app = RuntimeEnvironment.getApplication();
		// A DhcpInfo with no fields set replaces whatever address the shadow WifiManager would
		// otherwise report, so discovery has no address to work from.
		Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		String answer = new WifiAdmin(app).sendPackage();
		assertTrue(answer, answer.startsWith("Error:"));
	}
}
