/*
 * Tests the unlock section of the settings screen under Robolectric. It checks that the share
 * button's message carries the stored key. It runs the verify dialog against three local
 * endpoints: a timeline server, a closed port and a server that answers with HTML. It also covers
 * Cancel, and how the stored unlocked flag switches the screen. The tests share the preferences
 * file, the server field that tearDown stops, and the twitter.api system property that verify sets
 * and tearDown clears.
 */
package com.daltaro.lwp.gravitron;

import static com.daltaro.lwp.gravitron.SettingsTest.click;
import static com.daltaro.lwp.gravitron.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import timeline.TimelineServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	private SharedPreferences prefs;
	private HttpServer server;

	@Before
	public void setUp() {
		// Mode 0 is Context.MODE_PRIVATE; this is the same lwp-gravitron file the assertions read
		// and write.
		prefs = Device.prepare().getSharedPreferences("lwp-gravitron", 0);
	}

	@After
	public void tearDown() {
		// Only some tests start a server, so the field stays null in the others; stop(0) closes it
		// at once.
		if (server != null)
			server.stop(0);
		// Clearing the property keeps one test's URL from carrying into the next test in the same
		// JVM.
		System.clearProperty("twitter.api");
	}

	@Test
	public void theUnlockMessageCarriesTheKey() {
		GravitronSettings settings = open();
		click(settings, "SHARED_PREFS_UNLOCK_SENDATWITTER");
		// getNextStartedActivity returns the intent the click launched, so nothing has to actually
		// handle it.
		Intent tweet = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		// The expected text is the message string, one space, then MAGIC_KEY, or an empty key if
		// none is stored.
		assertEquals(settings.getString(R.string.twitter_unlock_message) + " " + prefs.getString("MAGIC_KEY", ""),
				tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Opens the verify dialog, types the login and presses the given button.
	private GravitronSettings verify(String api, int button) {
		System.setProperty("twitter.api", api);
		GravitronSettings settings = open();
		click(settings, "SHARED_PREFS_UNLOCK_VRFYTWITTER");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("someone");
		dialog.getButton(button).performClick();
		// Runs everything queued on the main looper, so the button's handling and any toast it
		// posts are done before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/**
	 * A failed check shows the given toast, leaves unlocked false and still finishes the screen.
	 */
	private void assertStillLocked(GravitronSettings settings, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("unlocked", false));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void anEmptyTimelineDoesNotUnlock() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		server = TimelineServer.start(0);
		GravitronSettings settings = verify("http://127.0.0.1:" + server.getAddress().getPort(), AlertDialog.BUTTON_POSITIVE);
		assertStillLocked(settings, "The unlock message was not found in your tweets");
	}

	@Test
	public void noServerGivesTheNetworkToast() throws Exception {
		// Binds a free loopback port and closes it at once, so the URL names a port where nothing
		// listens.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		assertStillLocked(verify("http://127.0.0.1:" + port, AlertDialog.BUTTON_POSITIVE),
				"Network error: the tweets could not be read");
	}

	@Test
	public void anAnswerThatIsNoJsonArrayGivesTheTwitterErrorToast() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The declared length 6 matches the six bytes written, and close() ends the exchange.
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		server.start();
		assertStillLocked(verify("http://127.0.0.1:" + server.getAddress().getPort(), AlertDialog.BUTTON_POSITIVE),
				"Twitter error: the tweets could not be read");
	}

	@Test
	public void cancelJustCloses() {
		// With the negative button the URL is never checked here; the test expects no toast, a
		// dismissed dialog and a screen left open.
		GravitronSettings settings = verify("http://127.0.0.1:9", AlertDialog.BUTTON_NEGATIVE);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void theUnlockEnablesPrideAndClosesTheUnlockSection() {
		GravitronSettings settings = open();
		assertFalse(settings.findPreference("PRESET_PRIDE").isEnabled());
		assertTrue(settings.findPreference("SHARED_PREFS_UNLOCK_CATEGORY").isEnabled());

		prefs.edit().putBoolean("unlocked", true).commit(); // as a found key stores it
		// Opening a new screen makes it read the flag again.
		settings = open();
		assertTrue(settings.findPreference("PRESET_PRIDE").isEnabled());
		assertFalse(settings.findPreference("SHARED_PREFS_UNLOCK_CATEGORY").isEnabled());
	}
}
