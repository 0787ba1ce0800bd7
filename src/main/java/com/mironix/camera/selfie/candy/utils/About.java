/*
 * Fills about_text with the app name and, on a new line, Version followed by the package's version
 * name.
 */
package com.mironix.camera.selfie.candy.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.mironix.camera.selfie.candy.R;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.about);

		// Stays empty if the package lookup fails, which leaves Version with no number after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_text)).setText(getResources().getString(R.string.app_name)
				+ "\nVersion " + version);
	}
}
