/*
 * Reply handler for a delete request: it drops the confirmed entry from the adapter's list,
 * refreshes the view and saves ZigbeeLightApp.statusStore.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class DeleteResultCallback implements MessageListener {
	
	
	final DeleteConfirmListener parent;
	private final int position;

	DeleteResultCallback(DeleteConfirmListener deleteConfirmListener, int position) {
		parent = deleteConfirmListener;
		this.position = position;
	}

	@Override
	public final void onError(String error) {

	}
	
	@Override
	public final void onMessage(String message) {
		// The ack string is ignored, and any other reply counts as confirmation. onError does
		// nothing, so a failed request leaves the list as it was.
		if (!"mqtt_mannul_ack".equals(message)) {
			// The confirmed entry is removed wherever it sits now, and only while it is listed.
			if (parent.parent.adapter.times.contains(parent.entry)) {
				Logger.log("" + message);
				parent.parent.adapter.times.remove(parent.entry);
				parent.parent.adapter.notifyDataSetChanged();
				CommonUtil.saveStore(ZigbeeLightApp.statusStore);
			}
		}
	}
}
