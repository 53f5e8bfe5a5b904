/*
 * Records a Flurry event for the click, then opens the app's store listing through a VIEW intent.
 * Returning true tells the preference framework that the click was handled.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class BuyFullVersionClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

    BuyFullVersionClick(GravitronSettings s) {
    	settings = s;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        // Report the click to Flurry
        Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("click-on", "buy full version");
        // The event name and the parameter map built just above are passed together, so this click
        // is reported under the shared settings-click name.
        FlurryAgent.logEvent("settings-click", eventParams);
        
        // Now we go to the Market for the full version
        Intent myIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.daltaro.lwp.gravitron"));
        // Launching from the settings activity puts the store app on top of the settings screen.
        // The launch needs an installed app that handles the market scheme.
        settings.startActivity(myIntent);
		return true;
    }
}
