/*
 * Shares a fixed support message from the string resources through shareViaTwitter when its
 * preference is clicked, and always reports the click as handled.
 */
package com.daltaro.lwp.gravitron;

import android.preference.Preference;

final class SupportTwitterClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;
	
	//Constructor
	SupportTwitterClick(GravitronSettings s) {
       settings = s;
    }
	
	//action
	public final boolean onPreferenceClick(Preference preference) {
        // Display the share message screen
    	String text = settings.activity.getResources().getString(R.string.twitter_support_message);  
    	GravitronSettings.shareViaTwitter(settings.activity,text);
		return true;
	}

}
