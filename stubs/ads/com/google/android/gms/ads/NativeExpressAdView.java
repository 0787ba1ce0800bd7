// Stand-in for the ad service's native ad view: an empty view that the layouts can hold; it loads
// no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never throws when size or unit id is missing, unlike the library.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
