/*
 * Dialog button handler that does nothing when pressed; it keeps the activity passed to it but
 * never reads it.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	NoOpClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
