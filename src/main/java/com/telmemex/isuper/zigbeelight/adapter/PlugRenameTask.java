/*
 * Builds a plug's rename command and sends it on the adapter's worker thread. The command is
 * "##06", then the plug's index address and a two-digit payload length, then the name, group
 * number and attribute separated by commas. It goes to sendToPlug with the plug's MAC as both the
 * device and the link address.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.text.TextUtils;
import android.widget.EditText;

import com.telmemex.isuper.zigbeelight.model.Plug;

final class PlugRenameTask implements Runnable {
    final PlugRenameListener parent;
    private final EditText input;
    private final int lengthOffset;
    private final Plug plug;

    PlugRenameTask(PlugRenameListener parent, EditText editText, int lengthOffset, Plug plug) {
        this.parent = parent;
        this.input = editText;
        this.lengthOffset = lengthOffset;
        this.plug = plug;
    }

    @Override
    public final void run() {
    	String renameLength = "";
    	int initLength=0;
    	if(!TextUtils.isEmpty(input.getText().toString())){
    		initLength =  input.getText().toString().length();
    	}
    	// payload length: name plus the other fields and the two separating commas
    	initLength+= (lengthOffset+2);
		// Lengths under 10 are zero-padded; e.g. a 3-character name with offset 0 gives 5, sent as
		// "05", while "Desk" with offset 5 gives 11, sent as "11".
		if (initLength <10) {
			renameLength = "0"+initLength;
		} else {
			renameLength = initLength+"";
		}
		PlugAdapter adapter = parent.parent.adapter;
		String host = plug.getHost();
		String address = plug.getMac();
        String command = "##06" + plug.getIndexAddress() + renameLength + input.getText().toString()+","+plug.getGroupNo()+","+plug.getAttribute();
        String linkAddress = plug.getMac();
        
        adapter.sendToPlug(host, address,command, linkAddress);
    }
}
