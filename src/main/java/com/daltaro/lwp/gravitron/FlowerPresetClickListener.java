/*
 * Preference click handler that loads the bundled flower.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class FlowerPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	FlowerPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("flower.xml", false, true);
	}
}
