/*
 * Preference click handler that loads the bundled original.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class OriginalPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	OriginalPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("original.xml", false, true);
	}
}
