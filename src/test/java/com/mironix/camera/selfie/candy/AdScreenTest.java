/*
 * Robolectric tests of the screen that opens when back is pressed on the home screen: its yes and
 * no buttons and its double-back exit. Each case starts the app, presses back on home and builds
 * AdScreen from the intent that home started. It keeps home so the test can check whether home is
 * finishing.
 */
package com.mironix.camera.selfie.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mironix.camera.selfie.candy.utils.AdScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdScreenTest {
    private HomeScreen home;

    private AdScreen openFromHome() throws Exception {
        home = TestSupport.startApp();
        home.onBackPressed();
        return Robolectric.buildActivity(AdScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void yesClosesAdScreenAndHomeNoClosesAdScreenOnly() throws Exception {
        AdScreen adScreen = openFromHome();
        adScreen.findViewById(R.id.no).performClick();
        // Finishing may go through the main looper, so the looper is drained before the checks.
        TestSupport.idle();
        assertTrue(adScreen.isFinishing());
        assertFalse(home.isFinishing());

        adScreen = openFromHome();
        adScreen.findViewById(R.id.yes).performClick();
        TestSupport.idle();
        assertTrue(adScreen.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceShowsToast() throws Exception {
        AdScreen adScreen = openFromHome();
        adScreen.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(adScreen.isFinishing());

        // 2100 ms is past the two-second window, so this press counts as a first press again and
        // does not leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        adScreen.onBackPressed();
        assertFalse(adScreen.isFinishing());

        // Only 1000 ms later, inside the window, so this press closes both the ad screen and home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        adScreen.onBackPressed();
        TestSupport.idle();
        assertTrue(adScreen.isFinishing());
        assertTrue(home.isFinishing());
    }
}
