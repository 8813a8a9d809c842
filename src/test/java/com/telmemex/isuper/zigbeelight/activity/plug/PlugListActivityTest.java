/*
 * Exercises the plug list screen against the stub gateway: the first fetch and saving its result,
 * finding the LAN host by discovery, refresh and search over the LAN or through the broker,
 * settings, About and website, quitting, and renaming a lamp. Tests build the activity with
 * Robolectric and poll with Phone.waitFor on hostAddress, plugList, progressDialog and
 * outputStream, which the activity's background work sets. gateway.commands shows what was sent.
 * An empty DhcpInfo removes Wi-Fi when a test needs the broker path.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.activity.bluetooth.CircleModeActivity;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.fusesource.mqtt.client.FutureConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
			// Names are joined with commas and no leading comma, so three items give "All
			// lamps,Lamp 1,Lamp 2".
			names.append(i == 0 ? "" : ",").append(((Plug) adapter.getItem(i)).getName());
		}
		return names.toString();
	}

	@Test
	public void opensWithTheGatewaysLampsAndSavesThem() {
		ActivityController<PlugListActivity> controller = Robolectric.buildActivity(PlugListActivity.class);
		// Setting the field through get() before setup puts it in place before onCreate runs.
		controller.get().hostAddress = "127.0.0.1"; // discovery answers before the first fetch, which goes over the LAN
		PlugListActivity activity = controller.setup().get();
		GridView grid = activity.findViewById(R.id.plugList11);
		Phone.waitFor("the lamps", () -> grid.getAdapter().getCount() == 3);
		assertEquals("All lamps,Lamp 1,Lamp 2", names(grid.getAdapter()));
		// A non-null outputStream shows the fetch used the LAN link. Without Wi-Fi it stays null,
		// as the broker test checks.
		assertTrue(activity.outputStream != null);
		for (int i = 0; i < 3; i++) {
			assertEquals(Gateway.MAC, ((Plug) grid.getAdapter().getItem(i)).getMac());
		}

		// Reloading into an empty store finds all three entries, so the fetch result was saved.
		ZigbeeLightApp.statusStore = new PlugList();
		CommonUtil.refreshPlugList();
		assertEquals(3, ZigbeeLightApp.statusStore.getPlugs().size());
	}

	@Test
	public void discoveryAnswerBecomesTheHostAndRefreshUsesTheLan() {
		PlugListActivity activity = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		// Discovery sets hostAddress to the stub's loopback address, and the first fetch then
		// fills plugList.
		Phone.waitFor("discovery", () -> "127.0.0.1".equals(activity.hostAddress));
		Phone.waitFor("the first fetch", () -> activity.plugList.size() == 3);
		// Clearing the recorded commands leaves only what the refresh sends.
		gateway.commands.clear();

		activity.findViewById(R.id.refresh).performClick();
		// The progress dialog with this message appears at once on the click, before any reply.
		assertEquals("Refreshing...", Shadows.shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		Phone.waitFor("the LAN fetch", () -> activity.outputStream != null && gateway.commands.contains("##0B0000"));
		Phone.waitFor("the dialog to close", () -> activity.progressDialog == null);
	}

	@Test
	public void withoutHostOrMacSaysSo() {
		Context app = RuntimeEnvironment.getApplication();
		// With the stored MAC removed and no Wi-Fi address, the screen has neither route to the
		// gateway. Its toast joins both messages.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("zigbee_mac_address").commit();
		Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		Robolectric.buildActivity(PlugListActivity.class).setup();
		Phone.waitFor("the toast", () -> "mac is null,No lamps found.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAnswerWithNoLampsEmptiesTheGrid() {
		// The stub now answers with no lamps, so the grid ends empty and a toast says no lamps
		// were found.
		gateway.clearLamps();
		PlugListActivity activity = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		GridView grid = activity.findViewById(R.id.plugList11);
		Phone.waitFor("the toast", () -> "No lamps found.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid.getAdapter().getCount());
	}

	private static void noWifi() {
		Context app = RuntimeEnvironment.getApplication();
		// An empty DhcpInfo gives the phone no Wi-Fi address, so no discovery answer arrives.
		Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
	}

	/** Opens the plug list and waits for its first fetch and, with Wi-Fi, for the discovery answer. */
	private static PlugListActivity openAndWait(boolean wifi) {
		PlugListActivity activity = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		// Without Wi-Fi, hostAddress is never set by discovery, so only the fetch is awaited.
		if (wifi) {
			Phone.waitFor("discovery", () -> "127.0.0.1".equals(activity.hostAddress));
		}
		Phone.waitFor("the first fetch", () -> activity.plugList.size() == 3);
		return activity;
	}

	/** The intent PlugClickListener gives a lamp's screen. */
	private static Intent lampIntent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("SPINNER_INDEX", 4)
				.putExtra("mac_address", Gateway.MAC).putExtra("host_address", "127.0.0.1")
				.putExtra("index_address", new String[] { "0001" });
	}

	@Test
	public void refreshWithoutTheLanFetchesThroughTheBroker() {
		noWifi();
		PlugListActivity activity = openAndWait(false);
		GridView grid = activity.findViewById(R.id.plugList11);
		// The stub is emptied after the first fetch, so a grid of zero items proves that the
		// refresh brought a new answer.
		gateway.clearLamps();
		gateway.commands.clear();

		activity.findViewById(R.id.refresh).performClick();
		Phone.waitFor("the new answer", () -> grid.getAdapter().getCount() == 0);
		Phone.waitFor("the dialog to close", () -> activity.progressDialog == null);
		// Exactly one fetch was sent and no LAN stream was opened, so it went through the broker.
		assertEquals("[##0B0000]", gateway.commands.toString());
		assertNull(activity.outputStream);
	}

	@Test
	public void searchAsksTheGatewayToSearchAndFetchesTenSecondsLater() {
		PlugListActivity activity = openAndWait(true);
		gateway.commands.clear();

		activity.findViewById(R.id.search).performClick();
		assertEquals("Searching...", Shadows.shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		Phone.waitFor("the search command", () -> gateway.commands.contains("##0A0000"));
		// The time of the search command is taken here, and the fetch must follow more than nine
		// seconds later.
		long searched = System.currentTimeMillis();
		Phone.waitFor("the fetch", () -> gateway.commands.contains("##0B0000"));
		assertTrue(System.currentTimeMillis() - searched > 9000);
		Phone.waitFor("the dialog to close", () -> activity.progressDialog == null);
		assertEquals(3, activity.plugList.size());
	}

	@Test
	public void settingsShowTheStoredLevelAndOkSendsAndStoresTheChoice() {
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Level 1, stored before opening, must show as the high-level radio button.
		settings.edit().putInt("securityLevel", 1).commit();
		PlugListActivity activity = openAndWait(true);
		activity.findViewById(R.id.refresh).performClick(); // opens the LAN link the setting goes over
		Phone.waitFor("the LAN link", () -> activity.outputStream != null && activity.progressDialog == null);

		Shadows.shadowOf(activity).clickMenuItem(R.id.action_settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		RadioGroup levels = dialog.findViewById(R.id.RadioGroup01);
		assertEquals(R.id.highLevel, levels.getCheckedRadioButtonId());
		dialog.findViewById(R.id.normalLevel).performClick();
		// Choosing normal and pressing OK sends level 0 over the LAN link and stores it. The -1
		// default makes a missing key fail the check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.waitFor("the setting", () -> gateway.commands.contains("setsecurity,0"));
		assertEquals(0, settings.getInt("securityLevel", -1));
	}

	@Test
	public void aboutShowsNameAndVersionAndWebsiteOpensTheSite() {
		PlugListActivity first = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		// a later plug list has closed: the dialogs still open on the first
		Robolectric.buildActivity(PlugListActivity.class).setup().pause().stop().destroy();
		Shadows.shadowOf(first).clickMenuItem(R.id.action_settings);
		// Settings, like the refresh dialog below, must attach to the first screen even though a
		// later plug list was destroyed.
		GroupOfPlugListActivityTest.assertLatestDialogOn(first);
		first.findViewById(R.id.refresh).performClick();
		GroupOfPlugListActivityTest.assertLatestDialogOn(first);
		// The refresh dialog must close before the About dialogs are checked.
		Phone.waitFor("the fetch", () -> first.progressDialog == null);
		// The same About behaviour is checked on the plug list, the timer list and the dial. The
		// last two are opened with a lamp's extras.
		Activity[] screens = {
				first,
				Robolectric.buildActivity(TimeListActivity.class, lampIntent(TimeListActivity.class)).setup().get(),
				Robolectric.buildActivity(CircleModeActivity.class, lampIntent(CircleModeActivity.class)).setup().get() };
		for (Activity screen : screens) {
			Shadows.shadowOf(screen).clickMenuItem(R.id.action_about);
			GroupOfPlugListActivityTest.assertLatestDialogOn(screen);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Zigbee Light 1.0", Shadows.shadowOf(dialog).getTitle().toString());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			// Running pending tasks records the activity started by the click.
			Phone.run(0);
			Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals(screen.getString(R.string.website_url), web.getDataString());
		}
	}

	@Test
	public void backAsksToQuitAndYesFinishesEveryScreenAndLeavesTheBroker() {
		noWifi();
		PlugListActivity activity = openAndWait(false);
		// The connection object is kept so its state can be checked after
		// ZigbeeLightApp.connection is cleared.
		FutureConnection link = ZigbeeLightApp.connection;
		assertTrue(link.isConnected());
		// A second open screen lets the test show that Yes finishes other screens too.
		Activity other = Robolectric.buildActivity(GroupOfPlugListActivity.class).setup().get();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit?", Shadows.shadowOf(quit).getMessage().toString());
		quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(0);
		// Yes finishes both screens, clears the shared connection and disconnects the kept link.
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
		assertNull(ZigbeeLightApp.connection);
		assertFalse(link.isConnected());
	}

	@Test
	public void longPressRenamesALampAndTheNextFetchBringsTheNameBack() throws InterruptedException {
		PlugListActivity activity = openAndWait(true);
		GridView grid = activity.findViewById(R.id.plugList11);
		// The cells must exist before getChildAt can hand back lamp 1's view.
		Phone.waitFor("the grid", () -> grid.getChildCount() == 3);
		View lamp = grid.getChildAt(1);
		Object before = grid.getAdapter().getItem(1);

		assertTrue(lamp.performLongClick());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(dialog).getView()).setText("");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Even an empty name is sent to the gateway.
		Phone.waitFor("the empty rename", () -> gateway.commands.contains("##06000102,,"));
		lamp.performLongClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(dialog).getView()).setText("Desk");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(0);
		// The cell shows the new name at once, before any reply.
		assertEquals("Desk", ((TextView) lamp.findViewById(R.id.name)).getText().toString());
		Phone.waitFor("the rename", () -> gateway.commands.contains("##06000106Desk,,"));

		activity.findViewById(R.id.refresh).performClick();
		// the reply reaches the grid's list only through the UI thread
		Thread.sleep(1000);
		// One second after the refresh, item 1 is still the same object. Only after the fetch ends
		// is it a new Plug carrying the name from the gateway.
		assertSame(before, grid.getAdapter().getItem(1));
		Phone.waitFor("the next fetch", () -> activity.progressDialog == null);
		assertNotSame(before, grid.getAdapter().getItem(1));
		// The stub now reports Desk, so the rename survives a fetch.
		assertEquals("All lamps,Desk,Lamp 2", names(grid.getAdapter()));
	}
}
