/*
 * Dialog button handler that does nothing on click, so the dialog closes through its own default
 * button handling.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    DismissListener(final BaseActivity baseactivity) {
        this.activity = baseactivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }
}
