package com.telmemex.isuper.zigbeelight.adapter;

import com.telmemex.isuper.zigbeelight.MessageListener;
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

/**
 * Handles the reply to an alarm toggle. Any message is logged and the status store is saved,
 * whatever its content.
 */
final class ToggleResultCallback implements MessageListener  {

	final ToggleClickListener parent;
	
	ToggleResultCallback(ToggleClickListener toggleClickListener){
		parent = toggleClickListener;
	}
	
	@Override
	public final void onError(String error){
		// The request failed, so the checkbox and the entry go back to their state before the tap.
		parent.checkBox.setChecked(!parent.checkBox.isChecked());
		parent.entry.setOnOff(parent.checkBox.isChecked() ? 1 : 0);
	}
	
	@Override
	public final void onMessage(String message) {
		Logger.log("updatealarm:" + message);
		CommonUtil.saveStore(ZigbeeLightApp.statusStore);
	}
}
