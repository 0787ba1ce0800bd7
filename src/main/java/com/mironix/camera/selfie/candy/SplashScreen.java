/*
 * Launcher step that starts HomeScreen and finishes at once, so back from home does not return
 * here; the reminder notification opens it too.
 */
package com.mironix.camera.selfie.candy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: opens the home screen and finishes.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeScreen.class));
        finish();
    }
}
