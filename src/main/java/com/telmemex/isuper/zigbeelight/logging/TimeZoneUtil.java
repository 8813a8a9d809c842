package com.telmemex.isuper.zigbeelight.logging;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Shifts a time of day "H:mm" (minutes may be unpadded) between this device's zone and UTC,
 * using the zone's current offset so the two directions round-trip.
 */
public final class TimeZoneUtil
{
	public static String shiftToUtc(String time)
	{
		return shift(time, -offsetMinutes());
	}

	public static String shiftToLocal(String time)
	{
		return shift(time, offsetMinutes());
	}

	private static int offsetMinutes()
	{
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
	}

	private static String shift(String time, int minutes)
	{
		String[] parts = time.trim().split(":");
		int total = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()) + minutes;
		total = ((total % 1440) + 1440) % 1440;
		return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
	}
}
