package app.keyboard.ui;

import android.view.View;

import com.elrarel.keyboard.activities.SplashActivity;

import c.c.b.a.a.c_2;

/**
 * Implementation of the {@link c_2} that hides the progress bar and shows the start button.
 */
public class SplashProgressListener extends c_2 {

    public final SplashActivity activity;

    public SplashProgressListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Both callbacks end the same way: they hide the progress bar and show the start button. The
     * error code is ignored.
     */
    @Override
    public void u(int errorCode) {
        activity.progressBar.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void A() {
        activity.progressBar.setVisibility(View.GONE);
        activity.startButton.setVisibility(View.VISIBLE);
    }

}
