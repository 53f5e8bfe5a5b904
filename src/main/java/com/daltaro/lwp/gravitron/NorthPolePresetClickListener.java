/*
 * Preference click handler that loads the bundled northpole.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class NorthPolePresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	NorthPolePresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("northpole.xml", false, true);
	}
}
