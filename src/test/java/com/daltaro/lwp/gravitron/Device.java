/*
 * The part of a device that Robolectric's sandbox leaves out: an ANDROID_ID, and the platform
 * behaviour changes that the app's targetSdk (29) predates, which the system turns off for it.
 */
package com.daltaro.lwp.gravitron;

import android.app.AppCompatCallbacks;
import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

final class Device {
	static final String ANDROID_ID = "3f2a9c417be05d21";
	// SharedPreferencesImpl.CALLBACK_ON_CLEAR_CHANGE: from targetSdk 30 on, clear() calls listeners with a null key.
	private static final long CALLBACK_ON_CLEAR_CHANGE = 119147584L;

	static Context prepare() {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		AppCompatCallbacks.install(new long[] { CALLBACK_ON_CLEAR_CHANGE }, new long[0]);
		return context;
	}
}
