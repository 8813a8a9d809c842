/*
 * Click handler for an alarm row. It opens TimerActivity in modify mode with the entry's from and
 * to times, index and comments, so the entry can be edited.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.Intent;
import android.view.View;

import com.telmemex.isuper.zigbeelight.activity.plug.TimerActivity;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;

final class TimerEditListener implements View.OnClickListener {

	final TimeAdapter adapter;
	private final AlarmEntry entry;
	
	TimerEditListener(TimeAdapter timeAdapter, AlarmEntry timeEntry){
		adapter = timeAdapter;
		entry = timeEntry;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.context, TimerActivity.class);
		intent.putExtra("from_time", entry.getFromTime());
		// mac_address carries the adapter title and index_address only the first of macs, so macs
		// needs at least one element.
		intent.putExtra("mac_address", adapter.title);
		intent.putExtra("index_address", adapter.macs[0]);
		intent.putExtra("host_address", adapter.hostAddress);
		intent.putExtra("TIME_INDEX", entry.getIndex());
		intent.putExtra("COMMENTS", entry.getComments());
		intent.putExtra("TIME_MODE", "TIME_MODIFY");
		intent.putExtra("to_time", entry.getToTime());
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		adapter.context.startActivity(intent);
	}
}
