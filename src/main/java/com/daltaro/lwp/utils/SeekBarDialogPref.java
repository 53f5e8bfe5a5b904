/*
 * Dialog preference with a seek bar from minValue to maxValue; the value, followed by unitText,
 * shows above the bar, and OK persists it as an int.
 */
package com.daltaro.lwp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltaro.lwp.gravitron.R;

/**
 * The bar runs from 0 to maxValue - minValue, and the stored value is always minValue plus the
 * bar's progress, so the offset has to be added back wherever a value is read out.
 */
public class SeekBarDialogPref extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private int minValue, maxValue;
	private String unitText;
	private SeekBar seekBar;
	private TextView valueText;

	public SeekBarDialogPref(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarDialogPref);
		// Without these attributes the range is 0 to 100, and unitText stays null, which the label
		// treats as "no unit".
		minValue = a.getInt(R.styleable.SeekBarDialogPref_minValue, 0);
		maxValue = a.getInt(R.styleable.SeekBarDialogPref_maxValue, 100);
		unitText = a.getString(R.styleable.SeekBarDialogPref_unitText);
		a.recycle();
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		valueText = new TextView(getContext());
		seekBar = new SeekBar(getContext());
		seekBar.setMax(maxValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		// Before anything is stored, the bar starts at progress 0, which is minValue; a stored
		// value outside the range is clamped by the SeekBar to 0 or its max.
		seekBar.setProgress(getPersistedInt(minValue) - minValue);
		// The label is filled once here, so it shows a value even when setProgress reported no
		// change to the listener.
		onProgressChanged(seekBar, seekBar.getProgress(), false);
		layout.addView(valueText);
		layout.addView(seekBar);
		return layout;
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Example: with minValue 1 and progress 41, the label shows "42", followed by a space and
		// unitText when one is set.
		valueText.setText((minValue + progress) + (unitText == null ? "" : " " + unitText));
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel leaves the stored value as it was, and on OK the change listener can still refuse
		// the value.
		int value = minValue + seekBar.getProgress();
		if (positiveResult && callChangeListener(value))
			persistInt(value);
	}
}
