/*
 * Robolectric tests that the about dialog and the feedback, buy and tweet items of the settings
 * screen start the expected activities. Each test calls Device.prepare first, opens the settings
 * screen through SettingsTest.open, clicks preferences by key through SettingsTest.click, and
 * reads the started intents in order from the activity's shadow.
 */
package com.daltaro.lwp.gravitron;

import static com.daltaro.lwp.gravitron.SettingsTest.click;
import static com.daltaro.lwp.gravitron.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
	private static final String STORE_PAGE = "market://details?id=com.daltaro.lwp.gravitron";

	@Test
	public void aboutDialogShowsTheVersionAndOpensItsPages() {
		Device.prepare();
		GravitronSettings settings = open();
		click(settings, "SHARED_PREFS_ABOUT");
		// The about item starts AboutActivity, which is then built from that same intent so it
		// runs with what the settings screen sent.
		Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
		// The about content lives in an AlertDialog, so its views are looked up on the dialog and
		// not on the activity.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version: 1.0", ((TextView) dialog.findViewById(R.id.id_about_version)).getText().toString());

		// views and pages are paired by index; the image and the link lead to the same site.
		int[] views = { R.id.id_about_image, R.id.id_about_twitter, R.id.id_about_link, R.id.id_about_other_products };
		String[] pages = { "http://www.example.com/gravitron", "http://twitter.example.com/gravitron",
				"http://www.example.com/gravitron", "market://search?q=pub:daltaro" };
		for (int i = 0; i < views.length; i++) {
			dialog.findViewById(views[i]).performClick();
			// getNextStartedActivity hands back the started intents in order, so each click is
			// checked against the intent that click started.
			Intent page = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}

		dialog.cancel();
		// Idling runs the work posted by the cancel; the about activity is expected to finish once
		// its dialog is cancelled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackAndBuyOpenTheirScreens() {
		Device.prepare();
		GravitronSettings settings = open();
		click(settings, "SHARED_PREFS_FEEDBACK_COMMENT");
		assertEquals(STORE_PAGE, shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, "SHARED_PREFS_BUYPRO");
		Intent buy = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(STORE_PAGE, buy.getDataString());

		click(settings, "SHARED_PREFS_FEEDBACK_SEND_A_TWEET");
		Intent tweet = shadowOf(settings).getNextStartedActivity();
		// Without checkActivities, Robolectric records this explicit intent even though no such
		// app is installed.
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		assertEquals(settings.getString(R.string.twitter_support_message), tweet.getStringExtra(Intent.EXTRA_TEXT));

		click(settings, "SHARED_PREFS_FEEDBACK_MAIL");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("model:"));
	}

	@Test
	public void withoutTheTwitterAppTheTweetGoesToTheClipboard() {
		Context context = Device.prepare();
		// With checkActivities on, starting an activity that nothing resolves fails, just as it
		// would without the Twitter app, so the screen falls back to the dialog checked below.
		shadowOf((Application) context).checkActivities(true);
		GravitronSettings settings = open();
		click(settings, "SHARED_PREFS_FEEDBACK_SEND_A_TWEET");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Twitter app not found", shadowOf(dialog).getTitle().toString());
		// Pressing OK is what copies the support message to the clipboard.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(settings.getString(R.string.twitter_support_message), clipboard.getText().toString());
	}
}
