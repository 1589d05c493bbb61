/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import android.content.Context;

/**
 * Makes the native ad loader builder for an ad unit.
 */
public final class ol2 {
    public final String adUnitId;

    public ol2(gl2 client, Context context, String adUnitId, fb adapterCreator) {
        this.adUnitId = adUnitId;
    }

    public Object b(Context context, boolean unused) {
        return new dm2();
    }
}
