/*
 * Positive button of the overwrite-confirmation dialog. It writes the current preferences to the
 * chosen preset path through savePresetFile and shows a success Toast only when that returns true.
 * A false result shows nothing.
 */
package com.daltaro.lwp.gravitron;

import android.content.DialogInterface;
import android.widget.Toast;

// Overwrite preset file listener
final class PresetOverwriteListener implements DialogInterface.OnClickListener {

	private SavePresetOkListener dialog;
	private String presetPath;

	// Constructor
	PresetOverwriteListener(SavePresetOkListener d, String path) {
		dialog = d;
		presetPath = path;
	}

	// action
	public final void onClick(DialogInterface dlg, int which) {
		// We save to the normal location for the user
		if (GravitronSettings.savePresetFile(dialog.owner.settings.prefs, presetPath))
			Toast.makeText(dialog.owner.settings.activity,
					R.string.savepresets_savesucceded, Toast.LENGTH_LONG)
					.show();
	}

}
