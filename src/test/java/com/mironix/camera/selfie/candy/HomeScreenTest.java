/*
 * Robolectric tests of the home screen, each starting the app through TestSupport.startApp, which
 * returns the HomeScreen. They cover the work done at startup and the camera and gallery paths to
 * the editor, with their storage permission checks. They also cover the store, share and
 * promoted-app links, the launch counts that show the rate dialog, and what back does online and
 * offline. The counter and the saved day persist across several startApp calls within one test.
 */
package com.mironix.camera.selfie.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RatingBar;

import com.mironix.camera.selfie.candy.utils.AdScreen;
import com.mironix.camera.selfie.candy.utils.AlarmReceiver;
import com.mironix.camera.selfie.candy.utils.ScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * This app's package id, used to build the expected store links.
     */
    private static final String PACKAGE = "com.mironix.camera.selfie.candy";

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void startLaysOutHomeSavesLaunchAndSetsReminder() throws Exception {
        HomeScreen home = TestSupport.startApp();

        int width = app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ScreenConfig.getInstance().width);
        // Integer steps first, then a double: width 720 gives 720*520/720 = 520, times 0.6 is 312;
        // width 480 gives 249600/720 = 346 after truncation, times 0.6 is 207.6, cast to 207.
        assertEquals((int) (width * 520 / 720 * 0.6), home.findViewById(R.id.frmsetting).getLayoutParams().width);
        // One start from a fresh counter of 0 leaves 1, and the second startApp at the end of this
        // test raises it to 2.
        assertEquals(1, MainApplication.getCounter());
        // startApp saves today's key, the value the reminder later compares.
        assertEquals(TestSupport.today(), MainApplication.getToday());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The trigger time is read in the local time zone: exactly 21:00, repeating every day,
        // delivered to AlarmReceiver.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        TestSupport.startApp();
        assertEquals(2, MainApplication.getCounter());
    }

    @Test
    public void takePhotoOpensEditorWithThatPhoto() throws Exception {
        HomeScreen home = TestSupport.startApp();
        home.findViewById(R.id.frmOpenCamera).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes to this Uri, inside the photo folder; its file name is PHOTO_EDITOR,
        // eight digits, an underscore, six digits and .png.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath(), output.getPath().matches(".*/Pictures/Photo Effect/PHOTO_EDITOR\\d{8}_\\d{6}\\.png"));

        // The capture result carries no data Intent, so the editor gets the photo from the
        // EXTRA_OUTPUT Uri kept in HomeScreen.selectedImageUri.
        shadowOf(home).receiveResult(capture.intent, HomeScreen.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(output, HomeScreen.selectedImageUri);
    }

    @Test
    public void cameraAsksStoragePermissionWhenThePhotoFolderCannotBeMade() throws Exception {
        HomeScreen home = TestSupport.startApp();
        Path storage = Files.createTempDirectory("storage");
        // The storage root is redirected after the app has started, so only a folder lookup made
        // at click time sees the link below.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // A dangling link where the photo folder goes: it does not exist and cannot be made.
        Files.createSymbolicLink(Files.createDirectories(storage.resolve("Pictures")).resolve("Photo Effect"), storage.resolve("gone"));
        home.findViewById(R.id.frmOpenCamera).performClick();
        // Failing to make the folder leads to a request for WRITE_EXTERNAL_STORAGE instead of
        // starting the camera.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void pickPhotoAsksStoragePermissionFirstThenOpensEditor() throws Exception {
        HomeScreen home = TestSupport.startApp();
        home.findViewById(R.id.frmOpenGallery).performClick();
        // Without the permission, the first click only requests it and nothing is picked yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // After the grant, the same click opens the gallery picker over external images.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.frmOpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri is stored unchanged in HomeScreen.selectedImageUri for the
        // editor.
        shadowOf(home).receiveResult(pick.intent, HomeScreen.RESULT_OK, new Intent().setData(picked));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picked, HomeScreen.selectedImageUri);
    }

    @Test
    public void homeActionsOpenStoreShareDeveloperAndMusicEditorPages() throws Exception {
        HomeScreen home = TestSupport.startApp();
        home.findViewById(R.id.frmRateUs).performClick();
        assertEquals("market://details?id=" + PACKAGE, shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.frmShareWithFriends).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the app's store web page, so the link has to stay last in the
        // message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + PACKAGE));

        home.findViewById(R.id.frmmoreapp).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Mironix", shadowOf(home).getNextStartedActivity().getDataString());

        // All three buttons promote the same music editor package in the store.
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3}) {
            home.findViewById(id).performClick();
            assertEquals("market://details?id=com.example.musiceditor.mp3editor.songcutter",
                    shadowOf(home).getNextStartedActivity().getDataString());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.myappadframe).getVisibility());

        // Once that package is installed the promo frame is hidden, which is checked on a fresh
        // start of the app.
        PackageInfo musicEditor = new PackageInfo();
        musicEditor.packageName = "com.example.musiceditor.mp3editor.songcutter";
        shadowOf(app().getPackageManager()).installPackage(musicEditor);
        assertEquals(View.GONE, TestSupport.startApp().findViewById(R.id.myappadframe).getVisibility());
    }

    @Test
    public void rateDialogShowsButtonOnRatingAndOpensStore() throws Exception {
        // A saved count of 1 makes this start the second launch, one of the launches that show the
        // dialog.
        MainApplication.setCounter(1);
        HomeScreen home = TestSupport.startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = dialog.findViewById(R.id.button);
        // The button stays hidden until a rating is chosen. A rating of 4 reveals it, and tapping
        // it opens the store and closes the dialog.
        assertEquals(View.GONE, button.getVisibility());

        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("market://details?id=" + PACKAGE, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateDialogFollowsLaunchCountRule() throws Exception {
        // Each count is saved one lower because startApp adds one: the dialog shows at launches 2
        // and 10 but not at 1, 8 or 20.
        int[] counts = {1, 2, 8, 10, 20};
        boolean[] shown = {false, true, false, true, false};
        for (int i = 0; i < counts.length; i++) {
            MainApplication.setCounter(counts[i] - 1);
            // Earlier dialogs stay in the shown list, so counting before and after each start
            // isolates the one this launch adds.
            int before = ShadowDialog.getShownDialogs().size();
            TestSupport.startApp();
            assertEquals("count " + counts[i], shown[i], ShadowDialog.getShownDialogs().size() > before);
        }
    }

    @Test
    public void storeLinkFallsBackToWebPageWhenNoAppHandlesMarket() throws Exception {
        HomeScreen home = TestSupport.startApp();
        // After onlyBrowserOpens only the web store page can resolve, so the market Uri gives way
        // to the https page.
        Intent web = TestSupport.onlyBrowserOpens("https://play.google.com/store/apps/details?id=" + PACKAGE);

        home.findViewById(R.id.frmRateUs).performClick();
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensAdScreenOnlineAndExitDialogOffline() throws Exception {
        HomeScreen home = TestSupport.startApp();
        home.onBackPressed();
        assertEquals(new ComponentName(home, AdScreen.class), shadowOf(home).getNextStartedActivity().getComponent());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.onBackPressed();
        // Offline, back starts nothing and shows an exit dialog instead of the ad screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit?", shadowOf(exit).getTitle());
        assertEquals("Rate Us", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("Cancel", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The neutral button exits; the looper is drained before checking that home is finishing.
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertTrue(home.isFinishing());
    }
}
