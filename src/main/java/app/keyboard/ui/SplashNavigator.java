/*
 * When the overridden callback p runs, starts EnableKeyboardActivity from the splash activity and
 * then finishes the splash activity, so Back does not return to it.
 */
package app.keyboard.ui;

import android.content.Intent;

import com.elrarel.keyboard.activities.EnableKeyboardActivity;
import com.elrarel.keyboard.activities.SplashActivity;

import c.c.b.a.a.c_2;

/**
 * Implementation of the {@link c_2} that will launch the next activity
 */
public class SplashNavigator extends c_2 {

    public final SplashActivity activity;

    public SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void p() {
        activity.startActivity(new Intent(activity, EnableKeyboardActivity.class));
        activity.finish();
    }

}
