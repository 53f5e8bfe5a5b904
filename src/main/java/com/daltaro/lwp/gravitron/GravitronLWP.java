/*
 * Live wallpaper service whose onCreateEngine fills the static settings path, starts the analytics
 * session and the com.a.f setup, then returns a new GravitronEngine. On the first engine ever
 * created it also loads the original.xml preset into preferences and saves it to settingsPath. The
 * public statics hold the frame delay, mode, active flag, start time with its lock, and the
 * settings path.
 */
package com.daltaro.lwp.gravitron;

import android.content.SharedPreferences;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.daltaro.lwp.StorageEngine;
import com.daltaro.lwp.utils.GLES2WallpaperService;
import com.flurry.android.FlurryAgent;

public class GravitronLWP extends GLES2WallpaperService {    
	/**
	 * Integer division gives 33 ms rather than 33.3, so the actual rate is about 30.3 frames per
	 * second.
	 */
	public static long frameDelayMs = 1000 / 30; // 30 frames per second
	public static int 			mode = 0;
	public static boolean 		active = true;
	public static Long			startTime = new Long(0);
	public static final Object	startTimeLock = new Object(); // guards startTime, which is reassigned
	public static String		settingsPath = "";
    
    public void initFlurry() {
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // The session is opened and closed at once, so none stays open after this call.
        FlurryAgent.onEndSession(this);
    }
    
    
    public void initTapjoy() {
    	Log.v("daltaro", "Initialializing Tapjoy");
    	com.a.f.a(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
    	com.a.f.a();
    	com.a.f.a("YOUR_TAPJOY_ID");
    }
    
    public void loadSettings() {
    	SharedPreferences prefs = getSharedPreferences("lwp-gravitron", MODE_PRIVATE);
    	
    	GravitronSettings.loadPresetFile(this, prefs, "original.xml", false, false);

		// settingsPath must already be set, as onCreateEngine does before calling this; the preset
		// is loaded into prefs first, then written out.
		GravitronSettings.savePresetFile(prefs, settingsPath);				
	}
    
    @Override
    public WallpaperService.Engine onCreateEngine() {
    	active = true;
    	Log.i("GravitronLWP", "tid=" + Thread.currentThread().getId() + " onCreateEngine");
    	
    	Environment.getExternalStorageDirectory().getPath();
    	// The settings file lives in internal storage, e.g. <files dir>/lwp-gravitron.xml.
    	GravitronLWP.settingsPath = "" + StorageEngine.getInternalFilesPath(this) + "/" + "lwp-gravitron.xml";
    	
    	
        initTapjoy();
    	
    	// Analytics errors are caught and logged, so engine creation still continues.
    	try {
    		initFlurry();
       	} catch(Exception e) {
    		e.printStackTrace();
    		Log.i("Flurry", "initialization error");
    	}
    	    	
    	
    	GravitronEngine engine = new GravitronEngine(this, this);
    	
    	SharedPreferences prefs = getSharedPreferences("gravitron-first-run", 0);
		// The key reads true when no value is stored yet; false is committed before loadSettings,
		// so later engines skip the preset load even if that load fails.
		boolean firstRun = prefs.getBoolean("not-first-run", true);
		
		if (firstRun) {
			Log.d("gravitron", "first run, loading default preset");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("not-first-run", false);
			editor.commit();
    		loadSettings(); 
		}
    	
    	return engine;
    }

}
