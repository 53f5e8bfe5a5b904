/*
 * Starts AboutActivity from the settings screen when its preference is clicked, and reports the
 * click as handled.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.preference.Preference;

final class AboutClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

	// Constructor
	AboutClick(GravitronSettings s) {
		settings = s;
	}

	// action
	public final boolean onPreferenceClick(Preference preference) {
		Intent aboutIntent = new Intent(settings.activity, AboutActivity.class);
		settings.startActivity(aboutIntent);
		return true;
	}

}
