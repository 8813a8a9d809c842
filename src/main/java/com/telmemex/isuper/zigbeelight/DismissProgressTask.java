/*
 * autoConnect posts this with a ten-second delay as a fallback that closes the connecting dialog.
 * If the connect callback has already nulled progressDialog, the run does nothing.
 */
package com.telmemex.isuper.zigbeelight;

import android.app.Activity;
import android.content.Context;

import com.telmemex.isuper.zigbeelight.logging.Logger;

final class DismissProgressTask implements Runnable {
	private final Context context;

	DismissProgressTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (ZigbeeLightApp.progressDialog != null) {
			if (ZigbeeLightApp.progressDialog.isShowing()
					&& !((Activity) context).isFinishing()) {
				Logger.info("debugflag", "post delayed");
				ZigbeeLightApp.progressDialog.dismiss();
				ZigbeeLightApp.progressDialog.cancel();
			}
            ZigbeeLightApp.progressDialog = null;
		}
	}
}
