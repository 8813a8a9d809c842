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
		// An "mqtt_mannul_ack" message is ignored, so only a later message removes the row.
		if (!"mqtt_mannul_ack".equals(message)) {
			// If the list has shrunk since the dialog opened, this check keeps remove(position)
			// from throwing.
			if (parent.parent.adapter.times.size() > position) {
				Logger.log("" + message);
				parent.parent.adapter.times.remove(position);
				parent.parent.adapter.notifyDataSetChanged();
				CommonUtil.saveStore(ZigbeeLightApp.statusStore);
			}
		}
	}
}
