/*
 * Opens a new ColorCache dialog titled "Pick color" on each row click and keeps it in
 * activity.colorCache. It hands the dialog a ColorPickCallback tied to the clicked view and
 * position, which writes the picked colour back to that row.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.view.View;
import android.widget.AdapterView;

import com.telmemex.isuper.zigbeelight.logging.ColorCache;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final FlashActivity activity;

    ColorItemClickListener(FlashActivity activity) {
        this.activity = activity;
    }

    ColorItemClickListener(FlashActivity activity, byte unused) {
        this(activity);
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.colorCache = new ColorCache(this.activity.context2, "Pick color", new ColorPickCallback(this, view, position));
        this.activity.colorCache.show();
    }
}
