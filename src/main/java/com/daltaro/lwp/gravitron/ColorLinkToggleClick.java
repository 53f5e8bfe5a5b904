/*
 * Reacts to checkBox being toggled. When checked, it forces linkBox on and locks it, enables the
 * seek bar and disables all eight pickers. When unchecked, it unlocks linkBox and enables all
 * pickers, leaving linkBox's checked state and the seek bar as they were.
 */
package com.daltaro.lwp.gravitron;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.daltaro.lwp.utils.ColorPickerPreference;
import com.daltaro.lwp.utils.SeekBarDialogPref;

//Color Pickers link listener
final class ColorLinkToggleClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;
	private CheckBoxPreference checkBox, linkBox;
	private SeekBarDialogPref seekBar;
	/**
	 * Needs at least eight entries, since both branches index 0 to 7.
	 */
	private ColorPickerPreference[] colorPickers;

	// Constructor
	ColorLinkToggleClick(GravitronSettings s, CheckBoxPreference cb, CheckBoxPreference lb, SeekBarDialogPref sb,
			ColorPickerPreference[] cp) {
		settings = s;
		checkBox = cb;
		linkBox = lb;
		seekBar = sb;
		colorPickers = cp;
	}

	public final boolean onPreferenceClick(Preference preference) {
        if (checkBox.isChecked()) {
            // linkBox is checked before it is disabled, so a locked link box always shows as
            // checked.
            linkBox.setChecked(true);
            linkBox.setEnabled(false);
            seekBar.setEnabled(true);
            // Disable all color pickers
            for (int i=0;i<8;i++)
            	colorPickers[i].setEnabled(false);
    	}
    	else {
            linkBox.setEnabled(true);
            // Activate all of the color pickers.
            for (int i=0;i<8;i++)
            	colorPickers[i].setEnabled(true);
    	}
		return true;
	}
}
