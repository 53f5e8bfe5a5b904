/*
 * Wallpaper engine that runs a GLRenderer on a GL thread of its own, on an EGL14 GLES2 context
 * made on the engine's surface, and queues touches and offset changes for the renderer.
 */
package com.daltaro.lwp.utils;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.daltaro.lwp.EMCommandEvent;
import com.daltaro.lwp.EMEvent;
import com.daltaro.lwp.EMMouseEvent;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each engine owns at most one GLThread at a time; it is made in onSurfaceCreated and ended before
 * the surface or the engine goes away.
 */
public class WallpaperEngineBase extends WallpaperService.Engine {
	// Command of the EMCommandEvent that carries the home screen offsets.
	public static final int COMMAND_OFFSETS = 0;

	// Events waiting for the renderer; eventLock guards eventBuffer and eventCount.
	public final ReentrantLock eventLock = new ReentrantLock();
	public final ArrayList<EMEvent> eventBuffer = new ArrayList<EMEvent>();
	/**
	 * Only queueEvent adds to eventBuffer and eventCount, so whatever reads them must hold
	 * eventLock while it reads or clears both.
	 */
	public int eventCount = 0;

	private GLRenderer renderer;
	private GLThread glThread;

	public WallpaperEngineBase(WallpaperService service) {
		service.super();
	}

	/**
	 * The renderer has to be set before the surface is created, because the GL thread calls it as
	 * soon as the wallpaper is visible.
	 */
	public void setRenderer(GLRenderer r) {
		renderer = r;
	}

	@Override
	public void onCreate(SurfaceHolder holder) {
		super.onCreate(holder);
		// Without this call the engine gets no onTouchEvent calls at all.
		setTouchEventsEnabled(true);
	}

	@Override
	public void onDestroy() {
		endGLThread();
		super.onDestroy();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		// The thread starts with the current visibility, so a surface made while hidden draws
		// nothing until onVisibilityChanged(true).
		glThread = new GLThread(holder, isVisible());
		glThread.start();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// The size is handed over, not applied: the GL thread reads it before its next frame, and
		// several changes between two frames give one resize.
		if (glThread != null)
			glThread.setSize(width, height);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// The surface may only go once the GL thread has let go of it.
		endGLThread();
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (glThread != null)
			glThread.setVisible(visible);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		EMMouseEvent mouseEvent = new EMMouseEvent();
		mouseEvent.mID = event.getPointerId(index);
		mouseEvent.mAction = event.getActionMasked();
		mouseEvent.mX = event.getX(index);
		mouseEvent.mY = event.getY(index);
		// For move events getActionIndex is 0, so only the first pointer's position is queued.
		queueEvent(mouseEvent);
		super.onTouchEvent(event);
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		// Only the x and y offsets and the x step go to the renderer; the y step and the pixel
		// offsets are dropped.
		queueEvent(new EMCommandEvent(COMMAND_OFFSETS, xOffset, yOffset, xOffsetStep));
	}

	private void queueEvent(EMEvent event) {
		// These are called from the engine callbacks while the GL side may be reading, so the lock
		// keeps the buffer and the count in step.
		eventLock.lock();
		eventBuffer.add(event);
		eventCount++;
		eventLock.unlock();
	}

	private void endGLThread() {
		if (glThread != null) {
			// end() joins the thread, so the caller blocks until the GL thread has released its
			// surface and context.
			glThread.end();
			glThread = null;
		}
	}

	private final class GLThread extends Thread {
		private final SurfaceHolder holder;
		/**
		 * These fields are guarded by the thread's monitor; the engine callbacks write them and
		 * run reads them.
		 */
		private boolean visible, sizeChanged, exit;
		private int width, height;

		GLThread(SurfaceHolder h, boolean v) {
			super("GLThread");
			holder = h;
			visible = v;
		}

		synchronized void setVisible(boolean v) {
			visible = v;
			notifyAll();
		}

		synchronized void setSize(int w, int h) {
			width = w;
			height = h;
			sizeChanged = true;
			notifyAll();
		}

		/**
		 * If the join is interrupted, end interrupts the GL thread, which turns its wait into an
		 * exit, and returns without waiting for it to finish.
		 */
		void end() {
			synchronized (this) {
				exit = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				interrupt();
			}
		}

		@Override
		public void run() {
			EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			EGL14.eglInitialize(display, version, 0, version, 1);
			// The config asks for a GLES2-renderable surface with 8-bit red, green and blue and a
			// 16-bit depth buffer, and only the first match is kept.
			int[] configAttribs = { EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_RED_SIZE, 8,
					EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			int[] configCount = new int[1];
			EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, configCount, 0);
			EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
					new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
			EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], holder,
					new int[] { EGL14.EGL_NONE }, 0);
			// The context is current on this thread only, so every renderer call has to happen
			// inside run.
			EGL14.eglMakeCurrent(display, surface, surface, context);

			// running records whether init has been called since the last pause; it starts false
			// so that the first visible frame calls init.
			boolean running = false;
			while (true) {
				boolean resize;
				int w, h;
				synchronized (this) {
					// While the wallpaper is hidden, the renderer is paused once and the thread
					// waits; setVisible, setSize and end all wake it.
					while (!exit && !visible) {
						if (running) {
							renderer.pause();
							running = false;
						}
						try {
							wait();
						} catch (InterruptedException e) {
							exit = true;
						}
					}
					if (exit)
						break;
					// The size is copied under the lock and the flag is cleared, so the renderer
					// runs outside the lock and a change that arrives during a frame is kept for
					// the next one.
					resize = sizeChanged;
					sizeChanged = false;
					w = width;
					h = height;
				}
				// After every hide and show, init runs again before the frame; a re-init gets no
				// resize unless the size changed while the wallpaper was hidden.
				if (!running) {
					renderer.init();
					running = true;
				}
				if (resize)
					renderer.resize(w, h);
				// No delay is added between frames here; the loop draws again as soon as the
				// buffers are swapped.
				renderer.drawFrame();
				EGL14.eglSwapBuffers(display, surface);
			}
			// Leaving while visible pauses once more, so calls to init and pause stay paired.
			if (running)
				renderer.pause();

			// The context is released before the surface and context are destroyed;
			// onSurfaceDestroyed waits for this through end's join.
			EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(display, surface);
			EGL14.eglDestroyContext(display, context);
		}
	}
}
