/*
 * Runs GravitronLWP's engine on a 480x800 surface under Robolectric and uses NativeProbe counters
 * to check what reached the native side. The counters are cumulative across tests in the process,
 * so each test records a baseline first and asserts on the change. The sleeps give the engine's
 * drawing time to run before the counters are read.
 */
package com.daltaro.lwp.gravitron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltaro.lwp.StorageEngine;
import com.daltaro.lwp.utils.GLES2WallpaperService;
import com.daltaro.lwp.utils.NativeProbe;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private Context context;
	private GravitronLWP service;

	@Before
	public void setUp() {
		context = Device.prepare();
		service = Robolectric.setupService(GravitronLWP.class);
	}

	/**
	 * Calls surface created, changed, then visible, in the order the system would.
	 */
	private static void showSurface(WallpaperService.Engine engine) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
	}

	@Test
	public void engineDrawsSendsEventsAndPausesWhenHidden() throws Exception {
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// Baselines are read after onCreate, so only the events sent below count.
		long frames = NativeProbe.get("frames"), mouse = NativeProbe.get("mouse"), command = NativeProbe.get("command");
		long pauses = NativeProbe.get("pause");
		showSurface(engine);
		Thread.sleep(300);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		// Offset change with xOffset 0.5 and a pixel offset of -240; the test expects it as
		// exactly one command.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -240, 0);
		Thread.sleep(300);
		assertEquals(1, NativeProbe.get("running"));
		assertEquals(480, NativeProbe.get("width"));
		assertEquals(800, NativeProbe.get("height"));
		// Over about 600 ms of visible time, more than five new frames must have been drawn.
		assertTrue(NativeProbe.get("frames") > frames + 5);
		assertEquals(mouse + 1, NativeProbe.get("mouse"));
		assertEquals(command + 1, NativeProbe.get("command"));
		assertTrue(GLES2WallpaperService.engineInitialized);

		engine.onVisibilityChanged(false);
		Thread.sleep(100);
		assertEquals(0, NativeProbe.get("running"));
		assertEquals(pauses + 1, NativeProbe.get("pause"));
		// Two samples 100 ms apart that are equal show that no frames are drawn while hidden.
		long hiddenFrames = NativeProbe.get("frames");
		Thread.sleep(100);
		assertEquals(hiddenFrames, NativeProbe.get("frames"));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
	}

	@Test
	public void secondSurfaceResumesInsteadOfInitialising() throws Exception {
		WallpaperService.Engine engine = service.onCreateEngine();
		showSurface(engine);
		Thread.sleep(100);
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		// Baselines are taken after the first surface is gone, so the second showSurface must
		// bring one resume and no new init.
		long inits = NativeProbe.get("init"), resumes = NativeProbe.get("resume");
		showSurface(engine);
		Thread.sleep(100);
		assertEquals(inits, NativeProbe.get("init"));
		assertEquals(resumes + 1, NativeProbe.get("resume"));
		assertEquals(1, NativeProbe.get("running"));
		engine.onDestroy();
		// onDestroy alone, without a separate hide, brings running back to 0.
		assertEquals(0, NativeProbe.get("running"));
	}

	@Test
	public void firstRunWritesTheSettingsFileAndLaterRunsKeepIt() throws Exception {
		service.onCreateEngine();
		// settingsPath is the static field that onCreateEngine filled in.
		File settings = new File(GravitronLWP.settingsPath);
		assertEquals(StorageEngine.getInternalFilesPath(context) + "/lwp-gravitron.xml", settings.getPath());
		String written = StorageEngine.readStream(new FileInputStream(settings));
		assertTrue(written.contains("<int name=\"color1\" value=\"-14655233\" />"));

		// The pref is set to 7 and the file deleted; the next onCreateEngine neither rewrites the
		// file nor resets the value, so a missing file alone does not trigger the first-run write.
		context.getSharedPreferences("lwp-gravitron", 0).edit().putInt("color1", 7).commit();
		assertTrue(settings.delete());
		service.onCreateEngine();
		assertFalse(settings.exists());
		assertEquals(7, context.getSharedPreferences("lwp-gravitron", 0).getInt("color1", 0));
	}
}
