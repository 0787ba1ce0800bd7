/*
 * Covers the path from a picked photo to sharing. The gallery result opens MainActivity, and save
 * copies the photo into the photo folder and starts ShareActivitySingle with its path under
 * SELECTED_PHOTO. The share screen is also built directly from such an intent to check its action
 * bar, the four share buttons, the feedback mail, and the rate button with its web fallback.
 */
package com.mironix.camera.selfie.candy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;

import com.mironix.camera.selfie.candy.utils.ShareActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorShareTest {
    /**
     * Text the three named sharing apps receive; the generic more button sends the bare app name
     * instead.
     */
    private static final String MADE_WITH = "Made with #Candy Selfie Camera android app";

    private ShareActivitySingle openShare(String path) {
        return Robolectric.buildActivity(ShareActivitySingle.class,
                new Intent().putExtra("SELECTED_PHOTO", path)).setup().get();
    }

    @Test
    public void editorSavesPickedPhotoInPhotoFolderAndHandsItToShareScreen() throws Exception {
        // Real image bytes, so the byte-for-byte check at the end shows that save copies the photo
        // without re-encoding it.
        byte[] photo = Files.readAllBytes(new File("stubs/feed/adminpanel/collage.png").toPath());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), photo);

        HomeScreen home = TestSupport.startApp();
        // Granted before the click, so the gallery opens directly instead of asking for storage
        // permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.frmOpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The gallery result carries a file Uri; MainActivity reads it through the content
        // resolver both to show it and to save it.
        shadowOf(home).receiveResult(pick.intent, HomeScreen.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        MainActivity editor = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("SELECTED_PHOTO"));
        // The saved file's parent must be exactly the shared photo folder, not a subfolder of it.
        assertEquals(new File(AdManager.defaultFileLocation), saved.getParentFile());
        assertTrue(AdManager.defaultFileLocation.endsWith("Pictures/Photo Effect"));
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareScreenSendsPhotoToEachAppAndUpArrowCloses() throws Exception {
        TestSupport.startApp();
        String path = "/sdcard/Pictures/Photo Effect/PHOTO_1.png";
        ShareActivitySingle share = openShare(path);
        ActionBar bar = share.getSupportActionBar();
        assertEquals("Photo Share", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Each row holds the view id name, the expected target package (null for the generic
        // chooser) and the expected text; the id name also labels failing assertions.
        String[][] buttons = {{"facebook", "com.facebook.katana", MADE_WITH}, {"instagram", "com.instagram.android", MADE_WITH},
                {"whatsapp", "com.whatsapp", MADE_WITH}, {"more", null, "Candy Selfie Camera"}};
        for (String[] button : buttons) {
            // The id is looked up by name at run time, so renaming a view id breaks this loop
            // rather than the build.
            share.findViewById(share.getResources().getIdentifier(button[0], "id", share.getPackageName())).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(button[0], button[1], send.getPackage());
            assertEquals("image/*", send.getType());
            // The stream must be the file Uri of exactly the path passed in SELECTED_PHOTO.
            assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(button[0], button[2], send.getStringExtra(Intent.EXTRA_TEXT));
        }

        shadowOf(share).clickMenuItem(android.R.id.home);
        assertTrue(share.isFinishing());
    }

    @Test
    public void feedbackMailsDeviceDetailsAndRateNowFallsBackToWebPage() throws Exception {
        TestSupport.startApp();
        ShareActivitySingle share = openShare("/sdcard/photo.png");
        share.findViewById(R.id.btn_feedbak).performClick();
        Intent email = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        // The app name and the version name are joined with no separator between them.
        assertEquals("Candy Selfie Camera1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
        DisplayMetrics metrics = share.getResources().getDisplayMetrics();
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message prints the whole mail body when a check fails.
        assertTrue(text, text.contains("Device :" + ShareActivitySingle.getDeviceName()));
        assertTrue(text, text.contains("SystemVersion:" + Build.VERSION.SDK_INT));
        assertTrue(text, text.contains("Display Height  :" + metrics.heightPixels + "px"));
        assertTrue(text, text.contains("Display Width  :" + metrics.widthPixels + "px"));

        share.findViewById(R.id.btn_ratenow).performClick();
        String market = "market://details?id=" + share.getPackageName();
        // Before onlyBrowserOpens is called, the market link is what gets started.
        assertEquals(market, shadowOf(share).getNextStartedActivity().getDataString());

        // After onlyBrowserOpens the same button opens the plain http store page; the home
        // screen's fallback uses https instead.
        Intent web = TestSupport.onlyBrowserOpens("http://play.google.com/store/apps/details?id=" + share.getPackageName());
        share.findViewById(R.id.btn_ratenow).performClick();
        assertEquals(web.getDataString(), shadowOf(share).getNextStartedActivity().getDataString());
    }
}
