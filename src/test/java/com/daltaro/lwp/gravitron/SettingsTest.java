/*
 * Robolectric tests for the settings screen: the key and preset made on the first open, how a
 * change reaches the native engine, the settings file and the frame delay, the enabling rules
 * among the colour options, and the values stored by the picker and speed dialogs. open and click
 * are shared with the other test classes; click idles the main looper so that posted work finishes
 * before the caller asserts.
 */
package com.daltaro.lwp.gravitron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.daltaro.lwp.StorageEngine;
import com.daltaro.lwp.utils.NativeProbe;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Every key listed here must have a click listener once the screen is open.
	 */
	static final String[] CLICKABLE = { "SHARED_PREFS_BUYPRO", "SHARED_PREFS_UNLOCK_SENDATWITTER",
			"SHARED_PREFS_UNLOCK_VRFYTWITTER", "PRESET_ORIGINAL", "PRESET_PATRIOT", "PRESET_NORTHPOLE", "PRESET_MONEY",
			"PRESET_LOVE", "PRESET_PRIDE", "PRESET_BOKEH", "PRESET_DROID", "PRESET_PSYCHE", "PRESET_POKER",
			"PRESET_FLOWER", "PRESET_STARSONFIRE", "PRESET_BLACKANDWHITE", "PRESET_STPATRICK", "PRESET_HONEYCOMB",
			"PRESET_ARCHOS", "PRESET_PIXELSHADOWING", "SHARED_PREFS_PRESETS_SAVE", "SHARED_PREFS_PRESETS_LOAD",
			"SHARED_PREFS_FEEDBACK_COMMENT", "SHARED_PREFS_FEEDBACK_SEND_A_TWEET", "SHARED_PREFS_FEEDBACK_MAIL",
			"SHARED_PREFS_RESET", "SHARED_PREFS_ABOUT", "allColors", "colorCycling" };

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = Device.prepare();
		prefs = context.getSharedPreferences("lwp-gravitron", 0);
	}

	static GravitronSettings open() {
		return Robolectric.buildActivity(GravitronSettings.class).setup().get();
	}

	static void click(GravitronSettings settings, String key) {
		// performClick on the preference screen follows the same path as a tap, including the
		// click listener and any dialog.
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstOpenMakesTheKeyAndLoadsTheOriginalPreset() throws Exception {
		GravitronSettings settings = open();
		StringBuilder hex = new StringBuilder(); // the MD5 of the device id, bytes not zero-padded
		for (byte b : MessageDigest.getInstance("MD5").digest(Device.ANDROID_ID.getBytes()))
			hex.append(Integer.toHexString(0xFF & b));
		String key = prefs.getString("MAGIC_KEY", "");
		assertEquals("K" + hex.substring(0, 8), key);
		assertEquals(-14655233, prefs.getInt("color1", 0));
		assertFalse(settings.isFinishing());
		for (String item : CLICKABLE)
			assertNotNull(item, settings.findPreference(item).getOnPreferenceClickListener());

		// A second open keeps both the key and the changed colour, so the first-run setup does not
		// run again.
		prefs.edit().putInt("color1", 5).commit();
		settings.finish();
		open();
		assertEquals(key, prefs.getString("MAGIC_KEY", ""));
		assertEquals(5, prefs.getInt("color1", 0));
	}

	@Test
	public void aChangeReachesTheNativeEngineAndTheSettingsFile() throws Exception {
		File file = new File(StorageEngine.getInternalFilesPath(context), "lwp-gravitron.xml");
		// settingsPath is set before open so that the screen writes the settings to this file.
		GravitronLWP.settingsPath = file.getPath();
		open();
		// The count is read after open and before the commit, so a single commit must add exactly
		// one change.
		long changes = NativeProbe.get("changes");
		prefs.edit().putInt("color2", 12345).commit();
		assertEquals(changes + 1, NativeProbe.get("changes"));
		assertTrue(StorageEngine.readStream(new FileInputStream(file)).contains("<int name=\"color2\" value=\"12345\" />"));
	}

	@Test
	public void animationSpeedSetsTheFrameDelayAndFallsBackTo33() {
		open();
		prefs.edit().putString("SHARED_PREFS_ANIMATION", "16").commit();
		assertEquals(16, GravitronLWP.frameDelayMs);
		prefs.edit().putString("SHARED_PREFS_ANIMATION", "fast").commit();
		// "fast" is not a number, so the delay falls back to 33.
		assertEquals(33, GravitronLWP.frameDelayMs);
	}

	private static boolean[] pickers(GravitronSettings settings) {
		// Entry i holds the enabled state of "color" + (i + 1), so index 0 is color1 and index 7
		// is color8.
		boolean[] enabled = new boolean[8];
		for (int i = 0; i < 8; i++)
			enabled[i] = settings.findPreference("color" + (i + 1)).isEnabled();
		return enabled;
	}

	private GravitronSettings openWithColors(boolean allColors, boolean cycling) {
		// The key and the two switches are stored before open, so the screen starts from these
		// switch states.
		prefs.edit().putString("MAGIC_KEY", "K00000000").putBoolean("allColors", allColors).putBoolean("colorCycling", cycling).commit();
		return open();
	}

	@Test
	public void allColorsLocksThePickersAndCycling() {
		GravitronSettings settings = openWithColors(true, true);
		assertFalse(settings.findPreference("colorCycling").isEnabled());
		assertEquals("[false, false, false, false, false, false, false, false]", Arrays.toString(pickers(settings)));

		click(settings, "allColors"); // off
		assertTrue(settings.findPreference("colorCycling").isEnabled());
		assertEquals("[true, true, true, true, true, true, true, true]", Arrays.toString(pickers(settings)));

		// Turning allColors on forces colorCycling on and locks it, while colorCyclingSpeed stays
		// usable.
		click(settings, "allColors"); // on again: cycling forced on and locked
		assertTrue(prefs.getBoolean("colorCycling", false));
		assertFalse(settings.findPreference("colorCycling").isEnabled());
		assertTrue(settings.findPreference("colorCyclingSpeed").isEnabled());
	}

	@Test
	public void cyclingOffLeavesTwoPickersAndNoSpeed() {
		GravitronSettings settings = openWithColors(false, false);
		assertFalse(settings.findPreference("colorCyclingSpeed").isEnabled());
		// With cycling off, only the first two pickers can be changed.
		assertEquals("[true, true, false, false, false, false, false, false]", Arrays.toString(pickers(settings)));

		click(settings, "colorCycling"); // on
		assertTrue(settings.findPreference("colorCyclingSpeed").isEnabled());
		assertEquals("[true, true, true, true, true, true, true, true]", Arrays.toString(pickers(settings)));

		click(settings, "colorCycling"); // off
		assertFalse(settings.findPreference("colorCyclingSpeed").isEnabled());
		assertEquals("[true, true, false, false, false, false, false, false]", Arrays.toString(pickers(settings)));
	}

	private static void seekBars(View view, List<SeekBar> found) {
		// The tree is walked depth first, so the bars are collected in layout order, which is the
		// order pick fills them in.
		if (view instanceof SeekBar)
			found.add((SeekBar) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				seekBars(((ViewGroup) view).getChildAt(i), found);
	}

	// Opens the preference's dialog, moves its seek bars to the given values and presses OK.
	private static void pick(GravitronSettings settings, String key, int... values) {
		click(settings, key);
		AlertDialog dialog = (AlertDialog) ((DialogPreference) settings.findPreference(key)).getDialog();
		List<SeekBar> bars = new ArrayList<SeekBar>();
		seekBars(dialog.getWindow().getDecorView(), bars);
		// The number of bars found must equal the number of values given; for a colour picker
		// whose alpha bar is hidden that is three.
		assertEquals(values.length, bars.size());
		for (int i = 0; i < values.length; i++)
			bars.get(i).setProgress(values[i]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Cycling is on, so every picker and the speed item are enabled before their dialogs open.
	 */
	@Test
	public void pickerAndSpeedDialogsStoreTheirValues() {
		GravitronSettings settings = openWithColors(false, true);
		pick(settings, "color3", 0x12, 0x34, 0x56);
		// The three bars are red, green and blue, and the hidden alpha bar was set to 255 when the
		// dialog was built, so 0x12, 0x34 and 0x56 give 0xFF123456.
		assertEquals(0xFF123456, prefs.getInt("color3", 0));
		pick(settings, "colorCyclingSpeed", 41);
		assertEquals(42, prefs.getInt("colorCyclingSpeed", 0)); // the bar starts at minValue 1
	}
}
