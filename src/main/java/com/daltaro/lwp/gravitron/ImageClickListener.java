/*
 * Opens the website when the about screen's image is clicked.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	private AboutActivity activity;

	// Constructor
	ImageClickListener(AboutActivity a) {
		activity = a;
	}

	// action
	public final void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/gravitron")));
	}
}
