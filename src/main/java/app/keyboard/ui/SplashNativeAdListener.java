/*
 * Keeps a reference to the splash activity, and each call to a() stores its argument in the
 * activity's nativeAd field, replacing any earlier value.
 */
package app.keyboard.ui;

import com.elrarel.keyboard.activities.SplashActivity;

import c.c.b.a.a.u.k;

/**
 * Receives the native ad that the splash requests and keeps it on the activity.
 */
public class SplashNativeAdListener implements k.a_2 {

    public final SplashActivity activity;

    public SplashNativeAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k nativeAd) {
        activity.nativeAd = nativeAd;
    }
}
