/*
 * Robolectric tests for loading, resetting and saving presets from the settings screen. All of
 * them work on the "lwp-gravitron" shared preferences that setUp opens after Device.prepare.
 * Built-in presets are checked against the asset files under presets/, and saved presets by
 * reading the files written under StorageEngine.getExternalDataPath. Dialogs are answered through
 * ShadowAlertDialog, and the main looper is idled after each click so that posted work and toasts
 * finish before the asserts.
 */
package com.daltaro.lwp.gravitron;

import static com.daltaro.lwp.gravitron.SettingsTest.click;
import static com.daltaro.lwp.gravitron.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.daltaro.lwp.StorageEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {
	/**
	 * The entries come in pairs: an even index holds the suffix of the "PRESET_" key and the next
	 * index holds the asset name without ".xml"; for example "PSYCHE" loads "lsd.xml".
	 */
	private static final String[] PRESETS = { "ORIGINAL", "original", "PATRIOT", "patriot", "NORTHPOLE", "northpole",
			"MONEY", "money", "LOVE", "love", "PRIDE", "pride", "BOKEH", "bokeh", "DROID", "droid", "PSYCHE", "lsd",
			"POKER", "poker", "FLOWER", "flower", "STARSONFIRE", "stars", "BLACKANDWHITE", "blackwhite", "STPATRICK",
			"stpatrick", "HONEYCOMB", "honeycomb", "ARCHOS", "archos", "PIXELSHADOWING", "pixelshadowing" };

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = Device.prepare();
		prefs = context.getSharedPreferences("lwp-gravitron", 0);
	}

	private String asset(String name) throws Exception {
		return StorageEngine.readStream(context.getAssets().open("presets/" + name));
	}

	@Test
	public void eachPresetItemAppliesItsFileAndCloses() throws Exception {
		for (int i = 0; i < PRESETS.length; i += 2) {
			// "stale" is a key the load must remove; the screen is opened again on every round
			// because each load finishes it.
			prefs.edit().putBoolean("unlocked", true).putInt("stale", 1).commit(); // the pride preset needs the unlock
			GravitronSettings settings = open();
			click(settings, "PRESET_" + PRESETS[i]);
			int color1 = prefs.getInt("color1", 0);
			// Only color1 is compared, and it must appear in the asset as an int entry written
			// exactly in this form.
			assertTrue(PRESETS[i + 1], asset(PRESETS[i + 1] + ".xml").contains("<int name=\"color1\" value=\"" + color1 + "\" />"));
			assertFalse(prefs.contains("stale"));
			assertEquals("Preset loaded", ShadowToast.getTextOfLatestToast());
			assertTrue(settings.isFinishing());
		}
	}

	@Test
	public void loadingKeepsKeyAnimationAndUnlockAndMapsTheOldSkydomeFlag() {
		// The key, the animation speed and the unlock are values that loading must keep;
		// plainColorSkydome is the old flag that loading maps to typeSkydome "1" and then removes.
		prefs.edit().putString("MAGIC_KEY", "K12345678").putString("SHARED_PREFS_ANIMATION", "66")
				.putBoolean("unlocked", true).putBoolean("plainColorSkydome", true).commit();
		// The static call needs no open settings screen.
		GravitronSettings.loadPresetFile(context, prefs, "patriot.xml", false, false);
		assertEquals("K12345678", prefs.getString("MAGIC_KEY", ""));
		assertEquals("66", prefs.getString("SHARED_PREFS_ANIMATION", ""));
		assertTrue(prefs.getBoolean("unlocked", false));
		assertEquals("1", prefs.getString("typeSkydome", ""));
		assertFalse(prefs.contains("plainColorSkydome"));
	}

	@Test
	public void resetStoresSpeed34AndTheOriginalPreset() {
		GravitronSettings settings = open();
		// These values are changed after opening, so the reset is seen to overwrite them with "34"
		// and the original color1.
		prefs.edit().putString("SHARED_PREFS_ANIMATION", "66").putInt("color1", 1).commit();
		click(settings, "SHARED_PREFS_RESET");
		assertEquals("34", prefs.getString("SHARED_PREFS_ANIMATION", ""));
		assertEquals(-14655233, prefs.getInt("color1", 0));
		assertEquals("Settings reset to the original preset", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
	}

	// Saves the current settings under the name through the save item's dialog.
	private static void save(GravitronSettings settings, String name) {
		click(settings, "SHARED_PREFS_PRESETS_SAVE");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void answerOverwrite(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The overwrite question must be the latest dialog; the negative button keeps the existing
		// file and the positive button replaces it.
		assertEquals("A preset with this name exists. Overwrite it?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void saveWritesAndAsksBeforeOverwriting() throws Exception {
		GravitronSettings settings = open();
		File file = new File(StorageEngine.getExternalDataPath(context), "beach.xml");
		save(settings, "beach");
		assertEquals("Preset saved", ShadowToast.getTextOfLatestToast());
		// The first save holds the color1 that the first open loaded from the original preset.
		assertTrue(StorageEngine.readStream(new FileInputStream(file)).contains("value=\"-14655233\""));

		prefs.edit().putInt("color1", 77).commit();
		save(settings, "beach");
		answerOverwrite(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Save cancelled", ShadowToast.getTextOfLatestToast());
		// A cancelled overwrite leaves the earlier file in place, so 77 is not in it.
		assertFalse(StorageEngine.readStream(new FileInputStream(file)).contains("value=\"77\""));

		save(settings, "beach");
		answerOverwrite(AlertDialog.BUTTON_POSITIVE);
		assertTrue(StorageEngine.readStream(new FileInputStream(file)).contains("value=\"77\""));

		save(settings, "");
		assertEquals("Preset not saved: give it a name", ShadowToast.getTextOfLatestToast());
		// An empty name writes nothing, and the only file in the folder is beach.xml, which also
		// shows that saving adds ".xml" to the name.
		assertEquals("[beach.xml]", Arrays.toString(file.getParentFile().list()));
	}

	@Test
	public void aSavedPresetLoadsBackThroughTheList() {
		GravitronSettings settings = open();
		// These values differ from the original preset and are changed again after saving, so the
		// later load can be told apart.
		prefs.edit().putInt("color1", 77).putBoolean("colorCycling", false).commit();
		save(settings, "boxml"); // only its ".xml" ending is cut for the list
		prefs.edit().putInt("color1", 1).putBoolean("colorCycling", true).commit();

		click(settings, "SHARED_PREFS_PRESETS_LOAD");
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		// Request code 2 is how the settings screen recognises the list's result.
		assertEquals(2, request.requestCode);
		LoadPresetsActivity list = Robolectric.buildActivity(LoadPresetsActivity.class, request.intent).setup().get();
		assertEquals("boxml", list.getListAdapter().getItem(0));
		shadowOf(list.getListView()).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The list's result is passed back to the settings screen by hand, and the idle lets the
		// screen apply it and finish.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		idle();

		assertEquals(77, prefs.getInt("color1", 0));
		assertFalse(prefs.getBoolean("colorCycling", true));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aPresetThatCannotBeReadShowsItsToast() {
		GravitronSettings settings = open();
		click(settings, "SHARED_PREFS_PRESETS_LOAD");
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		// The "preset_selected" extra names the file to load; gone.xml does not exist, so the
		// toast names it and the screen stays open.
		shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("preset_selected", "gone.xml"));
		idle();
		assertEquals("Cannot read saved presets:gone.xml", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
	}
}
