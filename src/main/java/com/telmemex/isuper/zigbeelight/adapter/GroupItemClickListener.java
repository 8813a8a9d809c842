/*
 * Starts CircleModeActivity for a whole group when its row is tapped. The group's plugs are looked
 * up in the adapter's groups map, and their index addresses are collected into the "index_address"
 * array. A group with no plugs, or a name missing from the map, shows a toast instead.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telmemex.isuper.zigbeelight.activity.bluetooth.CircleModeActivity;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.util.ArrayList;

final class GroupItemClickListener implements View.OnClickListener {
    private final String groupName;
    final GroupListAdapter adapter;

    GroupItemClickListener(GroupListAdapter adapter, String name) {
        this.adapter = adapter;
        groupName = name;
    }

    @Override
    public final void onClick(View v) {
        String[] indexList = null;
        String mac = null;
        String hostAddress = null;
        ArrayList list = (ArrayList) adapter.groups.get(groupName);
        if (list != null) {
            indexList = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                indexList[i] = ((Plug) list.get(i)).getIndexAddress();
                // MAC and host are overwritten on every pass, so the intent carries those of the
                // last plug; e.g. three plugs give three index addresses but only the third plug's
                // MAC and host.
                mac = ((Plug) list.get(i)).getMac();
                hostAddress = ((Plug) list.get(i)).getHost();
			}
		}
		if (indexList == null || indexList.length == 0) {
			Toast.makeText(adapter.context, "you need to add lamp to this group",Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(adapter.context,CircleModeActivity.class);
			i.putExtra("SPINNER_INDEX", 4);
			i.putExtra("mac_address",mac);
			i.putExtra("host_address",hostAddress);
			Logger.log("***************tempPlug.getHost()"+hostAddress);
			i.putExtra("index_address", indexList);
			i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			adapter.context.startActivity(i);
		}
    }
}
