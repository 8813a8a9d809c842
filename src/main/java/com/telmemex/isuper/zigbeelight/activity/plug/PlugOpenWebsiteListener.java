/*
 * Dialog button handler on the plug list that builds an ACTION_VIEW intent for the website_url
 * string resource and starts it from that activity, letting the system choose the app that shows
 * the address.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telmemex.isuper.zigbeelight.R;

final class PlugOpenWebsiteListener implements DialogInterface.OnClickListener
{
	final PlugListActivity activity;

	PlugOpenWebsiteListener(PlugListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse(activity.getResources().getString(R.string.website_url)));
		activity.startActivity(intent);
	}
}
