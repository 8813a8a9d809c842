/*
 * Drives the timer editor under Robolectric against the in-memory Gateway. The first test adds a
 * timer from the timer list, then checks four things: the addhomealarm the gateway receives, the
 * entry read back after a reload, the list row, and the updatehomealarm sent after the row is
 * reopened. The second test pauses an edit whose index matches no stored timer and checks that
 * nothing changes. Each test runs with the default zone at GMT+05:30, restored afterwards.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;
import com.telmemex.isuper.zigbeelight.stubs.Gateway;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

	/**
	 * Captured when the instance is built, before setUp changes it, so tearDown can put back the
	 * zone other tests expect.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Gateway gateway;

	@Before
	public void setUp() {
		gateway = Phone.setUp();
		// A half-hour offset means a wrongly applied shift shows up in the minutes, not only the
		// hours.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private static String text(TimerActivity timer, int id) {
		return ((TextView) timer.findViewById(id)).getText().toString();
	}

	@Test
	public void editsANewTimerThenChangesIt() {
		ActivityController<TimeListActivity> list = Robolectric.buildActivity(TimeListActivity.class, TimeListActivityTest.timersOfLamp1()).setup();
		list.get().findViewById(R.id.add).performClick();
		list.pause();
		ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup();
		TimerActivity timer = controller.get();

		timer.findViewById(R.id.linearRight).performClick();
		// Both waits must pass before the picker is set: the end arrow lights while the start one
		// stays dark, then goes dark again.
		Phone.waitFor("the end arrow on", () -> timer.toArrow.getBackground() != null && timer.fromArrow.getBackground() == null);
		Phone.waitFor("the end arrow off", () -> timer.toArrow.getBackground() == null);
		timer.timePicker.setHour(21);
		timer.timePicker.setMinute(5);
		timer.findViewById(R.id.linearLeft).performClick();
		Phone.waitFor("the start arrow on", () -> timer.fromArrow.getBackground() != null && timer.toArrow.getBackground() == null);
		timer.timePicker.setHour(7);
		timer.timePicker.setMinute(30);
		timer.commentInput.setText("porch");
		assertEquals("7:30 21:05", text(timer, R.id.from) + " " + text(timer, R.id.to));

		// a call pauses the editor first; the timer is added once, when Back leaves it
		controller.pause().resume();
		timer.finish();
		controller.pause().stop().destroy();
		Phone.waitFor("addhomealarm", () -> gateway.timers("0001").size() == 1);
		// The last command recorded. After its prefix come mac, index, from, to, status 1 and
		// comments, and its from and to fields are reused further down.
		String sent = gateway.commands.get(gateway.commands.size() - 1);
		assertTrue(sent, sent.startsWith("addhomealarm lamp," + Gateway.MAC + ",0001,") && sent.endsWith(",1,porch"));
		PlugList live = ZigbeeLightApp.statusStore;
		// An empty PlugList makes refreshPlugList rebuild the store, so the check reads the
		// rebuilt entry; the live store is put back straight after.
		ZigbeeLightApp.statusStore = new PlugList();
		CommonUtil.refreshPlugList();
		List alarms = ((Plug) ZigbeeLightApp.statusStore.getPlugs().get(1)).getAlarmList();
		AlarmEntry saved = (AlarmEntry) alarms.get(0);
		ZigbeeLightApp.statusStore = live;
		assertEquals("1 7:30 21:05 porch", alarms.size() + " " + saved.getFromTime() + " " + saved.getToTime() + " " + saved.getComments());

		list.resume();
		ListView rows = list.get().findViewById(R.id.timeList);
		// A non-zero alarm id shows the row holds the timer as the gateway numbered it.
		Phone.waitFor("the timer from the gateway", () -> rows.getChildCount() == 1 && ((AlarmEntry) list.get().timeList.get(0)).getAlarmId() != 0);
		assertEquals("7:30", ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		assertEquals("21:05", ((TextView) rows.getChildAt(0).findViewById(R.id.textView2)).getText().toString());

		rows.getChildAt(0).performClick();
		list.pause();
		controller = Robolectric.buildActivity(TimerActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
		assertEquals("7:30 21:05", text(controller.get(), R.id.from) + " " + text(controller.get(), R.id.to));
		controller.get().commentInput.setText("garden");
		controller.pause();
		// Gateway.timers lists from, to, status, repeat, id, comments, so field 4 is the id the
		// gateway gave the timer.
		String id = gateway.timers("0001").get(0).split(",")[4];
		Phone.waitFor("updatehomealarm", () -> gateway.timers("0001").get(0).endsWith("," + id + ",garden"));
		// The update carries the id first, then the unchanged from and to exactly as first sent;
		// only the comments are new.
		assertTrue(gateway.commands.contains("updatehomealarm lamp," + Gateway.MAC + "," + id + "," + sent.split(",")[3] + "," + sent.split(",")[4] + ",1,garden"));
	}

	@Test
	public void leavingAnEditOfAnUnknownTimerSendsNothing() {
		AlarmEntry entry = new AlarmEntry();
		// The stored timer has id 1, while the editor is opened with TIME_INDEX 7, so the edit
		// matches no known timer.
		entry.setId(1);
		entry.setFromTime("8:00");
		Plug lamp = new Plug();
		lamp.init();
		lamp.setIndexAddress("0001");
		lamp.getAlarmList().add(entry);
		ZigbeeLightApp.statusStore.getPlugs().add(lamp);
		Intent intent = new Intent(ZigbeeLightApp.appContext, TimerActivity.class).putExtra("mac_address", Gateway.MAC)
				.putExtra("index_address", "0001").putExtra("TIME_INDEX", 7L).putExtra("TIME_MODE", "TIME_MODIFY")
				.putExtra("from_time", "9:00").putExtra("to_time", "10:00");
		Robolectric.buildActivity(TimerActivity.class, intent).setup().pause();

		// Pausing the editor leaves no connection set and the stored timer and list untouched.
		assertNull(ZigbeeLightApp.connection);
		assertEquals("8:00", entry.getFromTime());
		assertEquals(1, lamp.getAlarmList().size());
	}
}
