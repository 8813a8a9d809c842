/*
 * Shows FlashActivity's colour list, where each row is a map whose "color" entry is an ARGB int
 * stored as a decimal string. getView reuses the recycled row, paints its background with the
 * parsed colour, and shows the row number only when showIndex is set.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.List;
import java.util.Map;

public final class ColorListAdapter extends BaseAdapter {
    private String tag = "MyAdapter";
    final FlashActivity activity;
    private List colors;
    private boolean showIndex;

    public ColorListAdapter(FlashActivity activity, List colors, boolean showIndex) {
        this.activity = activity;
        this.colors = colors;
        this.showIndex = showIndex;
    }

    public final int getCount() {
        return this.colors.size();
    }

    public final Object getItem(int position) {
        return this.colors.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.color_list, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.colorll);
        String color = (String) ((Map) this.colors.get(position)).get("color");
        Logger.log(this.tag, "color is" + color);
        tv.setText("");
        // showIndex is fixed at construction, so every row takes the same branch and a hidden
        // label is never shown again.
        if (this.showIndex) {
            tv.setText(String.valueOf(position));
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
        // A value that fails to parse leaves the background unchanged, so a recycled row keeps its
        // earlier colour.
        try {
            convertView.setBackgroundColor(Integer.parseInt(color));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
