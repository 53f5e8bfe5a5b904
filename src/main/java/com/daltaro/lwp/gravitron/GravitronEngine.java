/*
 * Wallpaper engine that connects a GravitronRenderer to the base GL engine. It zeroes the shared
 * startTime on surface changes and on rate-limited offset changes, so the renderer's throttle
 * sleep ends early when the wallpaper has to react.
 */
package com.daltaro.lwp.gravitron;

import android.util.Log;
import android.view.SurfaceHolder;

import com.daltaro.lwp.utils.GLES2WallpaperService;
import com.daltaro.lwp.utils.WallpaperEngineBase;

final class GravitronEngine extends WallpaperEngineBase {

	private GravitronLWP lwp, wallpaper;
	private GravitronRenderer renderer;
	private long lastOffsetTime = 0;

	public GravitronEngine(GravitronLWP fwlwp, GravitronLWP wp) {
		super(fwlwp);
		lwp = fwlwp;
		wallpaper = wp;

		// The renderer gets this engine so that drawFrame can drain its eventBuffer under
		// eventLock.
		renderer = new GravitronRenderer(wp, this);
		this.setRenderer(renderer);
	}

	public void onDestroy() {
		super.onDestroy();

		// Dropping the reference after super.onDestroy lets the renderer be collected.
		renderer = null;
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

		long curTime = System.currentTimeMillis();
		// Zeroing is rate-limited to once per frameDelayMs, or per 300 ms if that is shorter. With
		// frameDelayMs 33 and offsets every 10 ms, startTime is zeroed about every 40 ms.
		if (curTime - lastOffsetTime > GravitronLWP.frameDelayMs || curTime - lastOffsetTime > 300) {
			lastOffsetTime = curTime;
			// Force a refresh on the next frame
			synchronized (GravitronLWP.startTimeLock) {
				GravitronLWP.startTime = 0L;
			}
		}

	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int fmt, int width,
			int height) {
		super.onSurfaceChanged(holder, fmt, width, height);
		synchronized (GravitronLWP.startTimeLock) {
			GravitronLWP.startTime = 0L;
		}

	}

	public void onSurfaceCreated(SurfaceHolder holder) {
		// These log lines run only before the native engine's first init.
		if (!GLES2WallpaperService.engineInitialized) {
			Log.i("GravitronLWP", "list all mode available");
			Log.i("GravitronLWP", "end of list");
		}
		super.onSurfaceCreated(holder);

	}

}
