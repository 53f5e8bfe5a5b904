/*
 * What the wallpaper's GL thread calls: init when a surface shows, resize on each size change,
 * drawFrame while visible and pause when hidden.
 */
package com.daltaro.lwp.utils;

public interface GLRenderer {
	void init();

	void resize(int width, int height);

	void drawFrame();

	void pause();
}
