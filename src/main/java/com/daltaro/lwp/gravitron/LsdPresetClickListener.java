/*
 * Preference click handler that loads the bundled lsd.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class LsdPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	LsdPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("lsd.xml", false, true);
	}
}
