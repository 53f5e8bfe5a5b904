/*
 * Static helpers for the app's storage: the per-package folder on external storage, the internal
 * files folder and the installed package path, plus reading a whole stream into one string and
 * writing a string to a file. readStream, writeText, getApkPath and getExternalDataPath log their
 * failures and return null or false instead of throwing.
 */
package com.daltaro.lwp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class StorageEngine {
	public static String getExternalDataPath(Context context) {
		String res = null;
		
		String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The returned path ends with a slash, e.g. <external root>/Android/data/<package>/files/,
		// so callers can append a bare file name.
		String dirPath = extPath + "/Android/data/" + context.getPackageName() + "/files/"; 
		
		File dir = new File(dirPath);
		
		// Null comes back when a non-directory file already holds that name or mkdirs fails; an
		// existing directory is returned as is.
		if(dir.exists() && !dir.isDirectory()) {
			Log.e("Java - StorageEngine", "Directory  " + dir.getAbsolutePath() + "exists but it is not a directory");
		} else if(!dir.exists() && !dir.mkdirs()) {
			Log.e("Java - StorageEngine", "Cannot create " + dir.getAbsolutePath() + " directory");
		} else {
			res = dirPath;
		}
		
		return res;
	}
	
	public static String getInternalFilesPath(Context context) {
		if(context.getFilesDir() == null) {
			Log.e("Java - StorageEngine", "error, getFilesDir is null");
		}
		if(!context.getFilesDir().exists()) {
			context.getFilesDir().mkdir();
		}
		
		return context.getFilesDir().getAbsolutePath();
	}
	
	public static String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			while((line = reader.readLine()) != null) {
				// readLine strips line breaks and none are added back, so a stream holding "a\nb"
				// yields "ab"; bytes are decoded with the platform default charset.
				sb.append(line);
			}
		} catch(IOException e) {
			Log.e("Java - StorageEngine", "cant't read InputStreamReader");
			e.printStackTrace();
			return null;
		}

		return sb.toString();
	}
	
	public static boolean writeText(String fullPath, String text) {
		boolean res = false;
		
		// The stream is closed on a write failure too; true is returned only after a full write
		// and close.
		try (OutputStream os = new FileOutputStream(fullPath)) {
			// getBytes uses the platform default charset, and opening a FileOutputStream on a path
			// truncates any existing file rather than appending.
			os.write(text.getBytes());
			os.flush();
			res = true;
		} catch (IOException e) {
			Log.e("Java - StorageEngine", "can't write into " + fullPath);
			e.printStackTrace();
			return false;
		}
		
		return res;
	}
	
	public static String getApkPath(Context context) {
		String res = null;
		PackageManager pm = context.getPackageManager();
		
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
			// sourceDir is the file path of the installed package; when the package name can't be
			// found the method logs and returns null.
			res = ai.sourceDir;			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Java - StorageEngine", "Error when locating the apk filename");
				
		}
		return res;
	}
	
}
