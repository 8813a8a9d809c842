/*
 * Dialog button handler that opens the URL held in the website_url string resource with an
 * ACTION_VIEW intent started from the activity.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telmemex.isuper.zigbeelight.R;

final class WebsiteClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    WebsiteClickListener(final BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.website_url)));
        // startActivity throws ActivityNotFoundException when no app handles the link, and nothing
        // here catches it.
        activity.startActivity(browserIntent);
    }
}
