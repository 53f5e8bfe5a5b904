/*
 * Dialog button listener that copies the text it was built with to the system clipboard when
 * clicked. It looks up the clipboard service through the settings activity.
 */
package com.daltaro.lwp.gravitron;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

//Clipboard listener
final class ClipboardCopyListener implements DialogInterface.OnClickListener {
	private GravitronSettings settings;
	private String textToCopy;
	
	//Constructor
	ClipboardCopyListener(GravitronSettings s, String t) {
       settings = s;
       textToCopy = t;
    }
	
	//action
	public final void onClick(DialogInterface dialog,int which) {
		copyToClipboard(textToCopy);
    }
	
	private void copyToClipboard(String textToCopy) {
		// This is the older android.text.ClipboardManager, which takes plain text through setText.
		ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(textToCopy);
	}

}
