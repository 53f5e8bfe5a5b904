/*
 * Preference that shows the icon given by its one attribute.
 */
package com.daltaro.lwp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;

import com.daltaro.lwp.gravitron.R;

/**
 * The icon comes only from the styled attribute; when it is missing, getDrawable returns null and
 * the preference shows no icon.
 */
public class IconPreferenceScreen extends Preference {

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The typed array is recycled only after the drawable has been read, since a recycled
		// array must not be used again.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconPreferenceScreen);
		setIcon(a.getDrawable(R.styleable.IconPreferenceScreen_icon));
		a.recycle();
	}
}
