package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlugListActivityTest {

	private Gateway gateway;

	@Before
	public void setUp() {
		gateway = Phone.setUp();
	}

	private static String names(ListAdapter adapter) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(i == 0 ? "" : ",").append(((Plug) adapter.getItem(i)).getName());
		}
		return names.toString();
	}

	@Test
	public void opensWithTheGatewaysLampsAndSavesThem() {
		PlugListActivity activity = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.plugList11);
		Phone.waitFor("the lamps", () -> grid.getAdapter().getCount() == 3);
		assertEquals("All lamps,Lamp 1,Lamp 2", names(grid.getAdapter()));

		ZigbeeLightApp.statusStore = new PlugList();
		CommonUtil.refreshPlugList();
		assertEquals(3, ZigbeeLightApp.statusStore.getPlugs().size());
	}

	@Test
	public void discoveryAnswerBecomesTheHostAndRefreshUsesTheLan() {
		PlugListActivity activity = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		Phone.waitFor("discovery", () -> "127.0.0.1".equals(activity.hostAddress));
		Phone.waitFor("the first fetch", () -> activity.plugList.size() == 3);
		gateway.commands.clear();

		activity.findViewById(R.id.refresh).performClick();
		assertEquals("Refreshing...", Shadows.shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		Phone.waitFor("the LAN fetch", () -> activity.outputStream != null && gateway.commands.contains("##0B0000"));
		Phone.waitFor("the dialog to close", () -> activity.progressDialog == null);
	}

	@Test
	public void withoutHostOrMacSaysSo() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("zigbee_mac_address").commit();
		Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		Robolectric.buildActivity(PlugListActivity.class).setup();
		Phone.waitFor("the toast", () -> "mac is null,No lamps found.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAnswerWithNoLampsEmptiesTheGrid() {
		gateway.clearLamps();
		PlugListActivity activity = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.plugList11);
		Phone.waitFor("the toast", () -> "No lamps found.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid.getAdapter().getCount());
	}
}
