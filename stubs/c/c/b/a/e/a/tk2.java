/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import android.content.Context;

/**
 * Turns a request into what the loader sends.
 */
public final class tk2 {
    public static ao2 a(Context context, ao2 request) {
        return request;
    }
}
