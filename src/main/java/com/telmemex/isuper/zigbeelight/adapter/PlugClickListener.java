/*
 * Tapping a plug row starts CircleModeActivity for that one plug. It passes the plug's MAC, its
 * host and a one-element index address array, the same extras a group row sends for many plugs.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.Intent;
import android.view.View;

import com.telmemex.isuper.zigbeelight.activity.bluetooth.CircleModeActivity;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class PlugClickListener implements View.OnClickListener {
    private final Plug plug;
    final PlugAdapter adapter;

    PlugClickListener(PlugAdapter adapter, Plug plug) {
        this.adapter = adapter;
        this.plug = plug;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(this.adapter.context,CircleModeActivity.class);
        i.putExtra("SPINNER_INDEX", 4);
        i.putExtra("mac_address",plug.getMac());
        i.putExtra("host_address",plug.getHost());
        Logger.log("***************tempPlug.getHost()"+plug.getHost());
        i.putExtra("index_address", new String[]{plug.getIndexAddress()});
        // setFlags replaces any other flags on the intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
        i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        this.adapter.context.startActivity(i);
    }
}
