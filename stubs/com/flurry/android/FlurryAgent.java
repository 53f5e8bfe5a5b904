/*
 * Stand-in for the Flurry analytics SDK, which can't be had here: it logs the sessions and events
 * that it is given and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.i("Flurry", "session started for " + context.getPackageName() + " with key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("Flurry", "session ended for " + context.getPackageName());
	}

	public static void logEvent(String event, Map<String, String> params) {
		Log.i("FlurryAgent", "event " + event + " " + params);
	}
}
