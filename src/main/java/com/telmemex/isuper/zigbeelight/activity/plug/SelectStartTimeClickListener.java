/*
 * Click handler that switches editing to the start time. selectedField becomes 0, which
 * TimeChangedListener and the arrow blink read. The start field is shown in black and the end
 * field turns gray.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.graphics.Color;
import android.view.View;

import com.telmemex.isuper.zigbeelight.R;

final class SelectStartTimeClickListener implements View.OnClickListener
{
	final TimerActivity activity;

	SelectStartTimeClickListener(TimerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.selectedField = 0;
		activity.fromTimeView.setBackgroundResource(R.drawable.button1);
		activity.toTimeView.setBackgroundResource(R.drawable.button2);
		activity.fromTimeView.setTextColor(Color.BLACK);
		activity.toTimeView.setTextColor(Color.GRAY);
	}
}
