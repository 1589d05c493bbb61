/* Stand-in for the ad service (stubs/): it never has an ad. */
package b.b0;

import android.util.Log;

import java.util.Objects;

/**
 * The ad service's checks and logging.
 */
public final class l {
    public static void k(Object value, String message) {
        Objects.requireNonNull(value, message);
    }

    public static void v2(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void q2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
