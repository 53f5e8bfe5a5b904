/*
 * Updates enabled states after the general color-pickers checkbox is toggled. When checked, it
 * enables the seek bar and all eight pickers. When unchecked, it disables the seek bar and leaves
 * only the first two pickers enabled.
 */
package com.daltaro.lwp.gravitron;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.daltaro.lwp.utils.ColorPickerPreference;
import com.daltaro.lwp.utils.SeekBarDialogPref;

// Color Pickers General toggle listener
final class ColorPickersToggleClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;
	private CheckBoxPreference checkBox;
	private SeekBarDialogPref seekBar;
	/**
	 * Must hold at least eight pickers, because the loops index 0 to 7 and throw
	 * ArrayIndexOutOfBoundsException otherwise.
	 */
	private ColorPickerPreference[] colorPickers;

	// Constructor
	ColorPickersToggleClick(GravitronSettings s, CheckBoxPreference cb, SeekBarDialogPref sb,
			ColorPickerPreference[] cp) {
		settings = s;
		checkBox = cb;
		seekBar = sb;
		colorPickers = cp;
	}

	public final boolean onPreferenceClick(Preference preference) {
        // Color pickers
    	if (checkBox.isChecked()) {
            // Enable seekBar and all the colorPickers
            seekBar.setEnabled(true);
            for (int i=0;i<8;i++)
            	colorPickers[i].setEnabled(true);
    	}
    	else {
            // Disable seekBar, pickers 1&2 stay enabled, others (3-8) disabled.
            seekBar.setEnabled(false);
            // The first two pickers are set enabled explicitly, so they end up enabled whatever
            // state they had before.
            for (int i=0;i<2;i++)
            	colorPickers[i].setEnabled(true);
            for (int i=2;i<8;i++)
            	colorPickers[i].setEnabled(false);
    	}
    	// Returns true to mark the click handled; the checkbox state read above is the one the
    	// preference holds when this listener runs.
    	return true;
	}

}
