/*
 * String.valueOf turns a null message into the text "null" before it reaches Log. info, error,
 * debug and log map to Log.i, Log.e, Log.d and Log.v, so log writes at verbose level.
 */
package com.telmemex.isuper.zigbeelight.logging;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument forms use the app's tag.
 */
public final class Logger
{
	private static final String TAG = "ZigbeeLight";

	public static void info(String msg)
	{
		info(TAG, msg);
	}

	public static void info(String tag, String msg)
	{
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String msg)
	{
		error(TAG, msg);
	}

	public static void error(String tag, String msg)
	{
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(String msg)
	{
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String msg)
	{
		log(TAG, msg);
	}

	public static void log(String tag, String msg)
	{
		Log.v(tag, String.valueOf(msg));
	}
}
