/*
 * Activity that shows its about screen as a dialog inflated from about_layout, then looks up the
 * image, the link text, two buttons and the version label in the shown dialog. The image, text and
 * buttons each get their own click listener built with this activity, and cancelling the dialog
 * goes to AboutCancelListener. The version label is filled from the manifest of the package
 * holding GravitronLWP.
 */
package com.daltaro.lwp.gravitron;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	Activity owner;
	
	// Get the app's version name from the manifest
    private static String getAppVersion(Context context, Class cls) {
        // Returns the versionName of the package that owns cls, or an empty string when that
        // package can't be found; a null versionName would print as "null" in the label.
        String appVersion = "";
        try {
              ComponentName comp = new ComponentName(context, cls);
              PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
              appVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	owner = this;
    	
    	LayoutInflater inflater = (LayoutInflater)getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
    	
    	// Inflating with a null parent means the root's layout attributes from the XML aren't
    	// applied; setView then places the view inside the dialog.
    	View layout = inflater.inflate(R.layout.about_layout, null);
    	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Only cancellation, such as the back key, is handled here; the listener receives this
		// activity.
		alertDialogBuilder.setOnCancelListener(new AboutCancelListener(this));

		alertDialogBuilder.setView(layout);
		alertDialogBuilder.setTitle(R.string.about_title);

		AlertDialog alert = alertDialogBuilder.create();

	    alert.show();
	    
	    ImageView image = (ImageView) alert.findViewById(R.id.id_about_image);
	    image.setOnClickListener(new ImageClickListener(AboutActivity.this));
	    
	    TextView twitterLink = (TextView) alert.findViewById(R.id.id_about_twitter);
	    // The twitter text is drawn blue; its clicks go to TwitterClickListener.
	    twitterLink.setTextColor(Color.BLUE);
	    twitterLink.setOnClickListener(new TwitterClickListener(AboutActivity.this));
	    
	    Button linkButton = (Button) alert.findViewById(R.id.id_about_link);
	    linkButton.setOnClickListener(new LinkClickListener(AboutActivity.this));
	    
	    Button otherProductsButton = (Button) alert.findViewById(R.id.id_about_other_products);
	    otherProductsButton.setOnClickListener(new OtherProductsClickListener(AboutActivity.this));
	    
	    TextView versionLabel = (TextView) alert.findViewById(R.id.id_about_version);
	    // An empty version name yields just "Version: ".
	    versionLabel.setText("Version: " + getAppVersion(this, GravitronLWP.class));
	    
    }
}
