/*
 * Preference click handler that loads the bundled patriot.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class PatriotPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	PatriotPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("patriot.xml", false, true);
	}
}
