/*
 * Restores the bundled original.xml preset as a device preset, after first storing "34" under
 * SHARED_PREFS_ANIMATION.
 */
package com.daltaro.lwp.gravitron;

import android.content.SharedPreferences;
import android.preference.Preference;

final class OriginalPresetClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

    OriginalPresetClick(GravitronSettings s) {
    	settings = s;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        boolean isReset = true;
        boolean refreshEngine = true;
        SharedPreferences.Editor ed = settings.prefs.edit();
        ed.putString("SHARED_PREFS_ANIMATION", "34");
        // commit finishes before applyPreset runs, so the animation value is already stored when
        // the preset is applied.
        ed.commit();
        return settings.applyPreset("original.xml",isReset,refreshEngine);
    }
}
