/*
 * Deletes a group when the dialog's delete button is pressed. The name is removed from the
 * adapter's list, its plug list is removed from the groups map, and each former member's group
 * number is cleared to an empty string. Plug state is saved first, then the list is refreshed and
 * the group map is saved.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.DialogInterface;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;

import java.util.ArrayList;

final class GroupDeleteListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener parent;
    private final int position;
    private final String groupName;

    GroupDeleteListener(GroupLongClickListener parent, int position, String name) {
        this.parent = parent;
        this.position = position;
        groupName = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.adapter.groupNames.remove(position);
        ArrayList plugs = (ArrayList) parent.adapter.groups.remove(groupName);
        for (int i = 0; i < plugs.size(); i++) {
            ((Plug) plugs.get(i)).setGroupNo("");
        }
        CommonUtil.save(ZigbeeLightApp.statusStore);
        parent.adapter.notifyDataSetChanged();
        CommonUtil.saveGroups(parent.adapter.groups);
    }
}
