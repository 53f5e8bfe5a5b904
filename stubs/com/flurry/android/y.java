/*
 * Stand-in for the Flurry analytics SDK, which can't be had here: the session agent y and the
 * package-private classes below it hold just the members that t.java, u.java and x.java use, log
 * what they are given and let the code go on.
 */
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public final class y {
	static long i = 10000;
	static boolean n = false;

	final List<Object> E = new ArrayList<Object>();
	final Handler p = new Handler(Looper.getMainLooper());
	final o W = new o();

	static void access$600(y agent) {
		Log.i("Flurry", "report of " + agent.E.size() + " events");
	}

	void e() {
		Log.i("Flurry", "events flushed");
	}
}

final class m implements Runnable {
	private final x owner;

	m(x owner) {
		this.owner = owner;
	}

	public void run() {
		Log.i("Flurry", "delayed run of " + owner);
	}
}

final class o {
	void b() {
		Log.i("Flurry", "ad host refreshed");
	}

	// The stand-in has no ad images to hand out.
	a a(String name) {
		return null;
	}
}

final class a {
	byte[] e;
}

final class q {
	a h;
	String c, d;
}

final class aj {
	q b;
}

final class w {
	String b, c, d, g, j;
	int e, f, h, i, k, l, m, n, o, p, q;
}

final class z {
	w d;
}

final class f {
	static int a(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	static void a(Context context, ImageView view, int width, int height) {
		view.setMinimumWidth(width);
		view.setMinimumHeight(height);
	}
}
