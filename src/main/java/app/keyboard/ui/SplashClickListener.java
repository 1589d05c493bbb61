/*
 * Click handler for SplashActivity. When interstitialAd.a() returns true it calls f() and the
 * activity stays open; otherwise it starts EnableKeyboardActivity and finishes the splash screen.
 * Either way it then hands a new SplashNavigator to interstitialAd.c().
 */
package app.keyboard.ui;

import android.content.Intent;
import android.view.View;

import com.elrarel.keyboard.activities.EnableKeyboardActivity;
import com.elrarel.keyboard.activities.SplashActivity;

public final class SplashClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.interstitialAd.a()) {
            activity.interstitialAd.f();
        } else {
            activity.startActivity(new Intent(activity, EnableKeyboardActivity.class));
            activity.finish();
        }
        activity.interstitialAd.c(new SplashNavigator(activity));
    }
}
