/*
 * Drives the native GL engine from the wallpaper's GL thread: init starts or resumes it, resize
 * forwards the new size, drawFrame flushes queued input events and draws one iteration, and pause
 * suspends it. Frame pacing lives in static fields shared with GravitronLWP and GravitronEngine.
 * frameDelayMs is the target interval, startTime is the time left to sleep, and mode counts frames
 * since the last state change, so throttling only begins after a short unthrottled burst.
 */
package com.daltaro.lwp.gravitron;

import android.os.Environment;
import android.util.Log;

import com.daltaro.lwp.StorageEngine;
import com.daltaro.lwp.utils.GLES2WallpaperService;
import com.daltaro.lwp.utils.GLRenderer;

final class GravitronRenderer implements GLRenderer {

	private GravitronLWP wallpaper;
	private GravitronEngine engine;

	// Last time the drawFrame function kicked in. Used to calculate the time passed between frames.
	private long lastDrawTime;

	// Constructor
	public GravitronRenderer(GravitronLWP wp, GravitronEngine inEngine) {
		wallpaper = wp;
		engine = inEngine;
		lastDrawTime = 0;
	}

	// Initializes the native engine on first use, otherwise resumes it
	@Override
	public final void init() {
		// engineInitialized is static on the service, so the path setup and engine init happen
		// once per process and later surfaces only resume.
		if (!GLES2WallpaperService.engineInitialized) {
			String externalStorage = Environment.getExternalStorageDirectory().getPath(); // sdcard path
			GLES2WallpaperService.nativeEnvJ2C(
					StorageEngine.getExternalDataPath(wallpaper), externalStorage,
					GravitronLWP.settingsPath, StorageEngine.getApkPath(wallpaper));
			GLES2WallpaperService.nativeInitEngine(600, 1024, 2, false);

			GLES2WallpaperService.engineInitialized = true;
		} else {
			// Resume and pause both pass the id of the calling thread to the native side.
			GLES2WallpaperService.nativeResume(Thread.currentThread().getId());
		}
		// With mode reset, 33 frames run unthrottled while active is set (30 counted, then 3 after
		// it is cleared), or 3 frames otherwise, before sleeping begins.
		GravitronLWP.mode = 0;
	}

	@Override
	public final void resize(int width, int height) {
		// Called when the screen is resized.
		Log.i("MyRenderer", "tid=" + Thread.currentThread().getId()
				+ " onSurfaceChanged");
		// Resetting mode restarts the unthrottled burst after a size change.
		GravitronLWP.mode = 0;
		synchronized (GravitronLWP.startTimeLock) {
			GravitronLWP.startTime = 0L;
		}
		GLES2WallpaperService.nativeResize(width, height);
	}

	@Override
	public final void drawFrame() {
		int i;

		int nbEvents = 0;

		// Forward the queued events to the native engine
		engine.eventLock.lock();
		// The whole flush runs under eventLock, and the buffer and eventCount are reset before the
		// lock is released, so each queued event is sent exactly once.
		nbEvents = engine.eventBuffer.size();
		for (i = 0; i < nbEvents; i++)
			GLES2WallpaperService.nativeSendEvent(engine.eventBuffer.get(i));
		engine.eventCount = 0;
		engine.eventBuffer.clear();
		engine.eventLock.unlock();

		// The timestamp is taken just before drawing, so the elapsed time computed below covers
		// only nativeDrawIteration.
		lastDrawTime = System.currentTimeMillis();

		GLES2WallpaperService.nativeDrawIteration();

		// A frameDelayMs of 0 turns off all pacing, and the frame returns right after drawing.
		if (GravitronLWP.frameDelayMs != 0) {
			long currentTime = System.currentTimeMillis();

			// sleep no longer than the target frame rate
			synchronized (GravitronLWP.startTimeLock) {
				// startTime becomes the part of the frame budget the draw did not use. With
				// frameDelayMs 33 and an 8 ms draw it is 25. It goes negative when the draw
				// overran, which skips both sleeps.
				GravitronLWP.startTime = GravitronLWP.frameDelayMs
						- (currentTime - lastDrawTime);
			}

			//
			// While active, we count up to 30 cycles without throttling. After
			// that the wallpaper is treated as inactive and each frame sleeps
			// for the remainder of the frame delay.
			//

			if (GravitronLWP.active && GravitronLWP.mode < 30) {
				GravitronLWP.mode++;
			} else {
				// Reached once 30 active frames have passed, or when active was already false.
				if (GravitronLWP.active)// we just changed status to inactive
				{
					GravitronLWP.active = false;
					GravitronLWP.mode = 0;
				}
				
				// After the switch to inactive, the frames at mode 0, 1 and 2 still run
				// unthrottled.
				if (GravitronLWP.mode <= 2) {
					// we wait still 2 cycles so that the native
					// code processes the particles.
					GravitronLWP.mode++;
				} else {

					// Sleep in chunks of 10 ms.
					while (GravitronLWP.startTime > 10 && GravitronLWP.mode > 2) {
						// Activated once we hit mode 2 and later.
						synchronized (GravitronLWP.startTimeLock) {
							// Sleeping in 10 ms steps means that when startTime is zeroed, as
							// GravitronEngine does on offset and surface changes, the wait ends
							// within 10 ms. With 25 ms left, this loop sleeps 10 ms twice and the
							// sleep below takes the last 5.
							GravitronLWP.startTime -= 10;
						}
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							// Do nothing, just wake up.
						}
					}

					// Sleeps off the remainder left by the 10 ms steps, which is at most 10 ms.
					if (GravitronLWP.startTime > 0 && GravitronLWP.mode > 2) {
						try {
							Thread.sleep(GravitronLWP.startTime);

						} catch (InterruptedException e) {
							// Do nothing, just wake up.
						}
					}

				}

			}
		}
	}

	@Override
	public final void pause() {
		// Passes the calling thread's id, the same way init does for nativeResume.
		GLES2WallpaperService.nativePause(Thread.currentThread().getId());
	}
}
