/*
 * Click handler that asks the server to delete the last entry in the time list. It registers
 * DeleteAlarmResultListener to update the list when the reply arrives.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.view.View;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;

final class DeleteLastAlarmClickListener implements View.OnClickListener
{
	final TimeListActivity activity;

	DeleteLastAlarmClickListener(TimeListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.timeList.size() > 0)
		{
			// Installed before the send, replacing whatever global listener was set before.
			ZigbeeLightApp.messageListener = new DeleteAlarmResultListener(this);
			String sub = "sub:" + activity.macAddress;
			// For example, mac AA and alarm id 7 give data "lamp,AA,7" with sub "sub:AA".
			String data = "lamp," + activity.macAddress + ","
				+ ((AlarmEntry) activity.timeList.get(activity.timeList.size() - 1)).getAlarmId();
			ZigbeeLightApp.sendMessage("delhomealarm", sub, data, activity.context);
		}
	}
}
