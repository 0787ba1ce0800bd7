/*
 * Shows a finished photo, whose path arrives in the SELECTED_PHOTO intent extra, and offers ways
 * to pass it on: share intents aimed at fixed packages or an open chooser, a feedback email with
 * device details, and a store rating link. On creation it also shows or loads the shared
 * interstitial held by AdManager and loads a native ad when a network is up. It then fetches a
 * JSON list of promoted apps with Volley. parseAdsJson fills three parallel lists (names, image
 * URLs, package names) that AdAdapter and AdViewHolder read by the same position. A result sent to
 * onActivityResult with request code 0 replaces the photo file with the returned image.
 */
package com.mironix.camera.selfie.candy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mironix.camera.selfie.candy.AdManager;
import com.mironix.camera.selfie.candy.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivitySingle extends AppCompatActivity  {
	Toolbar toolbar;
	ImageView backgroundBlurView;
	ImageView sharePhotoView;
	File photoFile;
	String photoPath;
	ImageView facebookButton,instagramButton,whatsappButton,moreButton;
	Button feedbackButton,rateNowButton;
	
	/**
	 * Parallel lists filled together in parseAdsJson: entry i of each describes the same promoted
	 * app, and the adapter and view holder index all three by adapter position.
	 */
	private ArrayList<String> adImageUrls = new ArrayList<String>();
	private ArrayList<String> adNames = new ArrayList<String>();
	private ArrayList<String> adUrls = new ArrayList<String>();
	private String categoryUrl = "http://www.publisher.example/Adminpanel/CategoryJson.php?category";
	private String productUrlBase = "http://www.publisher.example/Adminpanel/CategoryJson.php?product&id=";
	/**
	 * Prefix joined to each entry's image field to form the full image URL.
	 */
	private String imageBaseUrl = "http://www.publisher.example/Adminpanel/image/";
	/**
	 * Feed requested in onCreate when online; its JSON array body is handed to parseAdsJson.
	 */
	private String adzJsonUrl = "http://www.publisher.example/Adminpanel/CategoryJson.php?adz";
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
	/**
	 * Column count of the promoted-app grid.
	 */
	private int gridColumnCount = 3;
	/**
	 * Created in loadAdsJson and stopped in onDestroy; it stays null when there was no network at
	 * start.
	 */
	RequestQueue requestQueue;

	/**
	 * Only feed entries whose sloatid equals this value are shown in the grid.
	 */
	int adSlotId = 26;
	AdManager adManager = AdManager.getInstance();


	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the null check gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, because
		// window features cannot be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_share_single);


		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);

		// The launching intent must carry SELECTED_PHOTO; every share button and the result
		// handler rebuild their file or URI from this path.
		photoPath = getIntent().getExtras().getString("SELECTED_PHOTO");

		DebugLogger.print("SELECTED_ @ FilePath= " + photoPath);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Photo Share");


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Runs each time this screen is created, so a ready interstitial is shown on entry, or a
		// load is started.
		initInterstitialAds();

		// When offline the native ad view is hidden rather than left empty, and no ad request is
		// made.
		if (isNetworkAvailable()) {
			findViewById(R.id.NativeadView).setVisibility(View.VISIBLE);
			loadNativeAd();
		}
		else{
			findViewById(R.id.NativeadView).setVisibility(View.GONE);
		}


		AdManager.adFlag = 1;

	
		facebookButton = (ImageView) findViewById(R.id.facebook);
		instagramButton = (ImageView) findViewById(R.id.instagram);
		whatsappButton = (ImageView) findViewById(R.id.whatsapp);
		moreButton = (ImageView)findViewById(R.id.more);
		
		feedbackButton = (Button)findViewById(R.id.btn_feedbak);
		rateNowButton= (Button) findViewById(R.id.btn_ratenow);
		
		
		backgroundBlurView = (ImageView) findViewById(R.id.BackgroundBlurLayer);
		backgroundBlurView.setImageResource(R.drawable.gradient_bkg);
		sharePhotoView = (ImageView) findViewById(R.id.img_share_single);
		// photoFile is the target that onActivityResult replaces; the view itself is given the
		// path as a URI.
		photoFile = new File(photoPath);
		sharePhotoView.setImageURI(Uri.parse(photoPath));
		
		// load JSON for ads
		if (isNetworkAvailable()) {
			// Without a network the feed is not requested, so requestQueue stays null and the grid
			// never gets an adapter.
			loadAdsJson(adzJsonUrl);

		}



		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click builds a file URI from photoPath at that moment, so whatever file is
				// at the path then is shared.
				Uri mUri = Uri.fromFile(new File(photoPath));
				String sharedDescription = "Made with #"+getResources().getString(R.string.app_name)+" android app";
				shareToFacebook("image/*",mUri,sharedDescription);

			}
		});

		instagramButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri mUri = Uri.fromFile(new File(photoPath));

				String sharedDescription = "Made with #"+getResources().getString(R.string.app_name)+" android app";
				shareToInstagram("image/*",mUri,sharedDescription);
				
			}
		});

		whatsappButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri mUri = Uri.fromFile(new File(photoPath));

				String sharedDescription = "Made with #"+getResources().getString(R.string.app_name)+" android app";
				shareToWhatsApp("image/*",mUri,sharedDescription);


			}
		});

		// Unlike the other share buttons, this one sets no target package, so the chooser lists
		// every app that accepts an image stream; the text extra holds only the app name.
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Uri mUri = Uri.fromFile(new File(photoPath));
				String mDescription= getResources().getString(R.string.app_name);
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("image/*");
				intent.putExtra("android.intent.extra.STREAM",mUri);
				intent.putExtra("android.intent.extra.TEXT", mDescription);

				startActivity(Intent.createChooser(intent, "Share photo"));

			}
		});
		
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Screen size in pixels is read at click time and placed in the email body with
				// the device name and SDK level.
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				int height = displayMetrics.heightPixels;
				int width = displayMetrics.widthPixels;

				PackageManager manager =	getApplicationContext().getPackageManager();
				PackageInfo packageInfo = null;
				try {
					// The version name is appended straight after the app name in the subject with
					// no space, e.g. app name X and version 1.2 give X1.2.
					packageInfo = manager.getPackageInfo(ShareActivitySingle.this.getPackageName(),0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				String versionName = packageInfo.versionName;


				Intent email = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser toward mail apps.
				email.setType("message/rfc822");
				email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+versionName);
				email.putExtra(Intent.EXTRA_TEXT, "\n Device :"+ ShareActivitySingle.getDeviceName() + "\n SystemVersion:"+ Build.VERSION.SDK_INT + "\n Display Height  :"+height+"px\n Display Width  :"+width+"px" +"\n\n Please write your problem to us we will try our best to solve it .." +"\n");

				startActivity(Intent.createChooser(email, "Send Email"));
			}
		});
		
		rateNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The market scheme opens a store app; when no activity handles it, the same
					// package id is opened through the web URL instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
				}
		});
	}

	/**
	 * Queues one GET for the feed; Volley delivers the response on the main thread, which lets
	 * parseAdsJson build the RecyclerView directly. Errors are ignored, so a failed fetch leaves
	 * the grid unfilled.
	 */
	private void loadAdsJson(String url) {
		StringRequest eventsReq = new StringRequest(url, new com.android.volley.Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				DebugLogger.print("JSON = "+response);
				parseAdsJson(response);
			}
		}, new com.android.volley.Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// The queue is kept in a field so onDestroy can stop it; each call creates a new queue and
		// replaces the field.
		requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(eventsReq);
	} 

	@Override
	protected void onDestroy() {
		// Stops the feed queue's dispatcher threads along with this screen.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * Keeps only entries that are not this app, whose sloatid matches adSlotId and whose url names
	 * a package not installed here, then installs a fresh adapter. Example: an entry for this app,
	 * one for another slot, and one for an uninstalled package in this slot leave one grid cell. A
	 * malformed body, or an entry missing a read field, throws JSONException, which ends parsing
	 * before the adapter is set.
	 */
	private void parseAdsJson(String json) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				DebugLogger.print("JSON...i = " + i+" jsonobject  = "+jsonObject.toString());
			
				// skip this app itself, other ad slots and apps already installed
				if(!jsonObject.getString("url").equals(getPackageName())) {

					// getInt also accepts a numeric string value, so the slot id may arrive
					// quoted.
					if (jsonObject.getInt("sloatid") == adSlotId) {

						if (!isPackageInstalled(jsonObject.getString("url"))) {
							adNames.add(jsonObject.getString("name"));
							// Image names in the feed are relative; the base prefix turns them
							// into loadable URLs.
							adImageUrls.add(imageBaseUrl + jsonObject.getString("image"));
							adUrls.add(jsonObject.getString("url"));
						}

					}
				
				}
				
			}

			// The grid is set up only after the loop, so the adapter sees the complete lists.
			GridLayoutManager lLayout = new GridLayoutManager(ShareActivitySingle.this, gridColumnCount);
			RecyclerView lRecyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			lRecyclerView.setHasFixedSize(true);
			lRecyclerView.setLayoutManager(lLayout);
			AdAdapter adapter = new AdAdapter(ShareActivitySingle.this, adImageUrls);
			lRecyclerView.setAdapter(adapter);


		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	/**
	 * Adapter over the promoted apps. The item count comes from the list passed in, while titles
	 * and images are read from the outer activity's lists, so the list passed in must be the same
	 * filled list.
	 */
	public class AdAdapter extends RecyclerView.Adapter {

		ArrayList<String> imageUrls = new ArrayList<String>();

		private Context context;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			return createAdViewHolder(parent, viewType);
		}


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			bindAdViewHolder((AdViewHolder) holder, position);
		}


		public AdAdapter(Context context, ArrayList<String> imageUrls) {
			this.context = context;
			this.imageUrls = imageUrls;
		}


		public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
			// Inflated with a null parent, so the row root's layout parameters are not taken from
			// the RecyclerView.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);

			return new AdViewHolder(itemView);
		}

		public void bindAdViewHolder(final AdViewHolder viewHolder, final int position) {
			// Title, image URL and click target all use the same index, position.
			viewHolder.titleView.setText(adNames.get(position));

			// Images are decoded as a square one fifth of the screen width, e.g. a 1080 px screen
			// gives 216 x 216, then center-cropped.
			int width = AdManager.screenWidth / 5;
			int height = AdManager.screenWidth / 5;

			DebugLogger.print("JSON..URL....seting ....position = " + position + "::...url... = " + adImageUrls.get(position));
			try{
				// Picasso shows the app icon while loading and on failure; the progress view is
				// hidden only in onSuccess.
				Picasso
						.with(context)
						.load(adImageUrls.get(position))

						.resize(width, height)


						.centerCrop().placeholder( R.drawable.appicon)
						.error( R.drawable.appicon)
						.into(viewHolder.thumbnailView,
								new Callback() {


									@Override
									public void onSuccess() {
										viewHolder.progressView.setVisibility(View.GONE);
									}


									@Override
									public void onError() {

									}
								});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			DebugLogger.print("JSON....url lenth = " + imageUrls.size());
			return imageUrls.size();
		}

	}

	/**
	 * One grid cell: a tap opens the store page of the package at the cell's position.
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		CardView cardView;
		ImageView thumbnailView;
		TextView titleView;
		final CircularProgressView progressView;


		public AdViewHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			thumbnailView = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			titleView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);

			progressView = (CircularProgressView) itemView.findViewById(R.id.progress_view_ads);
			cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

			// The spinner starts when the cell is created, and bindAdViewHolder hides it once the
			// image loads.
			progressView.startAnimation();

			// The card's parent must be a FrameLayout for this cast to hold. The card is sized
			// from the screen width, e.g. 1080 px gives 308 x 322.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();


			params.width = (int) (AdManager.screenWidth/3.5);
			params.height = (int) (AdManager.screenWidth/3.35);

		}

		@Override
		public void onClick(View view) {
			// The position is read at click time, so it matches the item currently bound to this
			// holder.
			int position = getAdapterPosition();

			openPlayStore(adUrls.get(position));
		}
	}


	// check if a package is available on the device
	private boolean isPackageInstalled(String packagename) {
		// Starts true and turns false only when the package manager throws NameNotFoundException
		// for the name.
		boolean isFound = true;
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

		} catch (PackageManager.NameNotFoundException e) {
			isFound = false;
		}

		return isFound;
	}

	private void openPlayStore(String url) {
		// url holds a package name, not a web address; it becomes the id parameter of the store
		// link.
		Uri uri = Uri.parse("market://details?id=" + url);
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
		}
	}

	private void loadInterstitialAd() {
		// A new request is made only when no ad is loaded, so a ready ad is never replaced.
		if (!AdManager.interstitialAd.isLoaded()) {
			AdRequest interstitialRequest = new AdRequest.Builder()
					.build();

			AdManager.interstitialAd.loadAd(interstitialRequest);
		}
	}


	/**
	 * Shows the shared interstitial when it is ready, else starts a load; then sets a listener
	 * that loads the next ad after the shown one is closed. The listener replaces any set earlier
	 * on the same shared object. Exceptions from either step are printed and skipped, so the
	 * screen still opens.
	 */
	private void initInterstitialAds() {

		try {
			if (AdManager.interstitialAd.isLoaded()) {
				AdManager.interstitialAd.show();
			} else {
				loadInterstitialAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// load the next interstitial once this one is closed
			AdManager.interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitialAd();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the device's name built from the manufacturer and model,
	 * with the first letter of each word of the manufacturer capitalized.
	 * 
	 * @return The "Friendly Name" of a device.
	 */
	public static String getDeviceName() {

		final String manufacturerName = Build.MANUFACTURER;
		final String model = Build.MODEL;

		// When the model already begins with the manufacturer, e.g. manufacturer X and model X
		// One, the model alone is used so the name is not repeated; otherwise the capitalized
		// manufacturer is joined to the model as given.
		if (model.startsWith(manufacturerName)) {
			return capitalizeWords(model);
		}

		return capitalizeWords(manufacturerName) + " " + model;
	}

	/**
	 * Upper-cases the first letter at the start or after whitespace; a non-letter before it keeps
	 * the flag set. Examples: a-b c becomes A-b C, and " 1x" becomes " 1X". Null or empty text is
	 * returned unchanged.
	 */
	private static String capitalizeWords(String text) {
		if (TextUtils.isEmpty(text)) {
			return text;
		}

		final char[] letters = text.toCharArray();
		String finalWord = "";
		String letter;
		// True if previous character was a whitespace
		boolean foundWhiteSpace = true;
		for (char aLetter : letters) {
			letter = aLetter + "";
			if (foundWhiteSpace && Character.isLetter(aLetter)) {
				finalWord += Character.toUpperCase(aLetter);
				foundWhiteSpace = false;
			} else {
				finalWord += letter;
				if (Character.isWhitespace(aLetter)) {
					foundWhiteSpace = true;
				}
			}
		}
		return finalWord;
	}

	 /**
	  * Loads the native express view declared in the layout; addTestDevice marks the request for
	  * one test device id.
	  */
	 private void loadNativeAd() {
		 NativeExpressAdView adView;
		 adView = (NativeExpressAdView) findViewById(R.id.NativeadView);

		 // Create an ad request with a test device ID.
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("EBC68482DEED8A01FF87D3F5D01BC064")
		.build();

		   // Start loading the ad in the background.
		 adView.loadAd(adRequest);
	}

	 


	@SuppressWarnings("resource")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		BufferedOutputStream bos = null;

		BufferedInputStream bis = null;

		// Only request code 0 with RESULT_OK is handled; the returned intent must carry an
		// ImageUri string extra.
		if (resultCode == RESULT_OK && requestCode == 0) {
			if (resultCode == RESULT_OK) {

				Uri resultImageUri = Uri.parse(data.getStringExtra("ImageUri"));
				sharePhotoView.setImageDrawable(null);
				sharePhotoView.setImageURI(resultImageUri);

				// Only the URI's path is used, so the result must be a file URI whose path can be
				// opened directly.
				String path = resultImageUri.getPath();

				// overwrite the original photo file with the result image
				try {
					bis = new BufferedInputStream(new FileInputStream(path));
					// The copy goes to a file beside the photo and replaces it only once it is
					// whole, so a read or flush failure leaves photoPath as it was.
					File copyFile = new File(photoPath + ".tmp");
					bos = new BufferedOutputStream(new FileOutputStream(copyFile, false));
					// Copies in 1 KB chunks until read returns -1 at the end of the source.
					byte[] buf = new byte[1024];
					int len;
					while ((len = bis.read(buf)) != -1) {
						bos.write(buf, 0, len);
					}
					bos.close();
					copyFile.renameTo(photoFile);
				} catch (IOException e) {
				} finally {
					// Closing here covers the cases where an exception skipped the close inside
					// the try block.
					try {
						if (bis != null) bis.close();
						if (bos != null) bos.close();
					} catch (IOException e5) {
					}
				}
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow ends this activity and returns to the previous screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Sends the image stream through a chooser limited to the package set below; the caption is
	 * built here with the same wording the caller uses.
	 */
	private void shareToInstagram(String mimetype, Uri mUri, String sharedDescription) {
		Intent intent = new Intent("android.intent.action.SEND");
			intent.setType(mimetype);
			intent.putExtra("android.intent.extra.STREAM", mUri);
		intent.putExtra("android.intent.extra.TEXT", "Made with #"+getResources().getString(R.string.app_name)+" android app");

			intent.setPackage("com.instagram.android");

			startActivity(Intent.createChooser(intent, "Share to"));
		}

	/**
	 * Same targeted share, but the caption is the one passed in by the caller.
	 */
	private void shareToWhatsApp(String mimetype, Uri mUri, String sharedDescription) {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType(mimetype);
		intent.putExtra("android.intent.extra.STREAM", mUri);
		intent.putExtra("android.intent.extra.TEXT", sharedDescription);

			intent.setPackage("com.whatsapp");
		startActivity(Intent.createChooser(intent, "Share to"));
		
	}

	/**
	 * Same targeted share with a different package; the caption is built here rather than taken
	 * from the argument.
	 */
	private void shareToFacebook(String mimetype, Uri mUri, String sharedDescription) {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType(mimetype);
		intent.putExtra("android.intent.extra.STREAM", mUri);
		intent.putExtra("android.intent.extra.TEXT", "Made with #"+getResources().getString(R.string.app_name)+" android app");

		intent.setPackage("com.facebook.katana");
		startActivity(Intent.createChooser(intent, "Share to"));
		
	}
	
	
}
