/*
 * Preference click handler that loads the bundled stars.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class StarsPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	StarsPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("stars.xml", false, true);
	}
}
