/*
 * Negative button of the overwrite-confirmation dialog. It writes nothing and only shows a Toast
 * saying the overwrite was cancelled.
 */
package com.daltaro.lwp.gravitron;

import android.content.DialogInterface;
import android.widget.Toast;

final class PresetOverwriteCancelListener implements DialogInterface.OnClickListener {

	private SavePresetOkListener saveDialog;

	// Constructor
	PresetOverwriteCancelListener(SavePresetOkListener d) {
		saveDialog = d;
	}

	// action
	public final void onClick(DialogInterface dialog,int which) {
		Toast.makeText(saveDialog.owner.settings.activity,R.string.savepresets_overwrite_canceled,Toast.LENGTH_LONG).show();
	}

}
