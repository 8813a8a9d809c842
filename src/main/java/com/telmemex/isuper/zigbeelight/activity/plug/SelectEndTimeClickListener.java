/*
 * Click handler that switches editing to the end time. selectedField becomes 1, which
 * TimeChangedListener and the arrow blink read. The end field is shown in black and the start
 * field turns gray.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.graphics.Color;
import android.view.View;

import com.telmemex.isuper.zigbeelight.R;

final class SelectEndTimeClickListener implements View.OnClickListener
{
	final TimerActivity activity;

	SelectEndTimeClickListener(TimerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.selectedField = 1;
		activity.fromTimeView.setBackgroundResource(R.drawable.button2);
		activity.toTimeView.setBackgroundResource(R.drawable.button1);
		activity.toTimeView.setTextColor(Color.BLACK);
		activity.fromTimeView.setTextColor(Color.GRAY);
	}
}
