// Stand-in for the ad service's banner view: it shows no ad, so pause, resume and destroy have
// nothing to do.
package com.google.android.gms.ads;

/**
 * Not a View here, unlike the library's.
 */
public class AdView {
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
