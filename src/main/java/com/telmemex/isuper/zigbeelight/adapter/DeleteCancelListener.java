/*
 * Cancel button of the delete dialog: onClick does nothing, so the dialog closes and the entry
 * stays listed.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.DialogInterface;

final class DeleteCancelListener  implements DialogInterface.OnClickListener {

	final DeleteLongClickListener parent;
	
	DeleteCancelListener(DeleteLongClickListener deleteLongClickListener){
		parent = deleteLongClickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
