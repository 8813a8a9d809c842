/*
 * Checks shiftToUtc and shiftToLocal under GMT+05:30, restoring the default zone in finally.
 */
package com.telmemex.isuper.zigbeelight.logging;

import static org.junit.Assert.assertEquals;

import com.telmemex.isuper.zigbeelight.Phone;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneUtilTest {

	@Test
	public void shiftsRoundTripAcrossMidnightWithUnpaddedMinutes() {
		Phone.setUp();
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
			// 2:05 minus 5:30 wraps to 20:35 the day before. The unpadded "5" is read as five
			// minutes, and shiftToLocal pads minutes but not the hour.
			assertEquals("20:35", TimeZoneUtil.shiftToUtc("2:5"));
			assertEquals("2:05", TimeZoneUtil.shiftToLocal("20:35"));
			assertEquals("23:59", TimeZoneUtil.shiftToLocal(TimeZoneUtil.shiftToUtc("23:59")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
