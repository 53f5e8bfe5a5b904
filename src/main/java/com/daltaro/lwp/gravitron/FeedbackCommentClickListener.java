/*
 * Opens this package's store page, where the user can rate and comment on the wallpaper, and
 * reports the click as handled.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class FeedbackCommentClickListener implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

	FeedbackCommentClickListener(GravitronSettings s) {
		settings = s;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent myIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + settings.getPackageName()));
		settings.startActivity(myIntent);
		return true;
	}
}
