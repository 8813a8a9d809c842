/*
 * Handles a tap on a plug's membership checkbox. Checking sets the plug's group number to the
 * adapter's group, and unchecking clears it to an empty string. The change is saved through
 * CommonUtil.save on the shared statusStore, then notifyDataSetChanged rebinds the rows so the
 * group column shows the new value.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class GroupCheckListener implements View.OnClickListener {
    private final CheckBox checkBox;
    private final Plug plug;
    final ChangeGroupAdapter adapter;

    GroupCheckListener(ChangeGroupAdapter adapter, CheckBox checkBox, Plug plug) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.plug = plug;
    }

    @Override
    public final void onClick(View v) {
        // isChecked already holds the new state, because a CheckBox toggles itself before it calls
        // its click listener.
        if (checkBox.isChecked()) {
            plug.setGroupNo(adapter.groupNo);
        } else {
            plug.setGroupNo("");
        }
        Logger.log("setOnCheckedChangeListener plug.setGroupNo:" + plug.getGroupNo() + " "
                        + adapter.groupNo);
        CommonUtil.save(ZigbeeLightApp.statusStore);
        adapter.notifyDataSetChanged();
    }
}
