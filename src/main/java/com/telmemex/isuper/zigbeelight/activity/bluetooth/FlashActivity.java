/*
 * Screen for editing a list of flash colors kept on disk. onCreate loads the list from
 * colorFilePath, or starts empty, and binds it to listView1 with add and remove buttons and a
 * count label. Beside it sits a disabled list of 50 placeholder rows. onPause writes the same list
 * back to the path. onResume selects spinner position 1 and sets the toggle by comparing the app
 * store's records with savedColors.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmRecord;
import com.telmemex.isuper.zigbeelight.model.ColorList;
import com.telmemex.isuper.zigbeelight.logging.ColorCache;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns the list object itself, the same one the adapter shows, so changes made through it
     * appear once the adapter is notified.
     */
    public final List getColors() {
        return colors;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnadd: {
                // Adding is allowed while the size is at most 12, so the list tops out at 13
                // entries. Each new entry maps "color" to Color.GRAY written as a decimal integer
                // string.
                if (colors.size() <= 12) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("color", String.valueOf(defaultColor));
                    colors.add(map);
                    colorAdapter.notifyDataSetChanged();
                    countView.setText(String.valueOf(colors.size()));
                }
            }
                break;
            case R.id.btnrem: {
                if (colors.size() > 0) {
                    colors.remove(colors.size() - 1);
                    colorAdapter.notifyDataSetChanged();
                }
                // Runs even when nothing was removed, so the label stays in step with the list
                // size.
                countView.setText(String.valueOf(colors.size()));
            }
                break;
            default:
                break;
        }
    }

    ListView colorList;

    Button addButton;

    Button removeButton;

    TextView countView;

    ColorListAdapter colorAdapter;

    Context context2;

    ColorCache colorCache;

    EditText timeInput;

    ToggleButton toggle;

    /**
     * The one path used both for loading in onCreate and for saving in onPause.
     */
    private final String colorFilePath = "/data/data/com.telmemex.isuper.zigbeelight/colorlist.obj";

    List savedColors;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        context2 = this;
        ZigbeeLightApp.getInstance().addActivity(this);
        // The lookups below only work after this call, because BaseActivity.onCreate inserts the
        // loop layout from createMenuView, and that layout holds these views.
        super.onCreate(savedInstanceState);
        ColorList colorData = CommonUtil.readObjectFromPath(colorFilePath);
        // A null result gives an empty list instead.
        if (colorData != null) {
            colors = colorData.getColors();
        } else {
            colors = new ArrayList<Map<String, String>>();
        }
        countView = (TextView) FlashActivity.this.findViewById(R.id.number);
        countView.setText(String.valueOf(colors.size()));
        addButton = (Button) FlashActivity.this.findViewById(R.id.btnadd);
        removeButton = (Button) FlashActivity.this.findViewById(R.id.btnrem);
        colorList = (ListView) FlashActivity.this.findViewById(R.id.listView1);
        timeInput = (EditText) FlashActivity.this.findViewById(R.id.ltime);
        toggle = (ToggleButton) findViewById(R.id.toggleButton1);
        toggle.setOnCheckedChangeListener(new ColorSwitchListener(this));
        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        // The adapter gets the same list instance that onClick edits and onPause saves.
        colorAdapter = new ColorListAdapter(this, colors, true);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new ColorItemClickListener(this));
        colorList.requestFocus();
        ListView randomColorList = (ListView) findViewById(R.id.listView2);
        List<Map<String, String>> placeholderColors = new ArrayList<Map<String, String>>();
        {
            // Fifty rows, each with color "0"; the list is disabled so they cannot be tapped.
            for (int i = 0; i < 50; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("color", String.valueOf(0));
                placeholderColors.add(map);
            }
            randomColorList.setAdapter(new ColorListAdapter(this, placeholderColors, false));
            randomColorList.setEnabled(false);
            randomColorList.computeScroll();
        }
        WindowManager display = getWindow().getWindowManager();
        display.getDefaultDisplay().getHeight();
        display.getDefaultDisplay().getWidth();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
		int h;
        
        // Fixed height from the density: at density 1.5 this is (int)(39 × 1.5 × 5) = 292 px, with
        // the fraction truncated.
        h = (int) (39 * density * 5);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);

        LinearLayout ll = (LinearLayout) findViewById(R.id.linear1);
        ll.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.linear2);
        ll2.setLayoutParams(lp2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ColorList colorData = new ColorList();
        colorData.setColors(colors);
        CommonUtil.saveObjectToPath(colorFilePath, colorData);
    }

    @Override
    protected void onResume() {

        super.onResume();
        setSelectedIndex(1);
        List<AlarmRecord> storedRecords = ZigbeeLightApp.store.getRecords();
        // The toggle is checked only when both lists are non-empty, equal in size and equal value
        // by value. For example, stored A,B against saved A,B checks it, while A,B against A,C
        // stops at the second pair and unchecks it.
        if (storedRecords != null && storedRecords.size() > 0) {
            if (savedColors != null && savedColors.size() > 0) {
                boolean allMatch = false;
                if (storedRecords.size() == savedColors.size()) {
                    for (int c = 0; c < storedRecords.size(); c++) {
                        String storedColor = storedRecords.get(c).getValue();
                        // Elements of savedColors are cast to AlarmRecord, so it must hold only
                        // those.
                        String savedColor = ((AlarmRecord) savedColors.get(c)).getValue();
                        if (storedColor.equals(savedColor)) {
                            allMatch = true;
                        } else {
                            allMatch = false;
                            break;
                        }
                    }
                    toggle.setChecked(allMatch);
                } else {
                    toggle.setChecked(false);
                }
            } else {
                toggle.setChecked(false);
            }
        } else {
            toggle.setChecked(false);
        }
    }

    List colors = null;

    final int defaultColor = Color.GRAY;

    @Override
    public final void setupContent() {

    }

    @Override
    public final View createMenuView() {

        return getLayoutInflater().inflate(R.layout.loop, null);
    }
}
