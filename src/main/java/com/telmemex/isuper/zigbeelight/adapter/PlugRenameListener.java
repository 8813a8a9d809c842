/*
 * On Ok, shows the typed name in the row and stores it on the Plug at once on the UI thread. Then
 * it queues a PlugRenameTask on the adapter's single-thread executor to send the rename command.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.model.Plug;

final class PlugRenameListener implements DialogInterface.OnClickListener {
    final PlugLongClickListener parent;
    private final EditText input;
    private final int lengthOffset;
    private final Plug plug;
    private final TextView nameView;

    PlugRenameListener(PlugLongClickListener parent, TextView nameView, EditText editText, Plug plug, int lengthOffset) {
        this.parent = parent;
        this.nameView = nameView;
        input = editText;
        this.plug = plug;
        this.lengthOffset = lengthOffset;
    }

    public final void onClick(DialogInterface dialog, int which) {
        nameView.setText(input.getText().toString());
        plug.setName(String.valueOf(input.getText()));
        // sendToPlug does socket work, which Android does not allow on the UI thread, so it runs
        // through the executor.
        parent.adapter.executor.execute(new PlugRenameTask(this,input,lengthOffset,plug));
    }
}
