package app.keyboard.ui;

import com.elrarel.keyboard.activities.SplashActivity;

import c.c.b.a.a.r.a_2;

/**
 * An implementation of the {@link a_2} that does nothing
 */
public class NoOpSplashCallback extends a_2 {

    /**
     * The activity argument is accepted but never stored.
     */
    public NoOpSplashCallback(SplashActivity activity) {
        // empty
    }

    @Override
    public void a() {
        // empty
    }
}
