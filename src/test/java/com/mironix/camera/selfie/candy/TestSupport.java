/*
 * Starts FeedServer once on a free loopback port and points the JVM's HTTP proxy settings at it,
 * then launches SplashScreen and builds HomeScreen from the intent it starts. The Choreographer
 * stays paused afterwards, so tests advance the main looper and lay the grid out by hand before
 * reading cell names.
 */
package com.mironix.camera.selfie.candy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import adminpanel.FeedServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Starts the app as a launcher would, with the feed stand-in behind the proxy setting. */
public class TestSupport {
    /**
     * Keeps a second call from binding another server and moving the proxy port while this class
     * stays loaded.
     */
    private static boolean feedStarted;

    public static void startFeed() throws IOException {
        if (!feedStarted) {
            // Port 0 lets the OS choose a free port, and the bound port is read back so the proxy
            // setting matches it.
            int port = FeedServer.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            feedStarted = true;
        }
    }

    /**
     * Launches SplashScreen and follows the intent it starts into HomeScreen. The Choreographer is
     * paused first: the grid's endless progress animation would otherwise spin every idle.
     */
    public static HomeScreen startApp() throws IOException {
        ShadowChoreographer.setPaused(true);
        startFeed();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Pops the intent SplashScreen started during setup; it is null if none was started within
        // setup.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeScreen.class, next).setup().get();
    }

    /** Lets only a browser handle this web intent, so no app handles market: links. */
    public static Intent onlyBrowserOpens(String url) {
        // With this on, starting an intent no resolver matches throws, so a market: link fails
        // loudly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        return web;
    }

    /** Today as the app saves it: the year and the day of the year. */
    public static int today() {
        Calendar calendar = Calendar.getInstance();
        // Day of year is at most 366, so it never reaches the year digits: year 3, day 36 gives
        // 3036.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** Runs what the main looper has due within the next frame. */
    public static void idle() {
        // Tasks delayed longer than 100 ms of looper time stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper in short steps, for at most 10 s. */
    public static void idleUntilGridFilled(RecyclerView grid) throws InterruptedException {
        // Stops once every adapter item has a child, or after 200 rounds, returning silently with
        // a partly filled grid.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getChildCount() < grid.getAdapter().getItemCount()); i++) {
            // A real sleep gives other threads time to post back, since idleFor moves only the
            // looper clock.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            grid.measure(0, 0);
            // With frames paused nothing lays the grid out, so this creates children for newly
            // loaded items.
            grid.layout(0, 0, 1080, 1920);
        }
    }

    public static List<String> gridNames(RecyclerView grid) {
        List<String> names = new ArrayList<String>();
        // Only attached children are read, so items outside the 1080x1920 frame are left out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
        }
        return names;
    }
}
