/*
 * Switch handler for an alarm row. It copies the checkbox state into the entry as 1 or 0, installs
 * ToggleResultCallback as the reply listener and sends an update request.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;
import com.telmemex.isuper.zigbeelight.logging.TimeZoneUtil;

final class ToggleClickListener implements View.OnClickListener  {

	final TimeAdapter adapter;
	final CheckBox checkBox;
	final AlarmEntry entry;
	
	ToggleClickListener(TimeAdapter timeAdapter, CheckBox checkBox, AlarmEntry timeEntry){
		adapter = timeAdapter;
		this.checkBox = checkBox;
		entry = timeEntry;
	}
	
	@Override
	public final void onClick(View view) {
		int onoff = 1;
		if (checkBox.isChecked()) {
			onoff = 1;
			entry.setOnOff(1);
		} else {
			onoff = 0;
			entry.setOnOff(0);
		}
		ZigbeeLightApp.messageListener = new ToggleResultCallback(this);
		// The fields are joined by commas in this order: lamp, title, index, both times passed
		// through TimeZoneUtil.shiftToLocal, the on/off value, then comments.
		ZigbeeLightApp.sendMessage("updatehomealarm", "sub:" + adapter.title, "lamp," + adapter.title + "," + entry.getIndex() + "," + TimeZoneUtil.shiftToLocal(entry.getFromTime()) + "," + TimeZoneUtil.shiftToLocal(entry.getToTime()) + "," + onoff + "," + entry.getComments(), adapter.context);
	}
}
