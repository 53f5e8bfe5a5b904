/*
 * When its dialog is cancelled, for example with the back key, finishes the activity held in
 * AboutActivity's owner field, so cancelling closes that screen.
 */
package com.daltaro.lwp.gravitron;

import android.content.DialogInterface;

final class AboutCancelListener implements DialogInterface.OnCancelListener {

	private AboutActivity activity;
	
	//Constructor
	AboutCancelListener(AboutActivity a) {
       this.activity = a;
    }
	
	//action
	public final void onCancel(DialogInterface dialog) {
        activity.owner.finish();
	}

}
