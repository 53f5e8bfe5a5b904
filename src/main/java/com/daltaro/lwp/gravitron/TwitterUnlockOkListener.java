/*
 * Handles the Ok button of the Twitter unlock dialog. It fetches the typed account's timeline as
 * JSON, scans each tweet's text for the stored MAGIC_KEY and, on a match, sets the unlocked
 * preference. Every outcome ends with a Toast and a call to exitWithReset on the settings
 * activity: key found, key not found, network failure or parse failure. The request runs
 * synchronously inside onClick.
 */
package com.daltaro.lwp.gravitron;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TwitterUnlockOkListener implements DialogInterface.OnClickListener {
	private EditText loginText;
	private TwitterUnlockClick twitterClick;

	// Constructor
	TwitterUnlockOkListener(TwitterUnlockClick twit, EditText login) {
		twitterClick = twit;
		loginText = login;
	}

	// action
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// User clicked Ok
		String loginName = loginText.getText().toString();

		// This is the network code that we run here, using Apache HTTP
		try {
			// We verify the magic unlock key as stored in our preferences
			String magicUnlockKey = twitterClick.settings.prefs.getString(
					"MAGIC_KEY", "");

			// Deal with the network
			String urlText = System.getProperty("twitter.api", "http://api.twitter.com") + "/1/statuses/user_timeline.json?screen_name="
					+ URLEncoder.encode(loginName, "UTF-8");
			HttpResponse response;
			// The connect and read timeouts are both 20000 ms, so a stalled network can hold this
			// call for about 20 s per phase before an IOException reaches the handler below.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet(urlText);
			response = client.execute(get);
			// We get the response 
			if (response.getStatusLine().getStatusCode() == 200) {
				// Only a 200 status is read. Any other status skips the scan and falls through to
				// the not-found Toast after the try block.
				String content = EntityUtils.toString(response.getEntity());
				// The body must be a JSON array of tweet objects. Anything else throws
				// JSONException and shows the Twitter-error Toast.
				JSONArray jsonArray = new JSONArray(content);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonTweet = jsonArray.getJSONObject(i);
					// getString throws JSONException when a tweet has no text field, which ends
					// the whole scan instead of skipping that tweet.
					String tweet = jsonTweet.getString("text");
					// The first tweet that contains the key anywhere in its text wins, and later
					// tweets are not examined.
					if (tweet.contains(magicUnlockKey)) {
						// Great we found the magic key so we will grant an unlock (upgrade) to the full version.
			        	SharedPreferences.Editor ed = twitterClick.settings.prefs.edit();
			        	ed.putBoolean("unlocked",true);
			        	// commit writes synchronously, so the unlocked flag is stored before
			        	// exitWithReset runs.
			        	ed.commit();
			        	
						Toast.makeText(twitterClick.settings.activity,R.string.twitter_unlock_succeeded_message, Toast.LENGTH_LONG).show();
			    		twitterClick.settings.activity.exitWithReset();
			    		// Returning here keeps the not-found Toast at the bottom from also
			    		// showing.
			    		return;
					}
				}
			}
			
		} catch (IOException e) {
			// Connection failures, timeouts and errors while reading the body all end up here.
			Toast.makeText(twitterClick.settings.activity,R.string.twitter_unlock_failed_network,
					Toast.LENGTH_LONG).show();
    		twitterClick.settings.activity.exitWithReset();
    		return;
		} catch (JSONException e) {
			Toast.makeText(twitterClick.settings.activity,R.string.twitter_unlock_failed_twitter_error,
					Toast.LENGTH_LONG).show();
    		twitterClick.settings.activity.exitWithReset();
    		return;
		} catch (Exception e) {
			// Any other failure is reported the same way as a Twitter error.
			Toast.makeText(twitterClick.settings.activity,R.string.twitter_unlock_failed_twitter_error,
					Toast.LENGTH_LONG).show();
    		twitterClick.settings.activity.exitWithReset();
    		return;
		}
		// We didn't find the magic key so we won't unlock yet.
		Toast.makeText(twitterClick.settings.activity,R.string.twitter_unlock_failed_message, Toast.LENGTH_LONG).show();
		// Reached when the status was not 200 or when no tweet held the key.
		twitterClick.settings.activity.exitWithReset();
	}

}
