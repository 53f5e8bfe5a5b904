package com.daltaro.lwp.gravitron;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltaro.lwp.StorageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadPresetsActivity extends ListActivity
{
	private String[] listElementsArrayOfFiles=new String[]{};

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.load_presets_layout);
		setTitle(R.string.entry_presets_load_popup_title);
		setTheme(android.R.style.Theme);

		String path=StorageEngine.getExternalDataPath(this);
		if (path==null)
		{
			Log.e("GRAVITRON-ERROR", "No external directory!");
			listElementsArrayOfFiles=new String[]{};
		}
		else
		{
			File dir=new File(path);
			// list the saved preset files of the directory, creating it when missing
			if(dir.exists()==true && dir.isDirectory()==false)
			{
				Log.e("GRAVITRON-ERROR", "Directory  "+dir.getAbsolutePath()+"exists but it is not a directory");
				listElementsArrayOfFiles=new String[]{};
			}
			else if(dir.exists()==false && dir.mkdirs()==false)
			{
				Log.e("GRAVITRON-ERROR", "Cannot create save Directory  "+dir.getAbsolutePath());
				listElementsArrayOfFiles=new String[]{};
			}
			else
			{
				File[] listFiles=dir.listFiles(new XmlFileFilter());
				List<String> namesList=new ArrayList<String>();
				for(File file: listFiles)
					namesList.add(file.getName().replaceAll("\\.xml$", ""));
				listElementsArrayOfFiles=namesList.toArray(new String[namesList.size()]);
			}
		}

		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listElementsArrayOfFiles);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		/* This is part of the LOAD presets menu. In a couple of words
		 * when the user selects the file he wants to load, this activity will
		 * be rerouted to GravitronSettings and the name of the file can be
		 * extracted from the bundle.
		 */
		Bundle bundle=new Bundle();
		// Adds back the ".xml" suffix that was stripped for display. GravitronSettings reads the
		// name under request code 2.
		bundle.putString("preset_selected", listElementsArrayOfFiles[position]+".xml");

		Intent mIntent=new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}
}
