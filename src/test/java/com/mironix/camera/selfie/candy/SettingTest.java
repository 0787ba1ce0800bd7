/*
 * Tests the settings and about screens, and how the screens behave around the interstitial and
 * native ads. click taps a view and returns the data Uri of the activity it started. In the last
 * case the interstitial in AdManager is replaced by a subclass, so the test controls isLoaded and
 * counts calls to show.
 */
package com.mironix.camera.selfie.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mironix.camera.selfie.candy.utils.About;
import com.mironix.camera.selfie.candy.utils.Setting;
import com.mironix.camera.selfie.candy.utils.ShareActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void settingsOpenMailStoreDeveloperAboutPrivacyAndShowPhotoFolder() throws Exception {
        HomeScreen home = TestSupport.startApp();
        home.findViewById(R.id.frmsetting).performClick();
        Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The mail, store page, developer page and privacy page buttons each open their target by
        // data Uri.
        assertEquals("mailto:support@mironix.example", click(setting, R.id.email));
        assertEquals("market://details?id=com.mironix.camera.selfie.candy", click(setting, R.id.rate));
        assertEquals("https://play.google.com/store/apps/developer?id=Mironix", click(setting, R.id.more));
        assertEquals("https://www.mironix.example/privacy.html", click(setting, R.id.privacy));

        setting.findViewById(R.id.about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        About aboutScreen = Robolectric.buildActivity(About.class, about).setup().get();
        // Matches About's format: the app name, a newline, Version and the package's version name.
        assertEquals("Candy Selfie Camera\nVersion 1.0", ((TextView) aboutScreen.findViewById(R.id.about_text)).getText().toString());

        String folder = ((TextView) setting.findViewById(R.id.info)).getText().toString();
        // The info view shows the exact path MainApplication stored, under Pictures/Photo Effect.
        assertEquals(AdManager.defaultFileLocation, folder);
        assertTrue(folder, folder.endsWith("/Pictures/Photo Effect"));
    }

    @Test
    public void adCallsRunAgainstTheStandInOnEveryScreen() throws Exception {
        HomeScreen home = TestSupport.startApp();
        // No interstitial has loaded here, so each of the four clicks below goes straight to the
        // developer page.
        assertFalse(AdManager.interstitialAd.isLoaded());
        for (int i = 0; i < 4; i++) {
            home.findViewById(R.id.frmmoreapp).performClick();
            assertEquals("https://play.google.com/store/apps/developer?id=Mironix", shadowOf(home).getNextStartedActivity().getDataString());
        }
        // Opening settings with no loaded ad must not finish the screen.
        assertFalse(Robolectric.buildActivity(Setting.class).setup().get().isFinishing());

        Intent photo = new Intent().putExtra("SELECTED_PHOTO", "/sdcard/photo.png");
        ShareActivitySingle online = Robolectric.buildActivity(ShareActivitySingle.class, photo).setup().get();
        assertEquals(View.VISIBLE, online.findViewById(R.id.NativeadView).getVisibility());
        // Online, the share screen shows the native ad view and sets adFlag to 1.
        assertEquals(1, AdManager.adFlag);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the native ad view is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShareActivitySingle offline = Robolectric.buildActivity(ShareActivitySingle.class, photo).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.NativeadView).getVisibility());
    }

    @Test
    public void settingsShowALoadedInterstitialOnceAndNoMailAppLeavesTheScreenOpen() throws Exception {
        HomeScreen home = TestSupport.startApp();
        final int[] shows = {0};
        final AdListener[] listener = new AdListener[1];
        // A subclass that always reports loaded, keeps the listener Setting registers and counts
        // calls to show.
        AdManager.interstitialAd = new InterstitialAd(home) {
            @Override
            public void setAdListener(AdListener adListener) {
                listener[0] = adListener;
            }

            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shows[0]++;
            }
        };
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Firing onAdLoaded by hand shows the ad exactly once.
        listener[0].onAdLoaded();
        assertEquals(1, shows[0]);

        // With activity checking on, starting an Intent that no installed activity handles throws;
        // the email tap has to absorb that and leave settings open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setting.findViewById(R.id.email).performClick();
        assertFalse(setting.isFinishing());
    }
}
