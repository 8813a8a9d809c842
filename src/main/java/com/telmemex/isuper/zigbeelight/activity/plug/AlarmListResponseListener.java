/*
 * Parses the server's alarm-list reply for the plug shown in TimeListActivity. When the activity's
 * first index address matches a device in the status store, the reply is split into alarm records,
 * the time list is rebuilt from them, the adapter is refreshed and the plug list is saved. Replies
 * without the gethomealarm prefix, or with no matching device, are ignored.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.text.TextUtils;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;
import com.telmemex.isuper.zigbeelight.model.DeviceInfo;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;
import com.telmemex.isuper.zigbeelight.logging.TimeZoneUtil;

final class AlarmListResponseListener implements MessageListener
{
	final TimeListActivity activity;

	AlarmListResponseListener(TimeListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onMessage(String message)
	{
		if (!TextUtils.isEmpty(message) && message.startsWith("lamp,gethomealarm##"))
		{
			// Strips the 19-character "lamp,gethomealarm##" prefix.
			message = message.substring(19);
			Logger.log("successData:" + message);

			for (int j = 0; j < ZigbeeLightApp.statusStore.getDeviceList().size(); j++)
			{
				if (activity.indexAddress[0] != null
						&& activity.indexAddress[0].equals(((DeviceInfo) ZigbeeLightApp.statusStore.getDeviceList().get(j)).getIndexAddress()))
				{
					// The character class splits on each single '}', so a "}}" pair leaves an
					// empty piece, which is skipped below.
					String[] arrs = message.split("[}}]");
					if (arrs.length > 0)
					{
						String value;
						AlarmEntry entry;
						String[] times;
						// The list is cleared only when the reply yields at least one piece, so
						// old entries are replaced rather than merged.
						activity.timeList.clear();
						for (int k = 0; k < arrs.length; k++)
						{
							if (!TextUtils.isEmpty(arrs[k]))
							{
								times = arrs[k].split("[,]");
								if (times.length >= 5)
								{
									// Each alarm takes five comma-separated fields; a short last group is skipped
									for (int m = 0; m + 4 < times.length; m += 5)
									{
										Logger.log("times[" + m + "]:" + times[m] + " " + times[m + 2]);
										entry = new AlarmEntry();
										value = TimeZoneUtil.shiftToUtc(times[m]);
										entry.setFromTime(value);
										value = TimeZoneUtil.shiftToUtc(times[(m + 1)]);
										entry.setToTime(value);
										// A non-numeric status is logged, and the entry keeps its
										// default status.
										try
										{
											entry.setStatus(Integer.parseInt(times[m + 2]));
										}
										catch (NumberFormatException e)
										{
											e.printStackTrace();
										}
										entry.setRepeat(times[(m + 3)]);
										entry.setId(Long.parseLong(times[m + 4]));
										activity.timeList.add(entry);
										activity.timeAdapter.notifyDataSetChanged();
									}
								}
							}
						}
						CommonUtil.savePlugList(ZigbeeLightApp.statusStore);
					}
					// Stops after the first matching device.
					return;
				}
			}
		}
	}

	@Override
	public final void onError(String message)
	{

	}
}
