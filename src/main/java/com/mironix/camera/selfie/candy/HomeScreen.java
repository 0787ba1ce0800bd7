/*
 * Acts as the app's home menu: it scales its menu tiles to the screen against a 720-by-1280
 * design, counts launches to decide when to offer a rating dialog, schedules a daily 21:00
 * broadcast alarm, and starts interstitial ads loading. When online, it fetches a JSON ad list
 * with Volley, keeps the matching entries in three parallel lists and shows them in a three-column
 * grid whose cells open the store page of the entry at the same index. Menu taps go through
 * onClick to sharing, gallery pick, camera capture, rating, settings or the developer page. A
 * picked or captured image is put in the static selectedImageUri before MainActivity starts. State
 * shared with other screens lives in static fields: closeHandler (message 111 finishes this
 * screen) and the AdManager fields for the shared interstitial, screen size, adFlag and
 * rateVariable.
 */
package com.mironix.camera.selfie.candy;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mironix.camera.selfie.candy.utils.AdScreen;
import com.mironix.camera.selfie.candy.utils.AlarmReceiver;
import com.mironix.camera.selfie.candy.utils.DebugLogger;
import com.mironix.camera.selfie.candy.utils.ScreenConfig;
import com.mironix.camera.selfie.candy.utils.Setting;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity implements OnClickListener {
    /**
     * Set in onActivityResult just before MainActivity starts: the gallery content URI or the
     * camera output file URI. Being static, it can be read without a reference to this activity
     * and it outlives this instance.
     */
    protected static Uri selectedImageUri;
    /**
     * A message whose what is 111 sent here finishes the HomeScreen that created it. It is null
     * once that screen is destroyed, so senders must check for null.
     */
    public static Handler closeHandler;
    FrameLayout shareFrame;
    FrameLayout cameraFrame;
    FrameLayout galleryFrame;
    FrameLayout settingFrame;
    FrameLayout rateFrame;
    FrameLayout moreAppsFrame;
    /**
     * Copied from the ScreenConfig singleton in initViews; each size in initViews is a width over
     * 720 or a height over 1280 scaled by these values.
     */
    int screenWidth;
    int screenHeight;
    boolean isOnline;
    /**
     * Holds the dialog from the latest createRateDialog call; onResume checks isShowing on it so a
     * second rate dialog is not stacked over a visible one.
     */
    Dialog rateDialog;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static int PICK_IMAGE_REQUEST = 1;
    private static int CAPTURE_IMAGE_REQUEST = 2;
    /**
     * The file URI passed to the camera app as EXTRA_OUTPUT. onActivityResult copies it on success
     * because the capture writes to this file rather than returning the image in the intent.
     */
    Uri cameraOutputUri;
    private String permissionLogTag = "Marshmallow Permission";
    /**
     * Scratch value for three random draws: nextInt(2) in onCreate, which is only logged;
     * nextInt(2) on a More apps tap; nextInt(3) in onResume.
     */
    int randomChoice = 0;
    Random random = new Random();

    ScreenConfig screenConfig = ScreenConfig.getInstance();
    AdManager adManager = AdManager.getInstance();

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false. Callers query it fresh
     * rather than reading isOnline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Publishes the full display size in pixels through AdManager's static fields. The grid's view
     * holders read AdManager.screenWidth, so this runs in onCreate before the ad-list request
     * whose response builds the grid.
     */
    private void setScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AdManager.screenWidth = displayMetrics.widthPixels;
        AdManager.screenHeight = displayMetrics.heightPixels;
    }

    private void openAdScreen() {
        Intent intent = new Intent(this, AdScreen.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Online, back opens AdScreen and leaves this activity in place. Offline, it shows the
        // exit dialog. Back alone never finishes this screen; only the dialog's Exit button does.
        if (isNetworkAvailable()) {
            openAdScreen();
        } else {
            showExitDialog();
        }
    }

    /**
     * An instance field separate from AdManager.adFlag; the static flag is the one onCreate resets
     * and onResume reads.
     */
    boolean adFlag = false;

    /**
     * Builds a three-button dialog. Rate Us opens this app's store page and closes the dialog but
     * keeps the activity, Cancel only closes it, and Exit closes it and finishes the activity.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String appName = getResources().getString(R.string.app_name);

        builder.setTitle("Exit?")
                .setMessage("Rate " + appName + " before Exit?")

                .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        rateUs();

                        dialog.dismiss();

                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        // Not cancelable, so back presses and outside touches cannot dismiss it; the user must
        // pick one of the three buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; the framework rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home_screen);

        // initViews looks views up and edits their layout params, so it must follow
        // setContentView.
        initViews();
        // Reset on every create. The interstitial chance in onResume stays off until the share
        // screen sets the flag to 1.
        AdManager.adFlag = 0;
        this.isOnline = isNetworkAvailable();
        // The order matters. The close handler and daily alarm are set up first, then the launch
        // count is raised (which may show a rate dialog). initAdManager starts the shared
        // interstitial that showInterstitial later shows, and loadInterstitialAd starts a separate
        // one that shows itself once loaded.
        createCloseHandler();
        scheduleDailyAlarm();
        randomChoice = random.nextInt(2);
        Log.d(">>>>>>>ads else part of before", "" + randomChoice);
        updateLaunchCount();

        initAdManager();

        // for listad from server
        setScreenMetrics();
        // select ad to show
        loadInterstitialAd();

        // The ad list is requested once per creation and only when a network is connected. There
        // is no retry, so an offline start leaves the grid empty.
        if (isNetworkAvailable()) {
            fetchAdList(adListUrl);
        }
    }

    /**
     * This screen's own interstitial, separate from AdManager.interstitialAd; its listener shows
     * it as soon as it loads.
     */
    InterstitialAd interstitialAd;

    /**
     * Loading runs asynchronously, so onAdLoaded arrives after the listener below is attached even
     * though loadAd is called first. Any exception while building the ad is printed and no ad
     * appears.
     */
    private void loadInterstitialAd() {

        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.inter_ad));

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parallel lists filled together in parseAdList: index i of each describes the same app (name,
     * full icon URL, store package id). The adapter counts items from imageUrls and reads names
     * and package ids at the same position.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<String> appNames = new ArrayList<String>();

    private ArrayList<String> appUrls = new ArrayList<String>();

    private String categoryUrl = "http://www.photo-apps.example/Adminpanel/CategoryJson.php?category";
    private String productUrl = "http://www.photo-apps.example/Adminpanel/CategoryJson.php?product&id=";
    /**
     * Each entry's "image" field is appended to this base to form the icon URL that Picasso loads.
     */
    private String imageBaseUrl = "http://www.photo-apps.example/Adminpanel/image/";
    private String adListUrl = "http://www.photo-apps.example/Adminpanel/CategoryJson.php?adz";
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    /**
     * Number of columns in the ad grid's GridLayoutManager.
     */
    private int gridColumnCount = 3;
    /**
     * Only ad-list entries whose "sloatid" equals this value are shown.
     */
    int adSlotId = 26;

    /**
     * Created on each fetch and stopped in onDestroy; null when no fetch was made because the
     * device was offline.
     */
    RequestQueue requestQueue;

    /**
     * Issues a GET for the ad list. Volley delivers onResponse on the main thread, which is why
     * parseAdList can touch views directly. Network or server errors reach the empty error
     * listener, so the grid simply stays empty.
     */
    private void fetchAdList(String urlToFetch) {
        StringRequest req = new StringRequest(urlToFetch, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseAdList(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(req);

    }

    /**
     * Expects a top-level JSON array of objects carrying "url", "sloatid", "name" and "image". A
     * missing key or a malformed body throws JSONException. That ends the parse and skips the grid
     * setup, while entries added before the throw stay in the lists. Example: {url "p.q", sloatid
     * 26, name "A", image "a.png"} with p.q not installed adds "A", imageBaseUrl + "a.png" and
     * "p.q" at the same index.
     */
    private void parseAdList(String JSON) {
        DebugLogger.print("JSON = " + JSON);
        try {
            JSONArray jsonArr = new JSONArray(JSON);

            for (int i = 0; i < jsonArr.length(); i++) {

                JSONObject jsonObj = jsonArr.getJSONObject(i);

                DebugLogger.print("JSON...i = " + i + " jsonobject  = " + jsonObj.toString());
                // An entry is kept only if its "url" (used later as a store package id) is not
                // this app, its "sloatid" equals adSlotId (26), and that package is not
                // installed.
                if (!jsonObj.getString("url").equals(getPackageName())) {
                    if (jsonObj.getInt("sloatid") == adSlotId) {

                        if (!isPackageInstalled(jsonObj.getString("url"))) {

                            appNames.add(jsonObj.getString("name"));
                            imageUrls.add(imageBaseUrl + jsonObj.getString("image"));
                            appUrls.add(jsonObj.getString("url"));
                        }
                    }
                }

            }
            // The grid is attached after the whole array is read. When no entry passes the
            // filters, the adapter reports zero items and nothing is drawn.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, gridColumnCount);
            final RecyclerView gridView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            gridView.setHasFixedSize(true);
            gridView.setLayoutManager(layoutManager);
            // The adapter receives the imageUrls list itself, not a copy, so its item count is the
            // number of kept entries.
            gridView.setAdapter(new AdGridAdapter(this, imageUrls));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app through the market scheme first. When no activity handles that scheme,
     * startActivity throws ActivityNotFoundException and the same listing opens as a web URL
     * instead.
     */
    private void openPlayStore(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to
        // intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Remembers the handler this instance installed, so onDestroy can tell whether the static
     * closeHandler still belongs to this screen.
     */
    private Handler ownCloseHandler;

    private void createCloseHandler() {
        // The static handler is replaced on each onCreate, so a 111 message closes only the most
        // recently created HomeScreen, and onDestroy clears it when it is still this screen's. It
        // is built in onCreate and so is bound to the main thread's looper.
        closeHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Only what 111 has an effect; other messages are ignored. Returning false lets
                // Handler.handleMessage run as well, which does nothing for a plain Handler.
                if (msg.what == 111) {
                    DebugLogger.print("CLOSE....get inihaldler");
                    finish();
                }
                return false;
            }
        });
        ownCloseHandler = closeHandler;
    }

    /**
     * Records today's key in MainApplication, then arms a repeating RTC_WAKEUP broadcast to
     * AlarmReceiver. The PendingIntent is built from the same intent with request code 0 and
     * FLAG_UPDATE_CURRENT each time, so AlarmManager replaces the earlier alarm on each onCreate
     * instead of adding another.
     */
    private void scheduleDailyAlarm() {

        Calendar calendar = Calendar.getInstance();

        int today = MainApplication.todayKey();
        DebugLogger.print(">>>>>....today =" + today);
        // The saved date is the year and the day of the year, so it is only rewritten when the
        // day changes.
        if (MainApplication.getToday() != today) {
            MainApplication.setToday(today);

            DebugLogger.print(">>>>>....get date of saved in shared preferences ="
                    + MainApplication.getToday());
        }
        DebugLogger.print(">>>>>....alarm set");

        Calendar alarmTime = Calendar.getInstance();

        // The first trigger is the next 21:00:00, today or tomorrow when that time has already
        // passed, and the alarm repeats every INTERVAL_DAY after it.
        alarmTime.set(Calendar.HOUR_OF_DAY, 21);
        alarmTime.set(Calendar.MINUTE, 0);
        alarmTime.set(Calendar.SECOND, 0);
        // Example: created at 22:30, the 21:00 target today is already before now, so the first
        // trigger moves to 21:00 tomorrow; created at 20:00, it stays at 21:00 today.
        if (alarmTime.before(calendar)) {
            alarmTime.add(Calendar.DATE, 1);
        }

        Intent intentAlarm = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeScreen.this, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                pendingIntent);
    }

    /**
     * Shows the shared AdManager interstitial only when it has finished loading; otherwise nothing
     * shows this time. The close listener reloads it for a later call. A null
     * AdManager.interstitialAd is caught by the catch block, but initAdManager sets it in
     * onCreate.
     */
    private void showInterstitial() {

        // show interstitial ad if ready
        try {
            if (AdManager.interstitialAd.isLoaded()) {

                AdManager.interstitialAd.show();
            }

            AdManager.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Prepare the next interstitial.
                    loadAdRequest();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh load on the shared interstitial; this is needed because a shown interstitial
     * cannot be shown again.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdManager.interstitialAd.loadAd(adRequest);
    }

    /**
     * Builds a new dialog on every call and stores it in rateDialog. The dialog is centred, has a
     * transparent background, is full width and can be cancelled by back or by an outside touch.
     */
    public Dialog createRateDialog() {
        try {

            rateDialog = new Dialog(this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = rateDialog.getWindow()
                    .getAttributes();

            wmlp.gravity = Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL;
            rateDialog.getWindow().setAttributes(wmlp);
            rateDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            rateDialog.getWindow().setGravity(Gravity.CENTER);
            rateDialog.setCanceledOnTouchOutside(true);

            try {
                rateDialog.setContentView(R.layout.popup_rate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rateDialog.setCancelable(true);

            rateDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A RatingBar's progress drawable is a LayerDrawable with background at index 0, secondary
        // progress at 1 and progress at 2. So filled stars turn blue and empty stars take the
        // notselected colour.
        RatingBar rateRating = (RatingBar) rateDialog.findViewById(R.id.ratingBar);
        LayerDrawable stars = (LayerDrawable) rateRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(
                getResources().getColor(R.color.blue),
                PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(
                getResources().getColor(R.color.blue),
                PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(
                getResources().getColor(R.color.notselected),
                PorterDuff.Mode.SRC_ATOP);

        final Button button = (Button) rateDialog.findViewById(R.id.button);

        // Any rating change reveals the button, whatever star value was picked.
        rateRating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                button.setVisibility(View.VISIBLE);

            }
        });
        // Captured as a final local so the click cancels this very dialog, even if a later
        // createRateDialog call has put another dialog in rateDialog.
        final Dialog dialog = rateDialog;
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rateUs();
                dialog.cancel();
            }
        });
        return rateDialog;
    }

    /**
     * Scales each menu tile from a 720-pixel-wide design by multiplying before dividing, so
     * integer truncation loses at most one pixel. Example at 1080x1920: the view frame's top
     * margin is 1920*250/1280 = 375, and each tile's top margin is 1920*20/1280 = 30. These params
     * are edited before the first layout pass, so the new sizes apply when the screen is first
     * drawn.
     */
    private void initViews() {

        screenWidth = screenConfig.width;
        screenHeight = screenConfig.height;

        // The cast needs viewframe's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams viewFrameParams = (RelativeLayout.LayoutParams) findViewById(R.id.viewframe)
                .getLayoutParams();
        viewFrameParams.topMargin = (screenHeight * 250) / 1280;

        shareFrame = (FrameLayout) findViewById(R.id.frmShareWithFriends);
        shareFrame.setOnClickListener(this);
        moreAppsFrame = (FrameLayout) findViewById(R.id.frmmoreapp);
        moreAppsFrame.setOnClickListener(this);
        cameraFrame = (FrameLayout) findViewById(R.id.frmOpenCamera);
        cameraFrame.setOnClickListener(this);
        galleryFrame = (FrameLayout) findViewById(R.id.frmOpenGallery);
        galleryFrame.setOnClickListener(this);
        settingFrame = (FrameLayout) findViewById(R.id.frmsetting);
        settingFrame.setOnClickListener(this);
        rateFrame = (FrameLayout) findViewById(R.id.frmRateUs);
        rateFrame.setOnClickListener(this);

        // Setting option
        int settingOrigWidth = 400;
        int settingOrigHeight = 100;
        int settingReqdWidth = screenWidth * settingOrigWidth / 720;
        int settingReqdHeight = settingReqdWidth * settingOrigHeight / settingOrigWidth;

        LinearLayout.LayoutParams flScetting = (LinearLayout.LayoutParams) settingFrame
                .getLayoutParams();

        int settingLayoutFrameOrigWidth = 520;
        // Example at width 1080: the frame width is 1080*520/720 = 780 and its height is
        // 780*100/520 = 150, and 0.6 of the width gives a 468-pixel tile. Rate and Share use the
        // same numbers.
        int settedLayoutFrameReqdWidth = screenWidth * settingLayoutFrameOrigWidth / 720;
        int settingLayoutFrameOrigHeight = 100;
        int settingLayoutFrameReqdHeight = settedLayoutFrameReqdWidth * settingLayoutFrameOrigHeight / settingLayoutFrameOrigWidth;

        flScetting.width = (int) (settedLayoutFrameReqdWidth * 0.6);

        flScetting.height = settingLayoutFrameReqdHeight;
        flScetting.topMargin = screenHeight * 20 / 1280;

        int settingImageOrigSize = 60;
        // Example at width 1080: the icon is 1080*60/720 = 90 pixels square, with a left margin of
        // 90*30/60 = 45. The label's left margin below is 1080*120/720 = 180.
        int settingImageReqdSize = screenWidth * settingImageOrigSize / 720;

        FrameLayout.LayoutParams ivSetting = (FrameLayout.LayoutParams) findViewById(R.id.ivsetting)
                .getLayoutParams();
        ivSetting.height = (settingImageReqdSize);
        ivSetting.width = (settingImageReqdSize);
        ivSetting.leftMargin = (settingImageReqdSize * 30 / settingImageOrigSize);

        TextView tvSetting = (TextView) findViewById(R.id.tvsetting);

        tvSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleDimension(35));

        FrameLayout.LayoutParams lPSetting = (FrameLayout.LayoutParams) tvSetting
                .getLayoutParams();

        int settingTextViewOrigLeftMargin = 120;
        int settingTextViewReqdLeftMargin = screenWidth * settingTextViewOrigLeftMargin / 720;

        lPSetting.leftMargin = settingTextViewReqdLeftMargin;

        // Rate us

        int rateOrigWidth = 400;
        int rateOrigHeight = 100;
        int rateReqdWidth = screenWidth * rateOrigWidth / 720;
        int rteReqdHeight = rateReqdWidth * rateOrigHeight / rateOrigWidth;

        int rateImageOrigSize = 60;
        int rateImageReqdSize = screenWidth * rateImageOrigSize / 720;

        LinearLayout.LayoutParams flRate = (LinearLayout.LayoutParams) rateFrame
                .getLayoutParams();

        int rateLayoutFrameOrigWidth = 520;
        int rateLayoutFrameReqdWidth = screenWidth * rateLayoutFrameOrigWidth / 720;
        int rateLayoutFrameOrigHeight = 100;
        int rateLayoutFrameReqdHeight = rateLayoutFrameReqdWidth * rateLayoutFrameOrigHeight / rateLayoutFrameOrigWidth;

        flRate.width = (int) (rateLayoutFrameReqdWidth * 0.6);

        flRate.height = rateLayoutFrameReqdHeight;
        flRate.topMargin = screenHeight * 20 / 1280;

        FrameLayout.LayoutParams ivRate = (FrameLayout.LayoutParams) findViewById(
                R.id.ivRateUs).getLayoutParams();
        ivRate.height = (rateImageReqdSize);
        ivRate.width = (rateImageReqdSize);
        ivRate.leftMargin = (rateImageReqdSize * 30 / rateImageOrigSize);

        TextView tvRate = (TextView) findViewById(R.id.tvRateUs);

        tvRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(35));

        FrameLayout.LayoutParams lPRate = (FrameLayout.LayoutParams) tvRate
                .getLayoutParams();
        int rateTextOrigLeftMargin = 120;
        int rateTextReqdLeftMargin = screenWidth * rateTextOrigLeftMargin / 720;
        lPRate.leftMargin = rateTextReqdLeftMargin;

        // Share

        int shareOrigWidth = 520;
        int shareOrigHeight = 100;
        int shareReqdWidth = screenWidth * shareOrigWidth / 720;
        int shateReqdHeight = shareReqdWidth * shareOrigHeight / shareOrigWidth;

        LinearLayout.LayoutParams flShare_lp = (LinearLayout.LayoutParams) shareFrame
                .getLayoutParams();

        flShare_lp.width = (int) (shareReqdWidth * 0.6);

        flShare_lp.height = shateReqdHeight;
        flShare_lp.topMargin = screenHeight * 20 / 1280;

        int shareImageOrigSize = 60;
        int shareImageReqdSize = screenWidth * shareImageOrigSize / 720;
        FrameLayout.LayoutParams ivShare_lp = (FrameLayout.LayoutParams) findViewById(
                R.id.ivShare).getLayoutParams();
        ivShare_lp.height = (shareImageReqdSize);
        ivShare_lp.width = (shareImageReqdSize);
        ivShare_lp.leftMargin = (shareImageReqdSize * 30 / shareImageOrigSize);

        TextView tvShare = (TextView) findViewById(R.id.tvShare);

        tvShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(35));

        FrameLayout.LayoutParams lPShare = (FrameLayout.LayoutParams) tvShare
                .getLayoutParams();
        int shareTextOrigLeftMargin = 120;
        int shareTextReqdLeftMargin = screenWidth * shareTextOrigLeftMargin / 720;
        lPShare.leftMargin = shareTextReqdLeftMargin;

        // More apps

        int moreAppsOrifWidth = 400;
        int moreAppsOrigHeight = 100;
        int moreAppsReqdWidth = screenWidth * moreAppsOrifWidth / 720;
        int moreAppsReqdheight = moreAppsReqdWidth * moreAppsOrigHeight / moreAppsOrifWidth;

        LinearLayout.LayoutParams flmoreapp_lp = (LinearLayout.LayoutParams) moreAppsFrame
                .getLayoutParams();
        // Unlike the other three tiles, More apps takes its full scaled size without the 0.6
        // factor: at width 1080 it is 600 wide and 600*100/400 = 150 tall.
        flmoreapp_lp.width = moreAppsReqdWidth;
        flmoreapp_lp.height = moreAppsReqdheight;
        flmoreapp_lp.topMargin = screenHeight * 20 / 1280;

        int moreAppsImageOrigSize = 60;
        int moreAppsImageReqdSize = screenWidth * moreAppsImageOrigSize / 720;
        FrameLayout.LayoutParams ivmoreapp_lp = (FrameLayout.LayoutParams) findViewById(
                R.id.ivmoreapp).getLayoutParams();
        ivmoreapp_lp.height = (moreAppsImageReqdSize);
        ivmoreapp_lp.width = (moreAppsImageReqdSize);
        ivmoreapp_lp.leftMargin = (moreAppsImageReqdSize * 30 / moreAppsImageOrigSize);

        TextView tvmoreapp = (TextView) findViewById(R.id.tvmoreapp);

        tvmoreapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(35));

        FrameLayout.LayoutParams lPmoreapp = (FrameLayout.LayoutParams) tvmoreapp
                .getLayoutParams();
        int moreAppsTextReqdLeftMargin = screenWidth * 120 / 720;
        lPmoreapp.leftMargin = moreAppsTextReqdLeftMargin;

        int optionMyAppButtonWidth = 150;
        int optionMyAppButtonHeight = 100;

        int optionButtonReqdWidth = screenWidth * optionMyAppButtonWidth / 720;

        try {
            // Pulses the promotion button between 90% and 100% of its size around its centre: 500
            // ms each way, reversing, with no end. Fill-after keeps the last scale between
            // repeats.
            ScaleAnimation scaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(500);
            scaleAnim.setFillAfter(true);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setRepeatCount(Animation.INFINITE);
            findViewById(R.id.button3).startAnimation(scaleAnim);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole promotion block is hidden when the promoted package is already installed; its
        // three buttons keep their listeners but are not visible.
        if (isPackageInstalled("com.example.musiceditor.mp3editor.songcutter")) {
            findViewById(R.id.myappadframe).setVisibility(View.GONE);

        }
        findViewById(R.id.button3).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                openMusicEditorPlayStore();
            }
        });

        findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                openMusicEditorPlayStore();
            }
        });
        findViewById(R.id.button2).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                openMusicEditorPlayStore();
            }
        });
    }

    /**
     * Does the same as openPlayStore, but always with the one fixed package id of the promoted
     * app.
     */
    private void openMusicEditorPlayStore() {

        String musicEditorPackageName = "com.example.musiceditor.mp3editor.songcutter";
        Uri uri = Uri.parse("market://details?id=" + musicEditorPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to
        // intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + musicEditorPackageName)));
        }
    }

    /**
     * Treats any package for which PackageManager returns info as installed, and
     * NameNotFoundException as not installed.
     */
    private boolean isPackageInstalled(String packagename) {

        PackageManager packageManager = getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Matches the tapped view by identity against the six tiles from initViews. More apps tries
     * the shared interstitial on about half of taps, then always opens the developer page.
     */
    @Override
    public void onClick(View view) {

        if (view == shareFrame) {
            shareApp();
        } else if (view == cameraFrame) {
            openCamera();
        } else if (view == galleryFrame) {
            openGallery();
        } else if (view == rateFrame) {
            rateUs();
        } else if (view == moreAppsFrame) {

            randomChoice = random.nextInt(2);

            if (randomChoice == 1) {

                showInterstitial();
            }
            openDeveloperPage();

        } else if (view == settingFrame) {
            openSettings();
        }
    }

    private void openSettings() {
        Intent intent = new Intent(this, Setting.class);
        startActivity(intent);
    }

    /**
     * Example: at width 1080, scaleDimension(35) = 37800/720 = 52 after integer division, used as
     * a pixel text size.
     */
    private int scaleDimension(int originalDimension) {
        return (screenWidth * originalDimension / 720);
    }

    /**
     * Returns true when storage write permission is already held, or when the OS is older than M,
     * where it is granted at install. Otherwise it starts an asynchronous request with code 1 and
     * returns false at once. onRequestPermissionsResult only calls the superclass, so the caller's
     * action does not resume after a grant and the user has to tap again.
     */
    public boolean checkStoragePermission() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(permissionLogTag, "Permission is granted");
            } else {

                Log.v(permissionLogTag, "Permission is revoked");
                ActivityCompat.requestPermissions(HomeScreen.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                flag = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(permissionLogTag, "Permission is granted");

        }

        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Opens the system image picker for PICK_IMAGE_REQUEST. On M and later it runs only when
     * checkStoragePermission reports the permission as held, so a first tap without it just shows
     * the permission prompt.
     */
    protected void openGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkStoragePermission()) {
                try {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, PICK_IMAGE_REQUEST);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Create a File for saving an image
     */
    private File createOutputFile(int type) {

        // Returns a file in a "Photo Effect" folder under public Pictures, named with a
        // yyyyMMdd_HHmmss stamp and a .png suffix. It returns null when the folder cannot be
        // created or when type is anything but 1, which openCamera relies on.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo Effect");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "PHOTO_EDITOR" + timeStamp + ".png");
        } else {
            return null;
        }

        return mediaFile;
    }

    protected void openCamera() {

        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File outputFile = createOutputFile(1);
            if (outputFile == null) {
                // The photo folder could not be made: ask for the storage permission, so that a
                // later tap can open the camera.
                checkStoragePermission();
                return;
            }
            // The camera app writes the full-size photo into this file; onActivityResult then
            // hands the same URI on through selectedImageUri.
            cameraOutputUri = Uri.fromFile(outputFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            startActivityForResult(captureIntent, CAPTURE_IMAGE_REQUEST);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        try {
            // A cancelled or failed pick or capture has a result other than RESULT_OK and does
            // nothing. A pick also needs a returned intent carrying the URI, but a capture does
            // not, since its output was fixed in advance.
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && null != returnedIntent) {

                // Get the picked image's URI
                selectedImageUri = returnedIntent.getData();

                startActivity(new Intent(HomeScreen.this,
                        MainActivity.class));

            } else if (requestCode == CAPTURE_IMAGE_REQUEST && resultCode == RESULT_OK) {

                selectedImageUri = cameraOutputUri;

                startActivity(new Intent(HomeScreen.this,
                        MainActivity.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's own store listing, with the market scheme first and the https page as the
     * fallback when no store app handles it.
     */
    protected void rateUs() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Sends a plain-text invitation with this app's store link through the system chooser, so the
     * user picks the sharing app each time.
     */
    protected void shareApp() {
        String text = "Hey,I'm using this " + getResources().getString(R.string.app_name) + " app and it is awesome."
                + "Just Install this app from PlayStore : https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(sendIntent, "Share via..."));

    }

    @Override
    protected void onPause() {

        // The banner view follows the activity lifecycle: paused here, resumed in onResume and
        // destroyed in onDestroy, each only when adView is set.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (adView != null) {
            adView.resume();
        }
        super.onResume();

        // Example with rateVariable 1: on launch 5, updateLaunchCount has already shown a dialog,
        // so this resume sees it showing and only logs. On launch 8, updateLaunchCount shows none
        // and this resume shows one. From launch 9 on, this path never shows it.
        int timesOpen = MainApplication.getCounter();
        // This runs on every resume, after updateLaunchCount in onCreate, and applies its own
        // rule. Up to and including 8 opens, the dialog is shown on each resume whenever
        // AdManager.rateVariable is 1 and no rate dialog is showing already.
        if (timesOpen <= 8) {
            if (AdManager.rateVariable == 1 && (rateDialog == null || !rateDialog.isShowing())) {
                DebugLogger.print(">>RateUs..1....rateVariable = "
                        + AdManager.rateVariable + " nomOftimeOpen = "
                        + timesOpen);
                createRateDialog().show();
            } else {

                DebugLogger.print(">>RateUs..2....rateVariable = "
                        + AdManager.rateVariable + " nomOftimeOpen = "
                        + timesOpen);
            }

        } else {
            DebugLogger.print(">>RateUs..3....rateVariable = "
                    + AdManager.rateVariable + " nomOftimeOpen = " + timesOpen);

        }

        // onCreate resets AdManager.adFlag to 0, so this branch only runs once the share screen has
        // set it to 1. Then about one resume in three (nextInt(3) == 1) tries the shared
        // interstitial.
        if (AdManager.adFlag == 1) {
            randomChoice = random.nextInt(3);

            if (randomChoice == 1) {

                showInterstitial();
            }
        }

    }

    /**
     * Replaces the shared AdManager interstitial on each onCreate with one tied to this activity
     * and starts loading it; showInterstitial shows it later only if loading has finished.
     */
    private void initAdManager() {

        // Create interstitial ad.
        AdManager.interstitialAd = new InterstitialAd(this);

        AdManager.interstitialAd.setAdUnitId(getString(R.string.inter_ad));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        AdManager.interstitialAd.loadAd(adRequest);
    }

    /**
     * Adds one to the stored launch count, then reads it back so the decision uses the stored
     * value. Counts 2 to 7 always show the rate dialog, while 1 and 8 show none. From 9 to 19 it
     * shows only when count % 3 == 1, that is on 10, 13, 16 and 19, and from 20 on never.
     */
    private void updateLaunchCount() {
        int nomOftimeOpen = MainApplication.getCounter() + 1;

        MainApplication.setCounter(nomOftimeOpen);

        nomOftimeOpen = MainApplication.getCounter();

        if (nomOftimeOpen > 1 && nomOftimeOpen < 8) {
            createRateDialog().show();
        } else if (nomOftimeOpen > 8 && nomOftimeOpen < 20) {
            if (nomOftimeOpen % 3 == 1) {
                createRateDialog().show();
            }

        }
    }

    /**
     * One grid cell. The spinner starts as the holder is built and is hidden only when the icon
     * loads; after a failed load the error icon shows and the spinner stays. A tap opens the store
     * page of the package at the cell's adapter position.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
        ImageView appIcon;
        TextView appNameView;
        final CircularProgressView progressView;
        CardView cardView;

        public AdViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            appIcon = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
            appNameView = (TextView) view.findViewById(R.id.appname_gridview_ads);
            progressView = (CircularProgressView) view.findViewById(R.id.progress_view_ads);
            cardView = (CardView) view.findViewById(R.id.card_view_ads_item);
            progressView.startAnimation();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();

            // Example at width 1080: the card is 1080/3.5 = 308 wide and 1080/3.35 = 322 tall
            // after the int casts truncate.
            params.width = (int) (AdManager.screenWidth / 3.5);
            params.height = (int) (AdManager.screenWidth / 3.35);
        }

        @Override
        public void onClick(View v) {
            final int currentPosition = getAdapterPosition();

            openPlayStore(appUrls.get(currentPosition));

        }
    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder casts each holder to AdViewHolder. That cast
     * holds because createViewHolderImpl is the only source of holders.
     */
    public class AdGridAdapter extends RecyclerView.Adapter {
        ArrayList<String> imageUrls = new ArrayList<String>();
        private Context context;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createViewHolderImpl(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindViewHolderImpl((AdViewHolder) holder, i);
        }

        public AdGridAdapter(Context context, ArrayList<String> imageUrls) {
            this.context = context;
            // The field initializer's empty list is replaced by the caller's list reference, so
            // the item count follows the activity's imageUrls.
            this.imageUrls = imageUrls;
        }

        public AdViewHolder createViewHolderImpl(ViewGroup viewGroup, int i) {

            // Inflating with a null parent drops the item root's layout_ attributes, and
            // RecyclerView supplies default params. The card's own params inside the root are kept
            // and are resized in the holder.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(v);
        }

        public void bindViewHolderImpl(final AdViewHolder holder, final int position) {
            holder.appNameView.setText(appNames.get(position));
            // The icon is requested as a square a fifth of the screen wide, 216 pixels at width
            // 1080. centerCrop fills that square and trims the longer side.
            final int reqWidth = AdManager.screenWidth / 5;
            final int reqHeight = AdManager.screenWidth / 5;
            DebugLogger.print("JSON..URL....seting ....position = " + position
                    + "::...url... = " + imageUrls.get(position));
            try {
                // The app icon serves as both placeholder and error image, so a failed download
                // still shows an icon, though the empty onError leaves the spinner running.
                Picasso.with(context).load(imageUrls.get(position)).resize(reqWidth, reqHeight).centerCrop().placeholder(R.drawable.appicon).error(R.drawable.appicon).into(holder.appIcon, new Callback() {
                    @Override
                    public void onSuccess() {

                        holder.progressView.setVisibility(View.GONE);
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

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stops the feed queue's dispatcher threads along with this screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Clears the static handler only when it is still the one this instance installed. If a
        // newer HomeScreen has already replaced it, an older screen's destruction leaves the newer
        // handler working.
        if (closeHandler == ownCloseHandler) {
            closeHandler = null;
        }
        super.onDestroy();
    }

    private AdView adView;

    /**
     * Opens the store's developer listing, built from the developerName string resource, through a
     * plain VIEW intent.
     */
    private void openDeveloperPage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.developerName)));
        startActivity(browserIntent);

    }
}
