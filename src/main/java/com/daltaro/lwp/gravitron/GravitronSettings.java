/*
 * Settings screen for the live wallpaper, backed by the "lwp-gravitron" shared preferences, which
 * also loads, saves and resets presets. A preset is an XML map of int, boolean and string entries:
 * applyXmlPresets clears the preferences but keeps MAGIC_KEY, SHARED_PREFS_ANIMATION and unlocked,
 * then copies each entry in, and savePresetFile writes the same format back out. onCreate seeds a
 * MAGIC_KEY and the original preset on first run, attaches a click listener to each preset,
 * feedback and color entry, and sets which color pickers are enabled. Each later preference change
 * either updates the frame delay or notifies the native renderer and rewrites
 * GravitronLWP.settingsPath.
 */
package com.daltaro.lwp.gravitron;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.daltaro.lwp.StorageEngine;
import com.daltaro.lwp.utils.ColorPickerPreference;
import com.daltaro.lwp.utils.GLES2WallpaperService;
import com.daltaro.lwp.utils.IconPreferenceScreen;
import com.daltaro.lwp.utils.SeekBarDialogPref;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("deprecation")
public class GravitronSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Set to this in onCreate; used as the Toast context when a saved preset file cannot be read
	 * in onActivityResult.
	 */
	GravitronSettings activity;
	/**
	 * Set in onCreate so onDestroy can unregister the listener; onSharedPreferenceChanged
	 * reassigns it to the instance it is handed.
	 */
	SharedPreferences prefs;

	/* Returns the package name of the package holding the given component class,
	 * return "" if no package name is found
	 */
	public static String findPackageName(Context ctx, Class cls)
	{
		String packageName;
		try
		{
			// ComponentName built from a Context takes that context's package name, so the lookup
			// confirms the context's own package is installed; if it is not, the catch yields the
			// empty string.
			ComponentName name=new ComponentName(ctx, cls);
			packageName=ctx.getPackageManager().getPackageInfo(name.getPackageName(), 0).packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			packageName="";
		}
		return packageName;
	}

	// MD5 digest of the data as hex digits (no zero padding per byte)
	private static String md5Hex(byte[] data)
	{
		try
		{
			MessageDigest md5=MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(data);
			byte[] result=md5.digest();
			StringBuffer buf=new StringBuffer();
			for(int i=0; i<result.length; i++)
				buf.append(Integer.toHexString(0xFF & result[i]));
			return buf.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Returns null when no MD5 implementation is available.
			return null;
		}
	}

	/**
	 * Sends the text to the official client's post activity by explicit class name; when that
	 * activity is absent, shows a dialog containing the text whose OK button hands it to
	 * ClipboardCopyListener.
	 */
	public static void shareViaTwitter(GravitronSettings settings, String string_to_paste)
	{
		/* To share messages via twitter, the intent points to the
		 * com.twitter.android.PostActivity of the twitter app.
		 */
		try
		{
			Intent twitterintent=new Intent();
			twitterintent.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
			twitterintent.setType("text/plain");
			twitterintent.putExtra(Intent.EXTRA_TEXT, string_to_paste);
			settings.startActivity(twitterintent);
		}
		catch (ActivityNotFoundException e)
		{
			/* We fall here if the official Twitter client is not installed, so we warn the user;
			 * the OK button hands the text over to the clipboard listener.
			 */
			String msg=settings.getResources().getString(R.string.twitter_official_tweet_this_message)+"\n\n"+string_to_paste;
			msg+="\n\n"+settings.getResources().getString(R.string.twitter_official_copied_in_clipboard);
			AlertDialog.Builder builder=new AlertDialog.Builder(settings);
			builder.setTitle(R.string.twitter_official_client_notfound);
			builder.setMessage(msg);
			// With cancel disabled, the OK button and its ClipboardCopyListener are the only way
			// to dismiss the dialog.
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new ClipboardCopyListener(settings, string_to_paste));
			builder.show();
		}
	}

	/**
	 * Replaces every preference with the entries of the given preset XML while keeping three keys.
	 * The commit sits in finally, so a parse or IO error still leaves the cleared state, the kept
	 * keys and any entries read before the error.
	 */
	private static void applyXmlPresets(final String xml, SharedPreferences prefs)
	{
		SharedPreferences.Editor editor=prefs.edit();
		/* Preserve following keys:
		 * MAGIC_KEY
		 * SHARED_PREFS_ANIMATION
		 * unlocked
		 */
		String magic_key=prefs.getString("MAGIC_KEY", "");
		String animation=prefs.getString("SHARED_PREFS_ANIMATION", "");
		boolean unlocked=prefs.getBoolean("unlocked", false);

		// clear only takes effect at commit, so reads through prefs below still see the old
		// values, which is what lets the plainColorSkydome test work.
		editor.clear(); // removes all

		Log.d("gravitron", "plainColorSkydome="+prefs.getBoolean("plainColorSkydome", false));
		// An old true plainColorSkydome flag is converted to typeSkydome "1"; the old key itself
		// does not survive unless the preset XML sets it again.
		if(prefs.getBoolean("plainColorSkydome", false)) // handle the old plainColorSkydome flag
		{
			editor.putString("typeSkydome", "1"); // plain color skydome selected
			Log.d("gravitron", "detected old plainColorSkydome");
		}
		// Puts on the same editor are applied after the clear at commit, so these keys survive; a
		// preset entry with the same name, put later, overrides them.
		editor.putString("MAGIC_KEY", magic_key);
		editor.putString("SHARED_PREFS_ANIMATION", animation);
		editor.putBoolean("unlocked", unlocked);

		try
		{
			XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser=factory.newPullParser();
			parser.setInput(new StringReader(xml));
			// first goes to the beginning of the document
			parser.next();
			int eventType=parser.getEventType();

			while(eventType!=XmlPullParser.END_DOCUMENT)
			{
				if(eventType==XmlPullParser.START_DOCUMENT)
					;
				else if(eventType==XmlPullParser.START_TAG)
				{
					if(parser.getName().compareTo("map")==0)
						readPresetEntries(parser, editor);
				}
				eventType=parser.next();
			}
		}
		catch(IOException e)
		{
			Log.e("GRAVITRON-ERROR", "IO exception in parsing XML: "+xml);
		}
		catch(XmlPullParserException e)
		{
			Log.e("GRAVITRON-ERROR", "XMLParser exception in parsing XML: "+xml);
		}
		finally
		{
			editor.commit();
		}
	}

	/**
	 * Reads the entries after a map start tag until the matching map end tag or document end,
	 * putting each int, boolean and string element under its name attribute. A boolean is true
	 * only when its value equals "true" ignoring case, so "TRUE" gives true and "yes" gives false.
	 * Parse and IO errors end the loop silently, keeping the entries already put.
	 */
	private static void readPresetEntries(XmlPullParser parser, SharedPreferences.Editor editor)
	{
		try
		{
			parser.next();
			int eventType=parser.getEventType();

			while(eventType!=XmlPullParser.END_DOCUMENT && !(eventType==XmlPullParser.END_TAG && parser.getName().compareTo("map")==0))
			{
				if(eventType==XmlPullParser.START_TAG && parser.getName().compareTo("int")==0)
					editor.putInt(parser.getAttributeValue(null, "name"), Integer.parseInt(parser.getAttributeValue(null, "value")));
				else if(eventType==XmlPullParser.START_TAG && parser.getName().compareTo("boolean")==0)
				{
					String key=parser.getAttributeValue(null, "name");
					if(parser.getAttributeValue(null, "value").compareToIgnoreCase("true")==0)
						editor.putBoolean(key, true);
					else
						editor.putBoolean(key, false);
				}
				else if(eventType==XmlPullParser.START_TAG && parser.getName().compareTo("string")==0)
					editor.putString(parser.getAttributeValue(null, "name"), parser.nextText());
				eventType=parser.next();
			}
		}
		catch(XmlPullParserException e)
		{
		}
		catch(IOException e)
		{
		}
	}

	/**
	 * Reads assets/presets/presetName as text and applies it; an unreadable asset is only logged
	 * and nothing is applied. Returns true in every case.
	 */
	public static boolean loadPresetFile(Context ctx, SharedPreferences prefs, String presetName, boolean asReset, boolean reloadLwp)
	{
		try
		{
			String xml_to_parse=StorageEngine.readStream(ctx.getAssets().open("presets/"+presetName));

			applyXmlPresets(xml_to_parse, prefs);
		}
		catch(IOException e)
		{
			Log.e("GRAVITRON-ERROR", e.toString());
		}
		// The toast appears only when reloadLwp is set, worded as a reset when asReset is true and
		// as a preset load otherwise.
		if(reloadLwp==true)
		{
			int msg_resource_id;
			if(asReset==true)
				msg_resource_id=R.string.msg_reset_succeeded;
			else
				msg_resource_id=R.string.msg_load_preset_succeeded;
			Toast.makeText(ctx, ctx.getResources().getString(msg_resource_id), Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/**
	 * Serializes every preference into the map format readPresetEntries reads: strings as element
	 * text, ints and booleans as value attributes, so an int colorCyclingSpeed of 5 becomes <int
	 * name="colorCyclingSpeed" value="5" />. Any other value type is logged and left out, and null
	 * values add nothing. Returns the result of StorageEngine.writeText.
	 */
	static public boolean savePresetFile(SharedPreferences prefs, String filePath)
	{
		String xml="<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n";
		xml+="<map>\n";
		Map<String,?> keys=prefs.getAll();
		for(String entry: keys.keySet())
		{
			Object object=keys.get(entry);
			String xmlItem="";

			if(object instanceof java.lang.String)
				xmlItem="<string name=\""+entry+"\">"+object+"</string>\n";
			else if(object instanceof java.lang.Integer)
				xmlItem="<int name=\""+entry+"\" value=\""+object+"\" />\n";
			else if(object instanceof java.lang.Boolean)
				xmlItem="<boolean name=\""+entry+"\" value=\""+object+"\" />\n";
			else if(object!=null)
			{
				Log.e("GRAVITRON-ERROR", "Unknwon preference element found:"+object.getClass().getSimpleName());
			}
			xml+=xmlItem;
		}

		xml+="</map>\n";

		return StorageEngine.writeText(filePath, xml);
	}

	// Reads the first line of /proc/version
	public static String readKernelVersion()
	{
		// Stays empty if opening or reading fails; readLine returns null for an empty file.
		String procVersionStr="";

		try
		{
			BufferedReader reader=new BufferedReader(new FileReader("/proc/version"), 256);
			try
			{
				procVersionStr=reader.readLine();
			}
			finally
			{
				// Closing in finally releases the file even when readLine throws.
				reader.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		return procVersionStr;
	}

	/**
	 * Sets the shared static GravitronLWP.mode to 0, then finishes this activity.
	 */
	final void exitWithReset()
	{
		GravitronLWP.mode=0;
		finish();
	}

	/**
	 * Loads an asset preset into this screen's preferences and, when reloadLwp is true, closes the
	 * screen through exitWithReset. Always returns true, which the preset click listeners return
	 * as the click result.
	 */
	public final boolean applyPreset(String preset, boolean isReset, boolean reloadLwp)
	{
		SharedPreferences prefs=getPreferenceManager().getSharedPreferences();
		loadPresetFile(this, prefs, preset, isReset, reloadLwp);
		if(reloadLwp==true)
			exitWithReset();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		/* This is part of the LOAD presets menu. In a couple of words
		 * when the user selects the file he wants to load, this activity will
		 * be reactivated and the name of the file can be extracted from the bundle.
		 * Hence to perform the operation.
		 */
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null)
		{
			Bundle extras=data.getExtras();

			if(extras!=null)
			{
				// Request code 2 is the load-presets result; the extra holds the chosen file name
				// with its .xml suffix, resolved against the external data directory.
				if(requestCode==2) // the LOAD was triggered
				{
					try
					{
						String path=StorageEngine.getExternalDataPath(this);
						// A missing external directory is turned into an IOException so it takes
						// the same toast-and-log path as an unreadable file.
						if (path==null)
							throw new IOException("");
						FileInputStream file_to_parse_1=new FileInputStream(path+"/"+extras.get("preset_selected"));
						applyXmlPresets(StorageEngine.readStream(file_to_parse_1), getPreferenceManager().getSharedPreferences());
						// Unlike applyPreset, this path shows no success toast before closing the
						// screen.
						exitWithReset();
					}
					catch(IOException e)
					{
						String msg="Cannot read saved presets:"+extras.get("preset_selected");
						Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
						Log.e("GRAVITRON-ERROR", msg);
					}
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity=this;

		// Must precede addPreferencesFromResource so the inflated preferences read and write the
		// "lwp-gravitron" file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("lwp-gravitron");
		addPreferencesFromResource(R.xml.gravitron_settings);

		// we search the android phone id...
		String androidid=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		String android_hid_hexnumber="";
		/* ...the known constant id "9774d56d682e549c" is replaced by a random number
		 */
		if(androidid.compareTo("9774d56d682e549c")==0)
		{
			// Math.abs of Integer.MIN_VALUE stays negative, so the string may start with a minus
			// sign; it is only hashed.
			int randomNumber=Math.abs(new Random().nextInt());
			android_hid_hexnumber+=Integer.toString(randomNumber);
		}
		else
			android_hid_hexnumber=androidid;
		/* Encode the id in MD5 and take the first 8 hex digits.
		 */
		String key_magic=md5Hex(android_hid_hexnumber.getBytes());
		// At least 16 hex digits exist, so taking the first 8 stays in range.
		key_magic=key_magic.substring(0, 8);

		/* This is to initialize the preferences in case there are not yet present in sharedprefs.
		 */
		prefs=getPreferenceManager().getSharedPreferences();
		// Registered before the first-run preset, so the changes that preset commits also reach
		// onSharedPreferenceChanged; onDestroy removes it.
		prefs.registerOnSharedPreferenceChangeListener(this);
		// On first start, or when MAGIC_KEY was emptied, stores "K" plus the 8 digits (a digest
		// starting "1a2b3c4d" gives "K1a2b3c4d"), then loads original.xml without reload;
		// MAGIC_KEY survives because applyXmlPresets keeps it.
		if(prefs.contains("MAGIC_KEY")==false || prefs.getString("MAGIC_KEY", "").compareTo("")==0)
		{
			SharedPreferences.Editor editor=prefs.edit();

			editor.putString("MAGIC_KEY", "K"+key_magic);
			editor.commit();
			applyPreset("original.xml", true, false);
		}

		IconPreferenceScreen iconpref=(IconPreferenceScreen)findPreference("SHARED_PREFS_BUYPRO");
		iconpref.setOnPreferenceClickListener(new BuyFullVersionClick(this));
		// Builds where the buyProVersionDisabled resource is true drop the buy entry from the top
		// screen; its listener is attached first either way.
		if(getResources().getBoolean(R.bool.buyProVersionDisabled)==true)
		{
			PreferenceScreen category=(PreferenceScreen)findPreference("gravitron_settings");
			category.removePreference(iconpref);
		}

		/* The following block handles UNLOCK Twitter Stuff:
		 * this block executes the initialization of the unlock feature.
		 */
		if(getResources().getBoolean(R.bool.unlockEnabled)==false)
		{
			PreferenceScreen unlockCategory=(PreferenceScreen)findPreference("SHARED_PREFS_UNLOCK_CATEGORY");
			PreferenceScreen topCategory=(PreferenceScreen)findPreference("gravitron_settings");
			topCategory.removePreference(unlockCategory);
		}
		else
		{
			PreferenceScreen unlockCategory=(PreferenceScreen)findPreference("SHARED_PREFS_UNLOCK_CATEGORY");
			// Once unlocked, the unlock entries stay visible but disabled.
			if(prefs.getBoolean("unlocked", false)==true)
				unlockCategory.setEnabled(false); // it was already unlocked
			else
				unlockCategory.setEnabled(true);

			PreferenceScreen announceunlock=(PreferenceScreen)findPreference("SHARED_PREFS_UNLOCK_SENDATWITTER");
			announceunlock.setOnPreferenceClickListener(new ShareUnlockMessageClick(this));
			PreferenceScreen verifyunlocking=(PreferenceScreen)findPreference("SHARED_PREFS_UNLOCK_VRFYTWITTER");
			verifyunlocking.setOnPreferenceClickListener(new TwitterUnlockClick(this));
		}

		// The following handle PRESETS Stuff
		IconPreferenceScreen originalPreference=(IconPreferenceScreen)findPreference("PRESET_ORIGINAL");
		originalPreference.setOnPreferenceClickListener(new OriginalPresetClickListener(this));
		IconPreferenceScreen patriotPreference=(IconPreferenceScreen)findPreference("PRESET_PATRIOT");
		patriotPreference.setOnPreferenceClickListener(new PatriotPresetClickListener(this));
		IconPreferenceScreen northpolePreference=(IconPreferenceScreen)findPreference("PRESET_NORTHPOLE");
		northpolePreference.setOnPreferenceClickListener(new NorthPolePresetClickListener(this));
		IconPreferenceScreen moneyPreference=(IconPreferenceScreen)findPreference("PRESET_MONEY");
		moneyPreference.setOnPreferenceClickListener(new MoneyPresetClick(this));

		IconPreferenceScreen lovePreference=(IconPreferenceScreen)findPreference("PRESET_LOVE");
		lovePreference.setOnPreferenceClickListener(new LovePresetClick(this));

		IconPreferenceScreen pridepreset=(IconPreferenceScreen)findPreference("PRESET_PRIDE");
		pridepreset.setOnPreferenceClickListener(new PridePresetClick(this));
		// The pride preset is enabled only after unlocking; otherwise it keeps the state and
		// summary from the layout.
		if(prefs.getBoolean("unlocked", false)==true)
		{
			// if it was already unlocked we enable the pride preset and clear its summary
			pridepreset.setEnabled(true);
			pridepreset.setSummary(" ");
		}

		IconPreferenceScreen bokehPreference=(IconPreferenceScreen)findPreference("PRESET_BOKEH");
		bokehPreference.setOnPreferenceClickListener(new BokehPresetClickListener(this));
		IconPreferenceScreen droidPreference=(IconPreferenceScreen)findPreference("PRESET_DROID");
		droidPreference.setOnPreferenceClickListener(new DroidPresetClickListener(this));
		IconPreferenceScreen psychePreference=(IconPreferenceScreen)findPreference("PRESET_PSYCHE");
		psychePreference.setOnPreferenceClickListener(new LsdPresetClickListener(this));
		IconPreferenceScreen pokerPreference=(IconPreferenceScreen)findPreference("PRESET_POKER");
		pokerPreference.setOnPreferenceClickListener(new PokerPresetClickListener(this));
		IconPreferenceScreen flowerPreference=(IconPreferenceScreen)findPreference("PRESET_FLOWER");
		flowerPreference.setOnPreferenceClickListener(new FlowerPresetClickListener(this));
		IconPreferenceScreen starsPreference=(IconPreferenceScreen)findPreference("PRESET_STARSONFIRE");
		starsPreference.setOnPreferenceClickListener(new StarsPresetClickListener(this));

		IconPreferenceScreen blackWhitePreference=(IconPreferenceScreen)findPreference("PRESET_BLACKANDWHITE");
		blackWhitePreference.setOnPreferenceClickListener(new BlackWhitePresetClick(this));
		IconPreferenceScreen stPatrickPreference=(IconPreferenceScreen)findPreference("PRESET_STPATRICK");
		stPatrickPreference.setOnPreferenceClickListener(new StPatrickPresetClick(this));
		IconPreferenceScreen honeycombPreference=(IconPreferenceScreen)findPreference("PRESET_HONEYCOMB");
		honeycombPreference.setOnPreferenceClickListener(new HoneycombPresetClick(this));
		IconPreferenceScreen archosPreference=(IconPreferenceScreen)findPreference("PRESET_ARCHOS");
		archosPreference.setOnPreferenceClickListener(new ArchosPresetClick(this));
		IconPreferenceScreen pixelShadowingPreference=(IconPreferenceScreen)findPreference("PRESET_PIXELSHADOWING");
		pixelShadowingPreference.setOnPreferenceClickListener(new PixelShadowingPresetClick(this));

		PreferenceScreen savePresets=(PreferenceScreen)findPreference("SHARED_PREFS_PRESETS_SAVE");
		savePresets.setOnPreferenceClickListener(new SavePresetsClick(this));
		PreferenceScreen loadPresets=(PreferenceScreen)findPreference("SHARED_PREFS_PRESETS_LOAD");
		loadPresets.setOnPreferenceClickListener(new LoadPresetsClick(this));

		PreferenceScreen commentApp=(PreferenceScreen)findPreference("SHARED_PREFS_FEEDBACK_COMMENT");
		commentApp.setOnPreferenceClickListener(new FeedbackCommentClickListener(this));
		PreferenceScreen tweetApp=(PreferenceScreen)findPreference("SHARED_PREFS_FEEDBACK_SEND_A_TWEET");
		tweetApp.setOnPreferenceClickListener(new SupportTwitterClick(this));
		PreferenceScreen emailApp=(PreferenceScreen)findPreference("SHARED_PREFS_FEEDBACK_MAIL");
		emailApp.setOnPreferenceClickListener(new FeedbackEmailClick(this));

		PreferenceScreen resetPreference=(PreferenceScreen)findPreference("SHARED_PREFS_RESET");
		resetPreference.setOnPreferenceClickListener(new OriginalPresetClick(this));

		PreferenceScreen aboutPreference=(PreferenceScreen)findPreference("SHARED_PREFS_ABOUT");
		aboutPreference.setOnPreferenceClickListener(new AboutClick(this));

		// The following handles COLORS Category
		CheckBoxPreference allColors=(CheckBoxPreference)findPreference("allColors");
		CheckBoxPreference colorCycling=(CheckBoxPreference)findPreference("colorCycling");
		SeekBarDialogPref colorCyclingSpeed=(SeekBarDialogPref)findPreference("colorCyclingSpeed");
		ColorPickerPreference color[]=new ColorPickerPreference[8];
		color[0]=(ColorPickerPreference)findPreference("color1");
		color[1]=(ColorPickerPreference)findPreference("color2");
		color[2]=(ColorPickerPreference)findPreference("color3");
		color[3]=(ColorPickerPreference)findPreference("color4");
		color[4]=(ColorPickerPreference)findPreference("color5");
		color[5]=(ColorPickerPreference)findPreference("color6");
		color[6]=(ColorPickerPreference)findPreference("color7");
		color[7]=(ColorPickerPreference)findPreference("color8");
		// When allColors is checked, cycling and all eight pickers are disabled. Otherwise cycling
		// is enabled, and all eight pickers stay enabled while cycling is on; with cycling off,
		// only color1 and color2 stay enabled and the speed slider is disabled.
		if(getResources().getBoolean(R.bool.colorAllowed)==true)
		{
			if(allColors.isChecked()==true)
			{
				colorCycling.setEnabled(false);
				for(int i=0; i<8; i++)
					color[i].setEnabled(false);
			}
			else
			{
				colorCycling.setEnabled(true);
				for(int i=0; i<8; i++)
					color[i].setEnabled(true);
				if(colorCycling.isChecked()==true)
					for(int i=0; i<8; i++)
						color[i].setEnabled(true);
				else
				{
					colorCyclingSpeed.setEnabled(false);
					for(int i=0; i<2; i++)
						color[i].setEnabled(true);
					for(int i=2; i<8; i++)
						color[i].setEnabled(false);
				}
			}
		}
		// The dependency between the color preferences is set via code
		if(getResources().getBoolean(R.bool.colorAllowed)==true)
		{
			// The listeners receive the same widgets so they can redo these enable rules when the
			// checkboxes are clicked; builds with colorAllowed false get neither the rules nor the
			// listeners.
			ColorLinkToggleClick allColorsListener=new ColorLinkToggleClick(this, allColors, colorCycling, colorCyclingSpeed, color);
			allColors.setOnPreferenceClickListener(allColorsListener);
			ColorPickersToggleClick colorCyclingListener=new ColorPickersToggleClick(this, colorCycling, colorCyclingSpeed, color);
			colorCycling.setOnPreferenceClickListener(colorCyclingListener);
		}
	}

	@Override
	protected void onDestroy()
	{
		// remove the listener registered in onCreate
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
		// Runs for each changed key; the pickers are looked up again on each call.
		ColorPickerPreference color[]=new ColorPickerPreference[8];
		color[0]=(ColorPickerPreference)findPreference("color1");
		color[1]=(ColorPickerPreference)findPreference("color2");
		color[2]=(ColorPickerPreference)findPreference("color3");
		color[3]=(ColorPickerPreference)findPreference("color4");
		color[4]=(ColorPickerPreference)findPreference("color5");
		color[5]=(ColorPickerPreference)findPreference("color6");
		color[6]=(ColorPickerPreference)findPreference("color7");
		color[7]=(ColorPickerPreference)findPreference("color8");
		for(int i=0; i<8; i++)
		{
			// Disabling and then restoring each picker forces it to redraw in its current state.
			boolean enabled=color[i].isEnabled();
			color[i].setEnabled(false);
			color[i].setEnabled(enabled);
		}
		// An animation value that does not parse as an integer leaves step at 33, so "abc" sets
		// frameDelayMs to 33.
		if(key.compareTo("SHARED_PREFS_ANIMATION")==0)
		{
			int step=33;
			String number=prefs.getString("SHARED_PREFS_ANIMATION", "");

			try
			{
				step=Integer.parseInt(number);
			}
			catch(NumberFormatException e)
			{
			}
			GravitronLWP.frameDelayMs=step;
			synchronized(GravitronLWP.startTimeLock)
			{
				// startTime is cleared while holding startTimeLock, the object any other code
				// touching startTime can synchronize on.
				GravitronLWP.startTime=0L;
			}
		}
		else
		{
			// Update the GLES2Renderer
			GLES2WallpaperService.nativeSettingsOnChanged();
			this.prefs=prefs;

			// A failed write is only logged; the change itself is already committed.
			if(savePresetFile(prefs, GravitronLWP.settingsPath)==false)
				Log.e("GRAVITRON-ERROR", "WRITE ERROR: cannot saved file for the NDK part");

		}
	}
}
