/*
 * Receives the colour chosen for one row, paints that row's view, and stores the colour in the
 * row's map under "color" as a decimal string. That is the form ColorListAdapter and
 * ColorSwitchListener parse; opaque red, -65536, is stored as "-65536".
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.view.View;

import com.telmemex.isuper.zigbeelight.logging.ColorPickListener;

import java.util.Map;

final class ColorPickCallback implements ColorPickListener {
    final ColorItemClickListener outer;
    private final View view;
    private final int position;

    ColorPickCallback(ColorItemClickListener outer, View view, int position) {
        this.outer = outer;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onColorPicked(int color) {
        this.view.setBackgroundColor(color);
        ((Map) this.outer.activity.getColors().get(this.position)).put("color", new StringBuilder(String.valueOf(color)).toString());
    }
}
