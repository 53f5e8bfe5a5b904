/*
 * Preference click handler that loads the bundled droid.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class DroidPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	DroidPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("droid.xml", false, true);
	}
}
