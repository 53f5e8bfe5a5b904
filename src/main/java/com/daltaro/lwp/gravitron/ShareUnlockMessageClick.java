/*
 * Builds the unlock message from a string resource, a space and the stored MAGIC_KEY preference,
 * then hands it to shareViaTwitter. TwitterUnlockOkListener later searches the user's tweets for
 * that same key.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class ShareUnlockMessageClick implements Preference.OnPreferenceClickListener {
	
	private GravitronSettings settings;
	
	//Constructor
	ShareUnlockMessageClick(GravitronSettings s) {
       settings = s;
    }
	
	//action
	public final boolean onPreferenceClick(Preference preference) {
        // Display the share message screen - we auto load it with a text of what the magic key is.
    	String text = settings.getResources().getString(R.string.twitter_unlock_message) + " " + settings.prefs.getString("MAGIC_KEY","");
    	GravitronSettings.shareViaTwitter(settings.activity,text);
		return true;
	}
}
