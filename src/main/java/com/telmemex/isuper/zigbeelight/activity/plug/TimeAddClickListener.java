/*
 * Add-alarm click handler that opens TimerActivity in TIME_ADD mode. It passes the plug's mac,
 * host and first index address, with the current time as both start and end.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

final class TimeAddClickListener implements View.OnClickListener
{
	final TimeListActivity activity;

	TimeAddClickListener(TimeListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Calendar calendar = Calendar.getInstance();
		Intent intent = new Intent(activity.context, TimerActivity.class);

		// Minutes are not zero-padded here, so 09:05 is passed as "9:5".
		intent.putExtra("from_time", calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
		intent.putExtra("mac_address", activity.macAddress);
		intent.putExtra("TIME_MODE", "TIME_ADD");
		intent.putExtra("host_address", activity.hostAddress);
		intent.putExtra("index_address", activity.indexAddress[0]);
		intent.putExtra("to_time", calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		activity.context.startActivity(intent);
	}
}
