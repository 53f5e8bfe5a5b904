/*
 * The start: does the host's part in Robolectric. With the device's state set (Device), it binds GravitronLWP as the system does, runs
 * its engine on a visible surface for about a second, sends a touch, hides and ends it, then opens
 * the settings screen that the wallpaper's meta-data names, as the picker's Settings button does,
 * and prints the screen's titles. Run by the README's start command.
 */
package com.daltaro.lwp.gravitron;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

	@Test
	public void start() throws Exception {
		Context context = Device.prepare();

		GravitronLWP service = Robolectric.setupService(GravitronLWP.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		Thread.sleep(1000);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		Thread.sleep(100);
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();

		Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		ResolveInfo resolved = context.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
		WallpaperInfo info = new WallpaperInfo(context, resolved);
		Intent settingsIntent = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
		GravitronSettings settings = Robolectric.buildActivity(GravitronSettings.class, settingsIntent).setup().get();
		printTitles(settings.getPreferenceScreen(), "");
	}

	private static void printTitles(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			System.out.println(indent + preference.getTitle());
			if (preference instanceof PreferenceGroup)
				printTitles((PreferenceGroup) preference, indent + "  ");
		}
	}
}
