/*
 * Stand-in for the Flurry analytics SDK, which can't be had here: it logs the events that it is
 * given and sends nothing anywhere.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	public static void a(String event, Map<String, String> params) {
		Log.i("FlurryAgent", "event " + event + " " + params);
	}
}
