/*
 * Walks the groups screen through adding, filling, opening, renaming and deleting a group. Each
 * step is checked against toasts, started intents and the lamps in ZigbeeLightApp.statusStore.
 * Saved state is checked by swapping in an empty PlugList, reloading it with
 * CommonUtil.refreshPlugList and building a new groups screen. cell finds a grid cell by its name,
 * answer types into the latest dialog and presses a button, and assertLatestDialogOn checks which
 * activity owns the latest dialog.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.activity.bluetooth.CircleModeActivity;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupOfPlugListActivityTest {

	@Before
	public void setUp() {
		Phone.setUp();
	}

	private static View cell(GroupOfPlugListActivity groups, String name) {
		GridView grid = groups.findViewById(R.id.plugList11);
		// Runs 100 ms first so the grid has laid out its cells. When no cell shows the name it
		// returns null, which later checks use to prove a group is gone.
		Phone.run(100);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	/** Types the name into the dialog just shown and presses its button. */
	private static void answer(String name, int button) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		press(button);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The 50 ms lets the button's handler and any redraw it triggers finish.
		Phone.run(50);
	}

	private static Plug lamp1() {
		// Position 1 in statusStore is lamp 0001, the same lamp TimeListActivityTest.timersOfLamp1
		// reads.
		return (Plug) ZigbeeLightApp.statusStore.getPlugs().get(1);
	}

	@Test
	public void addsFillsOpensRenamesAndDeletesAGroupKeptOverARestart() {
		PlugListActivity list = Robolectric.buildActivity(PlugListActivity.class).setup().get();
		// The plug list fills statusStore with the three entries that the group screens and the
		// editor read.
		Phone.waitFor("the lamps", () -> ZigbeeLightApp.statusStore.getPlugs().size() == 3);
		ActivityController<GroupOfPlugListActivity> controller = Robolectric.buildActivity(GroupOfPlugListActivity.class).setup();
		GroupOfPlugListActivity groups = controller.get();
		groups.findViewById(R.id.refresh).performClick();
		answer("", AlertDialog.BUTTON_POSITIVE);
		// An empty name is refused with this toast.
		assertEquals("Name can not be null. ", ShadowToast.getTextOfLatestToast());
		groups.findViewById(R.id.refresh).performClick();
		answer("Kitchen", AlertDialog.BUTTON_POSITIVE);
		cell(groups, "Kitchen").performClick();
		// A group without lamps shows a toast instead of opening the dial.
		assertEquals("you need to add lamp to this group", ShadowToast.getTextOfLatestToast());

		assertTrue(cell(groups, "Kitchen").performLongClick());
		// On a group's long-press dialog the negative button starts the group editor. The editor
		// is built from that exact intent, so it edits Kitchen.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent edit = shadowOf(groups).getNextStartedActivity();
		ListView lamps = Robolectric.buildActivity(ChangeGroupActivity.class, edit).setup().get().findViewById(R.id.lamplist);
		Phone.run(100);
		// Ticking row 0 puts the first lamp into Kitchen.
		lamps.getChildAt(0).findViewById(R.id.isChecked).performClick();
		// The groups screen is destroyed and a plug-list refresh is waited out. The reload below
		// then shows that the group and its lamp survived both.
		controller.pause().stop().destroy();
		list.findViewById(R.id.refresh).performClick();
		Phone.waitFor("the next fetch", () -> list.progressDialog == null);

		ZigbeeLightApp.statusStore = new PlugList();
		CommonUtil.refreshPlugList();
		groups = Robolectric.buildActivity(GroupOfPlugListActivity.class).setup().get();
		cell(groups, "Kitchen").performClick();
		Intent dial = shadowOf(groups).getNextStartedActivity();
		assertEquals(CircleModeActivity.class.getName(), dial.getComponent().getClassName());
		// Clicking the group's cell opens the dial with only its member's index address.
		assertEquals("[0001]", Arrays.toString(dial.getStringArrayExtra("index_address")));

		// a name already in use, added again or given in a rename, leaves that group with its lamp
		groups.findViewById(R.id.refresh).performClick();
		answer("Kitchen", AlertDialog.BUTTON_POSITIVE);
		groups.findViewById(R.id.refresh).performClick();
		answer("Hall", AlertDialog.BUTTON_POSITIVE);
		cell(groups, "Hall").performLongClick();
		answer("Kitchen", AlertDialog.BUTTON_POSITIVE);
		// The clash is refused, and the next click shows Kitchen still holds lamp 0001.
		assertEquals("not change name ", ShadowToast.getTextOfLatestToast());
		cell(groups, "Kitchen").performClick();
		assertEquals("[0001]", Arrays.toString(shadowOf(groups).getNextStartedActivity().getStringArrayExtra("index_address")));

		cell(groups, "Kitchen").performLongClick();
		answer("", AlertDialog.BUTTON_POSITIVE);
		// An empty rename is refused with the same toast as a clash.
		assertEquals("not change name ", ShadowToast.getTextOfLatestToast());
		cell(groups, "Kitchen").performLongClick();
		answer("Den", AlertDialog.BUTTON_POSITIVE);
		// A valid rename also changes the member lamp's saved group.
		assertEquals("Den", lamp1().getGroupNo());
		assertTrue(cell(groups, "Kitchen") == null && cell(groups, "Den") != null);

		cell(groups, "Den").performLongClick();
		// The neutral button deletes the group and resets its lamp's group to an empty string.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(cell(groups, "Den") == null);
		assertEquals("", lamp1().getGroupNo());

		ZigbeeLightApp.statusStore = new PlugList();
		CommonUtil.refreshPlugList();
		groups = Robolectric.buildActivity(GroupOfPlugListActivity.class).setup().get();
		// After a fresh reload the deleted group is still absent.
		assertTrue(cell(groups, "Den") == null);

		// a later groups screen has closed: About and Add group still open on this one
		Robolectric.buildActivity(GroupOfPlugListActivity.class).setup().pause().stop().destroy();
		shadowOf(groups).clickMenuItem(R.id.action_about);
		assertLatestDialogOn(groups);
		groups.findViewById(R.id.refresh).performClick();
		assertLatestDialogOn(groups);
	}

	static void assertLatestDialogOn(Activity screen) {
		// A dialog's context may be a wrapper, such as a themed one, so base contexts are
		// unwrapped until an Activity appears. A context that is neither an Activity nor a
		// ContextWrapper would throw ClassCastException at the cast.
		Context context = ShadowDialog.getLatestDialog().getContext();
		while (!(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		// assertSame demands this exact screen, not just any Activity.
		assertSame(screen, context);
	}
}
