/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import android.content.Context;

import c.c.b.a.a.w.b_2;
import c.c.b.a.a.w.c_2;

/**
 * The ad service's entry point; initialisation reports back at once.
 */
public final class ho2 {
    public static final ho2 instance = new ho2();

    public static ho2 f() {
        return instance;
    }

    public void c(Context context, String appId, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
