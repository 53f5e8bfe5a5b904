/*
 * Opens LoadPresetsActivity for a result when its preference is clicked, and always reports the
 * click as handled.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.preference.Preference;

final class LoadPresetsClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

	// Constructor
	LoadPresetsClick(GravitronSettings s) {
		settings = s;
	}

	// action
	public final boolean onPreferenceClick(Preference preference) {
        Intent loadIntent = new Intent(settings.activity, LoadPresetsActivity.class);
        // Request code 2 tags this launch, so its result can be told apart when it returns to the
        // settings activity.
        settings.startActivityForResult(loadIntent,2);
		return true;
	}

}
