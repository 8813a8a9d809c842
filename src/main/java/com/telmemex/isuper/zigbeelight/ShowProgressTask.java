/*
 * autoConnect posts this to the main handler to show a modal "Connecting..." dialog, stored in the
 * shared static progressDialog. A new dialog is created only when none exists and the Activity is
 * not finishing, so repeated connects reuse one dialog.
 */
package com.telmemex.isuper.zigbeelight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressTask implements Runnable {
	private final Context context;

	ShowProgressTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (!((Activity) this.context).isFinishing()) {
			// Dialog是否实例化
			if (ZigbeeLightApp.progressDialog == null) {
				ZigbeeLightApp.progressDialog = ProgressDialog.show(
                        this.context, "", "Connecting...", true);
				// 设置在什么情况下，可以消失该Dialog
				ZigbeeLightApp.progressDialog.setCancelable(true);
				ZigbeeLightApp.progressDialog
						.setCanceledOnTouchOutside(false);
			}
		}
	}
}
