/*
 * Opens the store's search for this publisher's other products when the about screen's button
 * is clicked.
 */
package com.daltaro.lwp.gravitron;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OtherProductsClickListener implements View.OnClickListener {
	private AboutActivity activity;

	// Constructor
	OtherProductsClickListener(AboutActivity a) {
		activity = a;
	}

	// action
	public final void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:daltaro")));
	}
}
