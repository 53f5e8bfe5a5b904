/*
 * Applies the bundled pixelshadowing.xml preset when clicked, with isReset false and
 * refreshEngine true, and returns applyPreset's result as the click's handled flag.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class PixelShadowingPresetClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

    PixelShadowingPresetClick(GravitronSettings s) {
    	settings = s;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        boolean isReset = false;
        boolean refreshEngine = true;
        return settings.applyPreset("pixelshadowing.xml",isReset,refreshEngine);
    }
}
