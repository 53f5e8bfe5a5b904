/*
 * Shows a dialog that asks for a Twitter login name when its preference is clicked. The Ok button
 * passes the text field to TwitterUnlockOkListener, which checks that account's tweets for the
 * stored key. Cancel goes to VerifyTwitterCancelListener.
 */
package com.daltaro.lwp.gravitron;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

final class TwitterUnlockClick implements Preference.OnPreferenceClickListener {
	/**
	 * Package-visible so that the dialog's listeners can reach prefs and activity through it.
	 */
	final GravitronSettings settings;
	
	//Constructor
	TwitterUnlockClick (GravitronSettings parent) {
        settings = parent;
    }
	
	public final boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder alert = new AlertDialog.Builder(settings.activity);

        alert.setTitle(R.string.twitter_input_loginName);
        alert.setMessage(R.string.twitter_input_message);

        final EditText input = new EditText(settings.activity);
        alert.setView(input);
        alert.setPositiveButton("Ok", new TwitterUnlockOkListener(this,input));
        alert.setNegativeButton("Cancel", new VerifyTwitterCancelListener(this));
        alert.show();
        return true;
	}

}
