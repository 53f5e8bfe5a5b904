/*
 * Applies the bundled pride.xml preset when its preference is clicked, with isReset false and
 * refreshEngine true, and returns applyPreset's result as the click's handled flag.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class PridePresetClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

    PridePresetClick(GravitronSettings s) {
    	settings = s;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        boolean isReset = false;
        boolean refreshEngine = true;
        return settings.applyPreset("pride.xml",isReset,refreshEngine);
    }
}
