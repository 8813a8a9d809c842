/*
 * Cancel handler for the search progress dialog. It logs the cancel and clears the activity's
 * progressDialog, so the next click builds a new dialog.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;

import com.telmemex.isuper.zigbeelight.logging.Logger;

final class SearchCancelListener implements DialogInterface.OnCancelListener
{
	final SearchClickListener owner;

	SearchCancelListener(SearchClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		Logger.log("manual to cancel progressDialog");
		owner.activity.progressDialog = null;
	}
}
