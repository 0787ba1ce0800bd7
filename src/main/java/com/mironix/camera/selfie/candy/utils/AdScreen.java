/*
 * Shows a full-screen grid of other apps fetched from a server, and also serves as the app's exit
 * prompt. onCreate stores the screen size in AdManager, wires the yes and no buttons and starts a
 * Volley request whose body goes to showAds. showAds filters the JSON entries, appends each kept
 * one to three parallel lists of image address, title and package name, and then attaches an
 * AdGridAdapter. The adapter and its view holders read all three lists by the same position.
 * Tapping a cell opens that package in the store; yes closes this screen and the home screen, and
 * no or a second back press within two seconds leaves.
 */
package com.mironix.camera.selfie.candy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.mironix.camera.selfie.candy.AdManager;
import com.mironix.camera.selfie.candy.HomeScreen;
import com.mironix.camera.selfie.candy.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdScreen extends Activity implements View.OnClickListener {

	TextView yesButton, noButton;
	CardView trendingCard;

	/**
	 * Parallel lists filled only by showAds: index i in each describes the same app, so they must
	 * grow and be read together.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> productUrls = new ArrayList<String>();

	private String categoryUrl = "http://www.appvendor.example/Adminpanel/CategoryJson.php?category";
	private String productUrl = "http://www.appvendor.example/Adminpanel/CategoryJson.php?product&id=";
	private String imageBaseUrl = "http://www.appvendor.example/Adminpanel/image/";
	private String adsUrl = "http://www.appvendor.example/Adminpanel/CategoryJson.php?adz";
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";

	private int columnCount = 3;

	/**
	 * True for the two seconds after a first back press; a second press in that window exits.
	 */
	boolean exitPending = false;

	String categoryKey = "category";
	String categoryIdKey = "categoryid";

	/**
	 * Only server entries whose sloatid equals this value are shown.
	 */
	int adSlotId = 26;

	/**
	 * Created in loadAds, which onCreate always calls, so onDestroy has a queue to stop.
	 */
	RequestQueue requestQueue;

	@Override
	public void onBackPressed() {

		if (exitPending) {
			exitApp();
			// super.onBackPressed finishes this activity even when exitApp did nothing because the
			// home screen's handler was null.
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();

			// Handler() binds to the main looper, so the reset runs on the thread that reads the
			// flag; a second press 1.5 s after the first still exits, while one at 2.5 s only
			// shows the toast again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					exitPending = false;
				}
			}, 2000);
		}
	}

	private void exitApp() {


		// When HomeScreen.closeHandler is null nothing happens here, not even finish(), so the yes
		// button then leaves the screen open.
		if (null != HomeScreen.closeHandler) {
			// tells the home screen to close as well
			Message msg = new Message();
			msg.what = 111;

			HomeScreen.closeHandler.sendMessage(msg);

			finish();
		}

	}

	@Override
	protected void onCreate(Bundle b) {

		// Android requires window features to be requested before any content is set, and throws
		// otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(b);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.adscreen);

		// Must run before any view holder is built, since cell and image sizes are computed from
		// AdManager.screenWidth.
		setScreenSize();

		bindViews();

		loadAds(adsUrl);
	}

	private void loadAds(String url) {

		// Volley delivers both callbacks on the main thread, so showAds may touch views directly.
		StringRequest request = new StringRequest(url,

		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				showAds(response);
			}
		},

		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				Toast.makeText(AdScreen.this, error.getMessage(),
						Toast.LENGTH_LONG).show();

			}
		});

		requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(request);

	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads along with this screen.
		requestQueue.stop();
		super.onDestroy();
	}

	private boolean isPackageInstalled(String packagename) {

		PackageManager pm = getPackageManager();

		boolean isInstalled;

		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, so
			// reaching the next line means it is installed.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {

			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * Expects a JSON array of objects with "url" (a package name), "sloatid", "name" and "image".
	 * Entries pointing at this app, at another slot or at an installed package, and entries that
	 * lack one of these fields, are dropped. If the response is not a JSON array, no adapter is set.
	 */
	private void showAds(String json) {

		DebugLogger.print("JSON = " + json);

		try {

			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonobject = jsonArray.getJSONObject(i);

				DebugLogger.print("JSON...i = " + i + " jsonobject  = "
						+ jsonobject.toString());

				// skip this app, other slots and apps already installed; an entry that lacks a
				// field is skipped below
				if (jsonobject.optString("url").equals(getPackageName()))
					continue;

				// optInt returns 0 when sloatid is missing or not a number, so such entries never
				// match 26.
				if (jsonobject.optInt("sloatid") != adSlotId)
					continue;

				if (isPackageInstalled(jsonobject.optString("url")))
					continue;

				try {

					// Every field is read before any list grows, so the lists stay in step.
					String title = jsonobject.getString("name");
					String packageName = jsonobject.getString("url");

					imageUrls.add(imageBaseUrl
							+ jsonobject.getString("image"));

					titles.add(title);

					productUrls.add(packageName);

				} catch (org.json.JSONException e) {
					e.printStackTrace();
				}

			}

			GridLayoutManager llm = new GridLayoutManager(this, columnCount);
			RecyclerView recList = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			recList.setHasFixedSize(true);
			recList.setLayoutManager(llm);

			// The adapter counts imageUrls but binds titles by the same index; the lists' lockstep
			// growth keeps that index in range.
			AdGridAdapter adapter = new AdGridAdapter(AdScreen.this, imageUrls);
			recList.setAdapter(adapter);

		} catch (org.json.JSONException e) {

			e.printStackTrace();
		}

	}

	private void bindViews() {
		yesButton = (TextView) findViewById(R.id.yes);
		noButton = (TextView) findViewById(R.id.no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		trendingCard = (CardView) findViewById(R.id.card_view_ads_item_trending);

	}

	private void setScreenSize() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Kept in AdManager's static fields so the adapter and view holders can size cells without
		// a reference to the display.
		AdManager.screenWidth = metrics.widthPixels;
		AdManager.screenHeight = metrics.heightPixels;

	}

	@Override
	public void onClick(View v) {
		DebugLogger.print("CLOSE....onclick");
		if (v == yesButton) {
			DebugLogger.print("CLOSE....yes");
			exitApp();
		}
		if (v == noButton) {
			finish();
		}

	}

	/**
	 * Keeps the list it is given, which is imageUrls itself, so that list's size is the number of
	 * cells.
	 */
	public class AdGridAdapter extends RecyclerView.Adapter<AdViewHolder> {

		ArrayList<String> items = new ArrayList<String>();

		private Context context;

		public AdGridAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public AdViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
			
			// Inflated without a parent, so the root view's layout_ attributes are ignored; the
			// card's size is set in the view holder instead.
			View v = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.gridview_item_ads, null);

			AdViewHolder holder = new AdViewHolder(v);
			return holder;
		}

		@Override
		public void onBindViewHolder(final AdViewHolder holder, int position) {

			holder.appName.setText(titles.get(position));

			// Square target of one fifth of the screen width: on a 1080 px wide screen Picasso
			// resizes to 216 by 216 before center-cropping.
			int width = (AdManager.screenWidth / 5);
			int height = (AdManager.screenWidth / 5);

			DebugLogger.print("JSON..URL....seting ....position = " + position
					+ "::...url... = " + imageUrls.get(position));

			Picasso.with(context).load(imageUrls.get(position)).resize(width, height)
					.centerCrop().placeholder(R.drawable.appicon).error(R.drawable.appicon)
					.into(holder.adImage, new Callback() {

						@Override
						public void onSuccess() {
							// Only a successful load hides the spinner; after an error it keeps
							// running over the fallback app icon.
							holder.progressView.setVisibility(View.GONE);

						}

						@Override
						public void onError() {

						}

					});

		}

		@Override
		public int getItemCount() {
			DebugLogger.print("JSON....url lenth = " + items.size());

			return items.size();
		}

	}

	public class AdViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView adImage;
		TextView appName;
		final CircularProgressView progressView;
		CardView cardView;

		public AdViewHolder(View v) {
			super(v);
			v.setOnClickListener(this);

			adImage = (ImageView) v
					.findViewById(R.id.android_gridview_image_ads);

			appName = (TextView) v.findViewById(R.id.appname_gridview_ads);

			progressView = (CircularProgressView) v
					.findViewById(R.id.progress_view_ads);

			cardView = (CardView) v.findViewById(R.id.card_view_ads_item);
			progressView.startAnimation();

			// The cast holds only while the card's parent in gridview_item_ads is a FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();

			// On a 1080 px wide screen the card becomes 308 by 322 px (1080 / 3.5 and 1080 / 3.35,
			// truncated).
			params.width = 
					(int) (AdManager.screenWidth / 3.5);
			params.height = 
					(int) (AdManager.screenWidth / 3.35);

		}

		@Override
		public void onClick(View v) {

			// The adapter position indexes the same lists the adapter bound, so productUrls gives
			// the package shown in this cell.
			int position = getAdapterPosition();

			openMarket(productUrls.get(position));

		}

	}

	private void openMarket(String productName) {

		// The market scheme is handled by the store app; if no activity takes it, the catch below
		// opens the web page instead.
		Uri uri = Uri.parse("market://details?id=" + productName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
		// opens it as a task of its own.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ productName)));
		}

	}
}
