/*
 * Redraw step posted by ArrowBlinkThread on each tick. It shows or hides the arrow above the time
 * field being edited, following arrowShown, and clears the other arrow.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import com.telmemex.isuper.zigbeelight.R;

final class ArrowBlinkRunnable implements Runnable
{
	final ArrowBlinkThread thread;

	ArrowBlinkRunnable(ArrowBlinkThread thread)
	{
		this.thread = thread;
	}

	@Override
	public final void run()
	{
		// selectedField 0 means the start time is being edited and 1 the end time. Any other value
		// leaves both arrows as they are.
		if (thread.activity.selectedField == 0)
		{
			thread.activity.toArrow.setBackgroundDrawable(null);
			// arrowShown flips on every tick, so the arrow shows on alternate 600 ms ticks.
			if (thread.activity.arrowShown)
			{
				thread.activity.fromArrow.setBackgroundResource(R.drawable.top_arrow_s);
			}
			else
			{
				thread.activity.fromArrow.setBackgroundDrawable(null);
			}
		}
		else if (thread.activity.selectedField == 1)
		{
			thread.activity.fromArrow.setBackgroundDrawable(null);
			if (thread.activity.arrowShown)
			{
				thread.activity.toArrow.setBackgroundResource(R.drawable.top_arrow_s);
			}
			else
			{
				thread.activity.toArrow.setBackgroundDrawable(null);
			}
		}
	}
}
