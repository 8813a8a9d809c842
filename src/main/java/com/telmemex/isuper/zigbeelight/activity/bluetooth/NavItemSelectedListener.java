/*
 * Spinner selection handler that reapplies the chosen position to the activity's menu spinner,
 * sets the prompt to the matching MenuEntry name and opens the screen for that position. Positions
 * 0 to 4 open the color picker, flash, music, timer list and circle mode screens, each passed the
 * current MAC, host and index addresses as extras. The new position is stored in selectedIndex
 * before the activity starts. When the previous selection was the music entry (index 2), the
 * current activity's setupContent runs first.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.activity.plug.TimeListActivity;
import com.telmemex.isuper.zigbeelight.model.MenuEntry;

import java.util.List;

final class NavItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final BaseActivity activity;
    /**
     * Menu entries in spinner order; each element is cast to MenuEntry, so position must index
     * this list.
     */
    private final List items;

    NavItemSelectedListener(final BaseActivity base, final List items) {
        this.activity = base;
        this.items = items;
    }


    @Override
    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        this.activity.menuSpinner.setSelection(position);
        this.activity.menuSpinner.setPrompt(((MenuEntry) items.get(position)).getName());
        Intent intent = null;
        int selIndex = position;
        switch (position) {
            case 0: //PICK COLOR
                intent = new Intent(activity.context, PickColorActivity.class);
                break;
            case 1:
                intent = new Intent(activity.context, FlashActivity.class);
                break;
            case 2: //Music
                intent = new Intent(activity.context, MusicActivity.class);
                break;
            case 3:
                intent = new Intent(activity.context, TimeListActivity.class);
                break;
            case 4:
                intent = new Intent(activity.context, CircleModeActivity.class);
                break;
            default:
                selIndex = 4;
                break;
        }
        // Reads selectedIndex before it is overwritten below; in MusicActivity, setupContent
        // clears running.
        if (activity.selectedIndex == 2 && selIndex != 2) {
            activity.setupContent();
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The same three extras go to every target screen.
        intent.putExtra("mac_address", this.activity.macAddress);
        intent.putExtra("host_address", this.activity.hostAddress);
        intent.putExtra("index_address", this.activity.indexAddresses);
        this.activity.selectedIndex = selIndex;

        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.enter_alpha, R.anim.out_alpha);
    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
        // do nothing
    }
}
