/*
 * Preference that shows its colour as a swatch of swatchSize; its dialog mixes a colour with red,
 * green and blue seek bars (and alpha when alphaSlider is set) and OK persists it as an int.
 * defaultColor stands until a colour is stored.
 */
package com.daltaro.lwp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.daltaro.lwp.gravitron.R;

public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private int defaultColor;
	private boolean alphaSlider;
	private final GradientDrawable swatch = new GradientDrawable();
	// alpha, red, green and blue bars; the alpha bar is only shown with alphaSlider
	private final SeekBar[] bars = new SeekBar[4];
	private View preview;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerPreference);
		defaultColor = a.getColor(R.styleable.ColorPickerPreference_defaultColor, Color.WHITE);
		alphaSlider = a.getBoolean(R.styleable.ColorPickerPreference_alphaSlider, false);
		int size = a.getDimensionPixelSize(R.styleable.ColorPickerPreference_swatchSize, 32);
		a.recycle();
		swatch.setSize(size, size);
		setIcon(swatch);
	}

	@Override
	protected void onBindView(View view) {
		// The swatch is the preference's icon, so each redraw shows the stored colour.
		swatch.setColor(getPersistedInt(defaultColor));
		super.onBindView(view);
	}

	@Override
	protected View onCreateDialogView() {
		int color = getPersistedInt(defaultColor);
		int[] channels = { Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color) };
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(getContext());
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, swatch.getIntrinsicHeight() * 2);
		for (int i = 0; i < 4; i++) {
			bars[i] = new SeekBar(getContext());
			bars[i].setMax(255);
			bars[i].setProgress(alphaSlider || i > 0 ? channels[i] : 255);
			bars[i].setOnSeekBarChangeListener(this);
			if (alphaSlider || i > 0)
				layout.addView(bars[i]);
		}
		preview.setBackgroundColor(pickedColor());
		return layout;
	}

	private int pickedColor() {
		return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		preview.setBackgroundColor(pickedColor());
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		int color = pickedColor();
		if (positiveResult && callChangeListener(color)) {
			persistInt(color);
			notifyChanged();
		}
	}
}
