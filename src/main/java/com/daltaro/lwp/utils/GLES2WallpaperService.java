/*
 * Wallpaper service whose engines draw through the native GLES2 engine in libgravitron.
 */
package com.daltaro.lwp.utils;

import android.service.wallpaper.WallpaperService;

import com.daltaro.lwp.EMEvent;

public abstract class GLES2WallpaperService extends WallpaperService {
	// Set once the native engine has been initialised in this process.
	public static boolean engineInitialized = false;

	static {
		System.loadLibrary("gravitron");
	}

	public static native void nativeEnvJ2C(String dataPath, String externalStorage, String settingsPath, String apkPath);

	public static native void nativeInitEngine(int width, int height, int quality, boolean preview);

	public static native void nativeResume(long threadId);

	public static native void nativePause(long threadId);

	public static native void nativeResize(int width, int height);

	public static native void nativeSendEvent(EMEvent event);

	public static native void nativeDrawIteration();

	public static native void nativeSettingsOnChanged();
}
