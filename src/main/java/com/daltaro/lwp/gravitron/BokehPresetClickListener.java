/*
 * Preference click handler that loads the bundled bokeh.xml preset through
 * GravitronSettings.applyPreset, which reloads the wallpaper and closes the screen.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class BokehPresetClickListener implements Preference.OnPreferenceClickListener
{
    private GravitronSettings settings;

	BokehPresetClickListener(GravitronSettings settings)
	{
		this.settings=settings;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		return settings.applyPreset("bokeh.xml", false, true);
	}
}
