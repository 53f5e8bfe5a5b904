/*
 * Preference click handler that loads the bundled poker.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class PokerPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	PokerPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("poker.xml", false, true);
	}
}
