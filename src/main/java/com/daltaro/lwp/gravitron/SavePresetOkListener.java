/*
 * Ok button of the save-preset dialog. It turns the typed name into a .xml path under the app data
 * directory, then saves at once or, if that file already exists, shows a second dialog whose
 * buttons go to PresetOverwriteListener or PresetOverwriteCancelListener. An empty name shows the
 * save-failed Toast and writes nothing.
 */
package com.daltaro.lwp.gravitron;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.daltaro.lwp.StorageEngine;

import java.io.File;

// Listener for the ok button on the Save Preset Dialog
final class SavePresetOkListener implements DialogInterface.OnClickListener {
	/**
	 * Exposed so that the overwrite listeners can reach the settings through owner.
	 */
	final SavePresetsClick owner;
	private EditText nameText;

	// Constructor
	SavePresetOkListener(SavePresetsClick presetsClick, EditText name) {
		owner = presetsClick;
		nameText = name;
	}

	// action
	public final void onClick(DialogInterface d, int which) {
		// The name is used as typed, so "beach" becomes the data path followed by /beach.xml.
		String presetName = nameText.getText().toString();

		// We save to the normal location for the user
		String presetPath = StorageEngine.getExternalDataPath(owner.settings.activity) + "/" + presetName + ".xml";

		// If the file exists, check whether user intended to overwrite?
		if ((presetPath != null)
				&& (!(TextUtils.isEmpty(presetName))) && presetName.equals(new File(presetName).getName())) {
			// Reached only for a non-empty name with no folder part, so the file stays in the data folder.
			File file = new File(presetPath);
			if (file.exists()) {
				// A second confirmation dialog to confirm overwriting....
				AlertDialog.Builder alert = new AlertDialog.Builder(owner.settings.activity);
				alert.setTitle(R.string.savepresets_overwrite_title);
		        alert.setMessage(R.string.savepresets_overwrite_message);
				// Declining shows a cancelled Toast, and confirming saves to this same path.
				alert.setNegativeButton(R.string.savepresets_overwrite_negative,new PresetOverwriteCancelListener(this));
				alert.setPositiveButton(R.string.savepresets_overwrite_positive,new PresetOverwriteListener(this, presetPath));
				alert.show();
			}

			else {
				// We save to the normal location for the user
				if (GravitronSettings.savePresetFile(owner.settings.prefs, presetPath))
					Toast.makeText(owner.settings.activity,
							R.string.savepresets_savesucceded,
							Toast.LENGTH_LONG).show();
			}
		} else {
			// Covers the empty-name and folder-part cases, where no file is touched.
			Toast toast = Toast.makeText(owner.settings.activity,
					R.string.savepresets_savefailed, Toast.LENGTH_LONG);
			toast.show();
		}
	}

}
