/*
 * Tests the timer list of lamp 0001 against the stub gateway: loading timers, adding them through
 * the timer editor, switching one while the broker link is down, opening one for editing, and
 * deleting by the minus button and by long press. Results are checked against gateway.timers and
 * the commands sent. A second test calls AlarmListResponseListener directly to check how it parses
 * a reply and which screen's list it fills. loadLamps and timersOfLamp1 are shared with other
 * tests and open the plug list first, so statusStore holds the lamps.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeListActivityTest {

	private Gateway gateway;

	@Before
	public void setUp() {
		gateway = Phone.setUp();
	}

	/** Opens the plug list and waits for its lamps in statusStore. */
	static void loadLamps() {
		Robolectric.buildActivity(PlugListActivity.class).setup();
		// Polls because the fetch that fills statusStore runs in the background.
		Phone.waitFor("the lamps", () -> ZigbeeLightApp.statusStore.getPlugs().size() == 3);
	}

	/**
	 * The extras the light screens' menu passes for lamp 0001, with the phone off the gateway's LAN.
	 */
	static Intent timersOfLamp1() {
		// Removing Wi-Fi sends the timer screen's traffic through the broker instead of the LAN.
		shadowOf((WifiManager) ZigbeeLightApp.appContext.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		loadLamps();
		// The MAC, host and index address are read from the stored lamp, not typed in, so they
		// match the fetch.
		Plug lamp = (Plug) ZigbeeLightApp.statusStore.getPlugs().get(1);
		return new Intent(ZigbeeLightApp.appContext, TimeListActivity.class).putExtra("mac_address", lamp.getMac())
				.putExtra("host_address", lamp.getHost()).putExtra("index_address", new String[] { lamp.getIndexAddress() });
	}

	/** Opens the editor the way the list started it, and leaves it at once with Back. */
	private static void openAndLeave(TimeListActivity list) {
		// The editor is built from the exact intent the list started. It is finished and then
		// taken through pause, stop and destroy, so the list can be resumed afterwards.
		Intent started = shadowOf(list).getNextStartedActivity();
		ActivityController<TimerActivity> editor = Robolectric.buildActivity(TimerActivity.class, started).setup();
		editor.get().finish();
		editor.pause().stop().destroy();
	}

	private static ListView rows(TimeListActivity list, int count) {
		ListView view = list.findViewById(R.id.timeList);
		// The wait also requires a nonzero alarm id on the last entry, so rows are not counted
		// before every entry carries an id.
		Phone.waitFor(count + " rows", () -> view.getChildCount() == count && list.timeList.size() == count
				&& ((AlarmEntry) list.timeList.get(count - 1)).getAlarmId() != 0);
		return view;
	}

	@Test
	public void listsAddsSwitchesEditsAndDeletesTimers() {
		ActivityController<TimeListActivity> controller = Robolectric.buildActivity(TimeListActivity.class, timersOfLamp1()).setup();
		TimeListActivity list = controller.get();
		// Each command names the lamp as "lamp,<MAC>," followed by an index address or a timer id.
		String lamp = "lamp," + Gateway.MAC + ",";
		Phone.waitFor("gethomealarm", () -> gateway.commands.contains("gethomealarm " + lamp + "0001"));

		for (int i = 0; i < 3; i++) {
			// Each round clicks add, pauses the list while the editor opens and closes, resumes
			// it, and waits until the gateway and the list hold the same number of timers.
			list.findViewById(R.id.add).performClick();
			controller.pause();
			openAndLeave(list);
			controller.resume();
			Phone.waitFor("timer " + (i + 1), () -> gateway.timers("0001").size() == list.timeList.size());
		}
		ListView view = rows(list, 3);
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			// Field 4 of each stored timer line is the id that later delete commands and alarm ids
			// are matched against.
			ids[i] = gateway.timers("0001").get(i).split(",")[4];
		}

		// the link dropped: a tap reconnects and goes out then; a second tap meanwhile fails and is undone
		ZigbeeLightApp.connection.disconnect();
		Phone.waitFor("the link down", () -> !ZigbeeLightApp.connection.isConnected());
		CheckBox status = view.getChildAt(0).findViewById(R.id.status);
		status.performClick();
		status.performClick();
		// After the two taps, both the box and the entry's status are back to unchecked and 0.
		assertEquals("false 0", status.isChecked() + " " + ((AlarmEntry) list.timeList.get(0)).getStatus());
		// The stored timer's field 2 reads 0 once the update from the first tap lands after
		// reconnecting.
		Phone.waitFor("updatehomealarm", () -> gateway.timers("0001").get(0).split(",")[2].equals("0"));
		Phone.run(500); // its answer, before the next command replaces the listener

		view.getChildAt(1).performClick();
		// Tapping row 1 opens the editor in TIME_MODIFY mode with that row's timer id.
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals("TIME_MODIFY", edit.getStringExtra("TIME_MODE"));
		assertEquals(ids[1], String.valueOf(edit.getLongExtra("TIME_INDEX", 0)));

		list.findViewById(R.id.minus).performClick();
		// The minus button deletes the last timer, leaving two rows.
		Phone.waitFor("the last one deleted", () -> gateway.commands.contains("delhomealarm " + lamp + ids[2]));
		rows(list, 2);

		assertTrue(view.getChildAt(0).performLongClick());
		// Long press and the neutral button delete row 0, leaving only the middle timer on the
		// list and at the gateway.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.waitFor("the first one deleted", () -> gateway.commands.contains("delhomealarm " + lamp + ids[0]));
		Phone.waitFor("one row", () -> view.getChildCount() == 1);
		assertEquals(ids[1], String.valueOf(((AlarmEntry) list.timeList.get(0)).getAlarmId()));
		assertEquals(1, gateway.timers("0001").size());
		assertEquals(ids[1], gateway.timers("0001").get(0).split(",")[4]);
	}

	@Test
	public void alarmRepliesFillOnlyTheListOfAKnownLamp() {
		// A lamp with index 0001 is placed in statusStore, so the known screen can bind to its
		// alarm list.
		Plug lamp = new Plug();
		lamp.init();
		lamp.setIndexAddress("0001");
		ZigbeeLightApp.statusStore.getPlugs().add(lamp);
		TimeListActivity known = open("0001");
		TimeListActivity other = open("0009");
		// The other screen, whose index matches no lamp, starts with one hand-added entry.
		other.timeList.add(new AlarmEntry());
		// The reply holds four '}'-ended entries, of which three are kept. For example,
		// "8:00,9:30,1,0,3" gives id 3 and status 1, and "22:15,6:00,0,0,4" gives id 4 and status
		// 0.
		String reply = "lamp,gethomealarm##8:00,9:30,1,0,3}22:15,6:00,0,0,4}bad,1}7:00,8:00,1,0,5,x}";
		new AlarmListResponseListener(known).onMessage(reply);
		// A reply to a different command adds nothing, since the size stays 3.
		new AlarmListResponseListener(known).onMessage("lamp,addhomealarm##5");
		new AlarmListResponseListener(other).onMessage(reply);

		// The known screen's timeList is the very list held by the lamp, not a copy.
		assertSame(lamp.getAlarmList(), known.timeList);
		assertEquals(3, known.timeList.size());
		AlarmEntry first = (AlarmEntry) known.timeList.get(0);
		AlarmEntry second = (AlarmEntry) known.timeList.get(1);
		assertEquals("3 1 4 0", first.getAlarmId() + " " + first.getStatus() + " " + second.getAlarmId() + " " + second.getStatus());
		// The same reply leaves the unknown lamp's list with only its hand-added entry.
		assertEquals(1, other.timeList.size());
	}

	private static TimeListActivity open(String index) {
		// Only index_address is passed, which is all these two screens are given.
		Intent intent = new Intent(ZigbeeLightApp.appContext, TimeListActivity.class).putExtra("index_address", new String[] { index });
		return Robolectric.buildActivity(TimeListActivity.class, intent).setup().get();
	}
}
