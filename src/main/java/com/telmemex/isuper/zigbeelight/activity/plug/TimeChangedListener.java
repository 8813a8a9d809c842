/*
 * Time picker listener that writes the picked time into the start field when selectedField is 0,
 * and into the end field otherwise.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.widget.TimePicker;

final class TimeChangedListener implements TimePicker.OnTimeChangedListener
{
	final TimerActivity activity;

	TimeChangedListener(TimerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		if (activity.selectedField == 0)
		{
			// Only minutes are padded: 9 h 5 min gives "9:05", and 14 h 30 min gives "14:30".
			if (minute < 10)
			{
				activity.fromTimeView.setText(hourOfDay + ":0" + minute);
			}
			else
			{
				activity.fromTimeView.setText(hourOfDay + ":" + minute);
			}
		}
		else
		{
			if (minute < 10)
			{
				activity.toTimeView.setText(hourOfDay + ":0" + minute);
			}
			else
			{
				activity.toTimeView.setText(hourOfDay + ":" + minute);
			}
		}
	}
}
