/*
 * Receives the reply to the delete request sent by DeleteLastAlarmClickListener. On a real result
 * it drops the last alarm from the list, refreshes the adapter and saves the plug list.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class DeleteAlarmResultListener implements MessageListener
{
	final DeleteLastAlarmClickListener owner;

	DeleteAlarmResultListener(DeleteLastAlarmClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onMessage(String message)
	{
		// The plain acknowledgement is ignored. Any other message, null included, counts as the
		// result.
		if (!"mqtt_mannul_ack".equals(message))
		{
			Logger.log(message + "");
			owner.activity.timeList.remove(owner.activity.timeList.size() - 1);
			owner.activity.timeAdapter.notifyDataSetChanged();
			CommonUtil.savePlugList(ZigbeeLightApp.statusStore);
		}
	}

	@Override
	public final void onError(String message)
	{

	}
}
