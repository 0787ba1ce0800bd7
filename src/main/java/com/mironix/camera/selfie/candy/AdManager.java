/*
 * Static values shared across screens: MainApplication sets the photo folder at startup,
 * MainActivity saves into it, and the screens set the interstitial and adFlag.
 */
package com.mironix.camera.selfie.candy;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Values the screens share: the interstitial, the screen size, the photo folder and the ad and
 * rate flags.
 */
public class AdManager {
    private static AdManager instance;

    public static InterstitialAd interstitialAd;
    public static int screenWidth;
    public static int screenHeight;
    public static String defaultFileLocation;
    public static int adFlag;
    public static int rateVariable;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
