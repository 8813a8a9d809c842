/*
 * Long-press handler for an alarm row. It opens a Delete dialog, wiring Cancel to
 * DeleteCancelListener and Delete to DeleteConfirmListener with this row's entry and position.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.telmemex.isuper.zigbeelight.model.AlarmEntry;

final class DeleteLongClickListener  implements View.OnLongClickListener {

	final TimeAdapter adapter;
	private final AlarmEntry entry;
	private final int position;
	
	DeleteLongClickListener(TimeAdapter timeAdapter, AlarmEntry timeEntry, int position){
		adapter = timeAdapter;
		entry = timeEntry;
		this.position = position;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
		builder.setTitle("Delete").setIcon(android.R.drawable.ic_dialog_info);
		builder.setNegativeButton("Cancel", new DeleteCancelListener(this));
		// Delete is the neutral button and Cancel the negative one; both close the dialog after
		// their listener runs.
		builder.setNeutralButton("Delete", new DeleteConfirmListener(this, entry, position));
        builder.show();
		// Consumed, so the row's click does not also fire when the press is released.
		return true;
	}
}
