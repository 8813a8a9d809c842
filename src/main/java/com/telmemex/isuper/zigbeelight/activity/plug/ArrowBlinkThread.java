package com.telmemex.isuper.zigbeelight.activity.plug;

import com.telmemex.isuper.zigbeelight.logging.Logger;

/**
 * Flips arrowShown every 600 ms and posts a redraw to the handler.
 */
final class ArrowBlinkThread extends Thread
{
	final TimerActivity activity;

	ArrowBlinkThread(TimerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		while (true)
		{
			activity.arrowShown = !activity.arrowShown;
			activity.handler.post(new ArrowBlinkRunnable(this));

			try
			{
				Thread.sleep(600L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// The loop exits once the activity is finishing or destroyed. This is checked after
			// each sleep.
			if (activity.isFinishing() || activity.isDestroyed())
			{
				break;
			}
		}
		Logger.log("break while thread");
	}
}
