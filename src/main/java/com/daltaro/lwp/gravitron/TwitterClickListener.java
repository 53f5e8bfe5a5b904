/*
 * Opens the Twitter page when the about screen's Twitter link is clicked.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class TwitterClickListener implements View.OnClickListener {
	private AboutActivity activity;

	// Constructor
	TwitterClickListener(AboutActivity a) {
		activity = a;
	}

	// action
	public final void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.example.com/gravitron")));
	}
}
