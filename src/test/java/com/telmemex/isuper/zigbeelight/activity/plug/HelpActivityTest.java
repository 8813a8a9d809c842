/*
 * Checks that horizontal swipes on the help screen move its ViewFlipper one page at a time across
 * four pages and stop at both ends. swipe sends a down, two moves and an up along a fixed y
 * through dispatchTouchEvent. shown encodes the displayed page and the four dots, with the current
 * page's dot being the disabled one.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.telmemex.isuper.zigbeelight.Phone;
import com.telmemex.isuper.zigbeelight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	private HelpActivity activity;

	@Before
	public void setUp() {
		Phone.setUp();
		activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
	}

	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The two middle points split the drag into thirds; for example, 400 to 100 gives 400,
		// 300, 200, 100.
		float[] xs = { fromX, (2 * fromX + toX) / 3, (fromX + 2 * toX) / 3, toX };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Every event shares one down time and they are spaced 30 ms apart, so a full swipe
			// spans 90 ms.
			MotionEvent e = MotionEvent.obtain(t, t + 30 * i, action, xs[i], 300, 0);
			activity.dispatchTouchEvent(e);
			e.recycle();
		}
		// Runs 50 ms so the flip and the dot updates have taken effect before shown reads them.
		Phone.run(50);
	}

	/** The page shown and which dots are enabled, e.g. "1:1011". */
	private String shown() {
		StringBuilder s = new StringBuilder(((ViewFlipper) activity.findViewById(R.id.viewflipper)).getDisplayedChild() + ":");
		for (int id : new int[] { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4 }) {
			s.append(activity.findViewById(id).isEnabled() ? '1' : '0');
		}
		return s.toString();
	}

	@Test
	public void swipesMoveOnePageAndStopAtTheEnds() {
		assertEquals("0:0111", shown());
		swipe(100, 400);
		// A left-to-right swipe on the first page leaves it there.
		assertEquals("0:0111", shown());
		swipe(400, 100);
		assertEquals("1:1011", shown());
		swipe(400, 100);
		swipe(400, 100);
		assertEquals("3:1110", shown());
		swipe(400, 100);
		// A right-to-left swipe on the last page leaves it there.
		assertEquals("3:1110", shown());
		swipe(100, 400);
		assertEquals("2:1101", shown());
		swipe(400, 330);
		// A 70 px drag leaves the page unchanged.
		assertEquals("2:1101", shown());
	}
}
