/*
 * Delete button of the confirmation dialog; it sends a delete request for one alarm entry and
 * routes the reply to DeleteResultCallback.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.DialogInterface;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
private final int position;
final AlarmEntry entry;
final DeleteLongClickListener parent;

DeleteConfirmListener(DeleteLongClickListener deleteLongClickListener, AlarmEntry timeEntry, int position) {
	parent = deleteLongClickListener;
	entry = timeEntry;
	this.position = position;
}

@Override
public final void onClick(DialogInterface dialog, int which) {
	// Skips sending when the list is empty. The reply removes this entry if it is still listed.
	if (parent.adapter.times.size() > 0) {
		// Set before sending so the reply reaches DeleteResultCallback; it replaces the screen's
		// listener until another assignment.
		ZigbeeLightApp.messageListener = new DeleteResultCallback(this, position);
		// For title A1 and index 3 the payload is "lamp,A1,3".
		ZigbeeLightApp.sendMessage("delhomealarm", "sub:" + parent.adapter.title, "lamp," + parent.adapter.title + "," + entry.getIndex(), parent.adapter.context);
	}
}
}
