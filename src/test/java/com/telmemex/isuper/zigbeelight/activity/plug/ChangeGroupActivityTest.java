/*
 * Checks that ticking a lamp's box in the group editor puts it in the group named by the GROUPNO
 * extra, and that unticking takes it out again. The check covers both the rows on screen and what
 * is saved. rowsAndSaved reads each row's name, group and checkbox, then reloads the saved lamps
 * into a fresh statusStore through CommonUtil.refreshPlugList before putting the live store back.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.model.PlugList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeGroupActivityTest {

	@Before
	public void setUp() {
		Phone.setUp();
	}

	/** Each row as name/group/checked, and each saved lamp's group. */
	private static String rowsAndSaved(ListView list) {
		// Lets the click's handling and the list redraw finish before the rows are read.
		Phone.run(100);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			s.append(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).append('/')
					.append(((TextView) list.getChildAt(i).findViewById(R.id.group)).getText()).append('/')
					.append(((CheckBox) list.getChildAt(i).findViewById(R.id.isChecked)).isChecked()).append(' ');
		}
		PlugList live = ZigbeeLightApp.statusStore;
		// With an empty PlugList in place, refreshPlugList fills it from storage alone, so each
		// group after a '|' is the saved one. Restoring live leaves the screen's own list
		// untouched.
		ZigbeeLightApp.statusStore = new PlugList();
		CommonUtil.refreshPlugList();
		for (Object lamp : ZigbeeLightApp.statusStore.getPlugs()) {
			s.append("|").append(((Plug) lamp).getGroupNo());
		}
		ZigbeeLightApp.statusStore = live;
		return s.toString();
	}

	@Test
	public void checkingMovesALampIntoTheGroupAndUncheckingOut() {
		// The plug list first fetches three entries into statusStore, which is why three '|'
		// groups follow the rows.
		TimeListActivityTest.loadLamps();
		Intent intent = new Intent(ZigbeeLightApp.appContext, ChangeGroupActivity.class).putExtra("GROUPNO", "Kitchen");
		ChangeGroupActivity screen = Robolectric.buildActivity(ChangeGroupActivity.class, intent).setup().get();
		ListView list = screen.findViewById(R.id.lamplist);
		Phone.run(100);
		// Row 1 is Lamp 2, and its click both checks the box and saves Kitchen as its group.
		list.getChildAt(1).findViewById(R.id.isChecked).performClick();
		assertEquals("Lamp 1//false Lamp 2/Kitchen/true |||Kitchen", rowsAndSaved(list));

		list.getChildAt(1).findViewById(R.id.isChecked).performClick();
		assertEquals("Lamp 1//false Lamp 2//false |||", rowsAndSaved(list));

		// A second editor is opened and fully destroyed before About is clicked. The dialog must
		// still attach to the first screen.
		Robolectric.buildActivity(ChangeGroupActivity.class, intent).setup().pause().stop().destroy();
		shadowOf(screen).clickMenuItem(R.id.action_about);
		GroupOfPlugListActivityTest.assertLatestDialogOn(screen);
	}
}
