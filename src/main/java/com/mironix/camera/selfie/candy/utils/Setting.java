/*
 * Runs the settings screen, where the mail, rating, more-apps, about and privacy rows each start
 * an outside or in-app activity. The storage and info rows ignore clicks, and the info row shows
 * AdManager.defaultFileLocation. On creation the screen loads a native ad and shows the shared
 * AdManager interstitial at most once per screen instance, guarded by adShown. requestInterstitial
 * and showInterstitial call each other, so after the one show a fresh ad is preloaded into the
 * shared object. onDestroy detaches the listener.
 */
package com.mironix.camera.selfie.candy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mironix.camera.selfie.candy.AdManager;
import com.mironix.camera.selfie.candy.R;

public class Setting extends Activity implements View.OnClickListener {

	TextView emailView, rateView, moreView, aboutView, privacyView,
			storageView, infoView;

	/**
	 * Per-instance flag: each new Setting screen starts at false and may show the ad once more.
	 */
	boolean adShown = false;
	AdManager adManager = AdManager.getInstance();

	@Override
	protected void onCreate(Bundle b) {
		// The title feature is requested before super.onCreate and setContentView; requesting it
		// after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(b);

		setContentView(R.layout.setting);

		emailView = (TextView) findViewById(R.id.email);
		rateView = (TextView) findViewById(R.id.rate);
		moreView = (TextView) findViewById(R.id.more);
		aboutView = (TextView) findViewById(R.id.about);
		privacyView = (TextView) findViewById(R.id.privacy);
		storageView = (TextView) findViewById(R.id.storage);
		infoView = (TextView) findViewById(R.id.info);

		emailView.setOnClickListener(this);
		rateView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
		storageView.setOnClickListener(this);
		infoView.setOnClickListener(this);

		// If AdManager.interstitialAd.isLoaded() is true the ad is shown at once; otherwise a load is
		// requested and shown from its listener.
		if (AdManager.interstitialAd.isLoaded()) {
			// Any exception from showing is printed, and the screen carries on without the ad.
			try {
				showInterstitial();
			} catch (Exception ex) {

				ex.printStackTrace();

			}

		} else {
			requestInterstitial();
		}

		DebugLogger.print("DIRECTORY...video  = mydata."
				+ "default_file_location" + " = " + AdManager.defaultFileLocation);
		// Concatenation shows a null location as the word null.
		infoView.setText("" + AdManager.defaultFileLocation);

		loadNativeAd();
	}

	private void loadNativeAd() {

		NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.NativeadView);

		AdRequest request1 = new AdRequest.Builder()

		.addTestDevice("EBC68482DEED8A01FF87D3F5D01BC064")

		.build();

		adView.loadAd(request1);
	}

	/**
	 * Registers a new listener on each call. showInterstitial calls this again after its one show,
	 * so the next ad is loaded but not shown from this screen.
	 */
	private void requestInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()

		.build();

		// The load is asynchronous, so the listener set next is the one its onAdLoaded callback
		// reaches.
		AdManager.interstitialAd.loadAd(adRequest);

		AdManager.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				showInterstitial();
			}
		});
	}

	private void showInterstitial() {

		// Trace: the first onAdLoaded finds adShown false and shows the ad; the reload's
		// onAdLoaded then finds it true and returns.
		if (!adShown && AdManager.interstitialAd.isLoaded()) {

			adShown = true;
			AdManager.interstitialAd.show();

			requestInterstitial();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ad outlives this screen: its listener must not hold it.
		AdManager.interstitialAd.setAdListener(null);

	}

	@Override
	public void onClick(View v) {

		// Views are compared by identity; storage and info fall into empty branches.
		if (v == emailView) {
			sendEmail();

		} else if (v == rateView) {
			rateUs();

		} else if (v == moreView) {
			openDeveloper();

		} else if (v == aboutView) {
			openAbout();

		} else if (v == privacyView) {
			openPrivacy();

		} else if (v == storageView) {

		} else if (v == infoView) {

		}

	}

	private void openPrivacy() {
		// The privacy address comes from a string resource and opens in whatever app handles it.
		Uri uri = Uri.parse(getResources().getString(R.string.Privacylink));

		Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(privacyIntent);

	}

	private void openAbout() {

		startActivity(new Intent(this, About.class));

	}

	private void openDeveloper() {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		// Opens the store's developer page for the name in R.string.developerName, as a web
		// address that a browser or the store can take.
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id="
				+ getResources().getString(R.string.developerName)));

		startActivity(intent);

	}

	/**
	 * Opens a mailto: view for R.string.EmailofAuthor. Without a mail app nothing opens.
	 */
	private void sendEmail() {

		String version = "";

		try {
			// Looks up this app's versionName; on failure a toast reports it, and the mail view is
			// still opened.
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();

			Toast.makeText(getApplicationContext(),
					"Couldn't find correct VersionName", Toast.LENGTH_SHORT)
					.show();
		}

		try {
			Intent email = new Intent(Intent.ACTION_VIEW);

			email.setData(Uri.parse("mailto:"
					+ getResources().getString(R.string.EmailofAuthor)));

			startActivity(email);
		} catch (Resources.NotFoundException | ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	private void rateUs() {

		// Same store-then-web order as AdScreen.openMarket, applied to this app's own package
		// name.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store out of this app's back stack, and the other two flags give it
		// a task of its own.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ this.getPackageName())));
		}

	}

}
