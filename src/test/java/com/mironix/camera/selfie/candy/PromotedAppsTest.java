/*
 * Checks the promoted-app grid that the home screen, AdScreen and ShareActivitySingle fill from
 * the feed: its three columns, its order, its store links and which entries are dropped.
 * filledGrid waits until TestSupport reports the grid filled. The last case swaps the feed
 * response for a JSON object and checks that no adapter is ever set.
 */
package com.mironix.camera.selfie.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mironix.camera.selfie.candy.utils.AdScreen;
import com.mironix.camera.selfie.candy.utils.ShareActivitySingle;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {

    private RecyclerView filledGrid(Activity activity) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyler_grid_ads);
        TestSupport.idleUntilGridFilled(grid);
        return grid;
    }

    @Test
    public void homeGridShowsOtherSlot26AppsAndOpensTheirStorePage() throws Exception {
        HomeScreen home = TestSupport.startApp();
        RecyclerView grid = filledGrid(home);
        // Three columns, with the feed order kept, so child 1 is the second entry.
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Photo Collage", "Beauty Makeup", "Photo Frames"), TestSupport.gridNames(grid));

        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.beauty.makeup", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyGridDropsThisAppOtherSlotsAndInstalledApps() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.beauty.makeup";
        // Installing this package before start drops it from every grid, so child 1 becomes the
        // next entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        HomeScreen home = TestSupport.startApp();
        home.onBackPressed();
        Intent adScreen = shadowOf(home).getNextStartedActivity();
        Intent share = new Intent().putExtra("SELECTED_PHOTO", "/sdcard/photo.png");

        // The same filtering runs on all three screens; the simple class name labels a failing
        // assertion.
        for (Activity activity : new Activity[]{home,
                Robolectric.buildActivity(AdScreen.class, adScreen).setup().get(),
                Robolectric.buildActivity(ShareActivitySingle.class, share).setup().get()}) {
            RecyclerView grid = filledGrid(activity);
            assertEquals(activity.getClass().getSimpleName(), Arrays.asList("Photo Collage", "Photo Frames"), TestSupport.gridNames(grid));
            grid.getChildAt(1).performClick();
            assertEquals("market://details?id=com.example.photo.frames", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void responseThatIsNotAJsonArrayLeavesTheGridEmpty() throws Exception {
        TestSupport.startFeed();
        final AtomicBoolean served = new AtomicBoolean();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "{\"error\": \"maintenance\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.set(true);
        });
        broken.start();
        String feedPort = System.getProperty("http.proxyPort");
        // Pointing http.proxyPort at this server sends requests that use the configured proxy to
        // it; the old value is restored in finally so later tests reach the feed again.
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
        try {
            HomeScreen home = TestSupport.startApp();
            // Waits up to 100 rounds of 50 ms, 5 seconds in all, for the request to arrive.
            for (int i = 0; i < 100 && !served.get(); i++) {
                Thread.sleep(50);
            }
            // Then 20 rounds of sleeping and running the main looper, about one second, give any
            // posted grid update time to land before the check.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // A response that is not a JSON array leaves the grid with no adapter at all.
            assertNull(((RecyclerView) home.findViewById(R.id.recyler_grid_ads)).getAdapter());
        } finally {
            System.setProperty("http.proxyPort", feedPort);
            broken.stop(0);
        }
    }
}
