/*
 * Reads back what the stand-in renderer (stubs/gravitron.c) was told, for the tests.
 */
package com.daltaro.lwp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NativeProbe {
	static {
		System.loadLibrary("gravitron");
	}

	private static native String nativeState();

	// One count of the renderer's state: init, resume, pause, running, width, height, frames,
	// mouse, command or changes.
	public static long get(String name) {
		Matcher matcher = Pattern.compile("\\b" + name + "=(-?\\d+)").matcher(nativeState());
		matcher.find();
		return Long.parseLong(matcher.group(1));
	}
}
