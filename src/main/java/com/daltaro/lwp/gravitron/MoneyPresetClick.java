/*
 * Applies the bundled money.xml preset when clicked, with isReset false and refreshEngine
 * true, and returns applyPreset's result as the click's handled flag.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class MoneyPresetClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

    MoneyPresetClick(GravitronSettings s) {
    	settings = s;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        boolean isReset = false;
        boolean refreshEngine = true;
        return settings.applyPreset("money.xml",isReset,refreshEngine);
    }
}
