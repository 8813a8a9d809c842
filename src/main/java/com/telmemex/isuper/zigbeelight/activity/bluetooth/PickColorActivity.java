/*
 * Color-picker screen whose menu view is a ColorPickerView sized to the display's height and
 * width. It marks menu index 0 as selected on resume and reads an optional "lid" extra on
 * creation.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;

public class PickColorActivity extends BaseActivity {
    ColorListener colorSelector;
    private String lid;
    private final boolean colorEnabled = true;
    private final String pickerTag = "ColorPicker";

    /**
     * Nothing to stop here; NavItemSelectedListener calls this only when index 2 was selected.
     */
    @Override
    public final void setupContent() {
    }

    @Override
    public final View createMenuView() {
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        int height = mDisplay.getHeight();
        int width = mDisplay.getWidth();

        return new ColorPickerView(this, this, height, width);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZigbeeLightApp.getInstance().addActivity(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getString returns null when extras exist without a "lid" key; only a missing bundle
            // gives the empty string.
            lid = extras.getString("lid");
        } else {
            lid = "";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setSelectedIndex(0);
    }


}
