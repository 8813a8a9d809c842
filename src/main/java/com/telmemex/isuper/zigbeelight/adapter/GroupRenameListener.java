/*
 * Renames a group when the dialog's Ok button is pressed. First, every member plug's group number
 * is set to the new name. Then the list entry at the row's position is replaced and the map entry
 * moves from the old key to the new one. Plug state and the group map are both saved, and a toast
 * reports the result.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;

import java.util.ArrayList;

final class GroupRenameListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener parent;
    private final EditText input;
    private final String oldName;
    private final int position;

    GroupRenameListener(GroupLongClickListener parent, EditText input, String name, int position) {
        this.parent = parent;
        this.input = input;
        oldName = name;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newName = input.getText().toString();
        // An empty name, or one that already names a group, leaves the group unchanged and only
        // shows a toast.
        if (!TextUtils.isEmpty(newName) && !parent.adapter.groups.containsKey(newName)) {
            ArrayList plugs = (ArrayList) parent.adapter.groups.get(oldName);
            for (int i = 0; i < plugs.size(); i++) {
                ((Plug) plugs.get(i)).setGroupNo(newName);
            }
            parent.adapter.groupNames.set(position, newName);
            // Removing before putting keeps one entry per group, and the same list object moves to
            // the new key; e.g. "A" mapped to two plugs becomes "B" mapped to those same two
            // plugs.
            parent.adapter.groups.remove(oldName);
            parent.adapter.groups.put(newName, plugs);
            CommonUtil.save(ZigbeeLightApp.statusStore);
            parent.adapter.notifyDataSetChanged();
            CommonUtil.saveGroups(parent.adapter.groups);
            Toast.makeText(parent.adapter.context,"change name ",Toast.LENGTH_LONG).show();
		} else{
			Toast.makeText(parent.adapter.context,"not change name ",Toast.LENGTH_LONG).show();
		}
    }
}
