/*
 * Background discovery loop for the plug list. It holds a Wi-Fi multicast lock and calls the
 * connection helper's sendPackage every five seconds. Each reply that does not contain "Error:"
 * becomes the host address. The loop runs until discoveryRunning is cleared or the activity is
 * finishing.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.telmemex.isuper.zigbeelight.logging.Logger;

final class MulticastSendThread extends Thread
{
	final PlugListActivity activity;

	MulticastSendThread(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		WifiManager.MulticastLock lock = ((WifiManager)activity.getSystemService(Context.WIFI_SERVICE))
			.createMulticastLock("multicastLock test");
		// The lock is reference counted, so the single acquire here is matched by the single
		// release after the loop.
		lock.setReferenceCounted(true);
		lock.acquire();
		activity.discoveryRunning = true;
		activity.autoRefresh = true;
		Logger.log("send package");

		while (activity.discoveryRunning)
		{
			if (!activity.discoveryRunning || activity.isFinishing())
			{
				Logger.log("break ,not to send package");
				break;
			}
			String response = activity.connectionHelper.sendPackage();
			if (response.indexOf("Error:") < 0)
			{
				activity.hostAddress = response;
			}
			try
			{
				// When discoveryRunning is cleared elsewhere, the loop notices only after this
				// pause of up to 5 seconds.
				Thread.sleep(5000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		activity.discoveryRunning = false;
		lock.release();
	}
}
