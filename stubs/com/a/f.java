/*
 * Stand-in for the Tapjoy SDK, which can't be had here: it logs what it is given and lets the
 * code go on.
 */
package com.a;

import android.content.Context;
import android.util.Log;

public final class f {
	public static void a(Context context, String appId, String secretKey) {
		Log.i("Tapjoy", "connect " + context.getPackageName() + " as " + appId);
	}

	public static void a() {
		Log.i("Tapjoy", "connected");
	}

	public static void a(String id) {
		Log.i("Tapjoy", "action " + id);
	}
}
