/*
 * Opens an email chooser with a prefilled feedback message. The body lists the device model, SDK
 * level, build id, display build string and kernel version, one per line.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;

final class FeedbackEmailClick implements Preference.OnPreferenceClickListener {
	private GravitronSettings settings;

    FeedbackEmailClick(GravitronSettings s) {
    	settings = s;
    }
    
    public final boolean onPreferenceClick(Preference preference) {
        String stats = "";
        stats += "model:" + Build.MODEL + "\n";
        stats += "sdk:" + Build.VERSION.SDK_INT + "\n";
        stats += "rom:" + Build.ID + "\n";
        stats += "info: " + Build.DISPLAY + "\n";
        stats += "info: " + GravitronSettings.readKernelVersion() +"\n";

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        String[] recipients={"feedback@mail.example"};
        i.putExtra(Intent.EXTRA_EMAIL, recipients);
        i.putExtra(Intent.EXTRA_SUBJECT, "Gravitron FeedBack");
        i.putExtra(Intent.EXTRA_TEXT   , stats);
        // Wrapping the intent in createChooser lets the user pick an app each time, with the given
        // title.
        settings.activity.startActivity(Intent.createChooser(i, "Select email application."));
        return true;
    }
}
