/*
 * First step of saving a preset. It shows a dialog with a text field for the preset name, and the
 * positive button passes that field to SavePresetOkListener. No cancel button is set.
 */
package com.daltaro.lwp.gravitron;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

final class SavePresetsClick implements Preference.OnPreferenceClickListener {
	/**
	 * Package-visible and final so that the save and overwrite listeners can reach the settings
	 * through owner.settings.
	 */
	final GravitronSettings settings;

	// Constructor
	SavePresetsClick(GravitronSettings s) {
		settings = s;
	}

	// action
	public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder alert = new AlertDialog.Builder(settings.activity);

        alert.setTitle(R.string.savepresets_title);
        alert.setMessage(R.string.savepresets_message);

        // Query for the name.
        final EditText input = new EditText(settings.activity);
        alert.setView(input);
        alert.setPositiveButton(R.string.savepresets_positivebutton, new SavePresetOkListener(this, input));
        alert.show();
        return true;
	}
}
