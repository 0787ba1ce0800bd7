/*
 * Runs once per process, before any screen. It opens the mydata preferences, copies the display
 * size into ScreenConfig and sets the photo folder path in AdManager. The static counter and day
 * accessors read and write those preferences, so they work only after onCreate has run.
 */
package com.mironix.camera.selfie.candy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.mironix.camera.selfie.candy.utils.ScreenConfig;

import java.io.File;
import java.util.Calendar;

/**
 * Keeps the launch counter and the day of the last launch in SharedPreferences, and fills the
 * screen size and the photo folder when the app starts.
 */
public class MainApplication extends Application {
    /**
     * Static so that screens and receivers can reach it without a context; null until onCreate
     * runs.
     */
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("mydata", Context.MODE_PRIVATE);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ScreenConfig screenConfig = ScreenConfig.getInstance();
        screenConfig.width = displayMetrics.widthPixels;
        screenConfig.height = displayMetrics.heightPixels;

        AdManager.defaultFileLocation = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo Effect").getPath();
    }

    public static int getCounter() {
        return preferences.getInt("counter", 0);
    }

    public static void setCounter(int counter) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following getCounter already sees the new value.
        preferences.edit().putInt("counter", counter).apply();
    }

    public static int getToday() {
        return preferences.getInt("today", 0);
    }

    public static void setToday(int today) {
        preferences.edit().putInt("today", today).apply();
    }

    /**
     * Today as the year times 1000 plus the day of the year: the value setToday saves and the
     * reminder compares.
     */
    public static int todayKey() {
        Calendar calendar = Calendar.getInstance();
        // The day of the year never exceeds 366, so keys stay distinct and increasing across
        // years: day 45 of year Y gives Y*1000+45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
