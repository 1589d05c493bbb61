/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a;

import android.content.Context;

import c.c.b.a.e.a.dm2;

/**
 * Native ad loader: b_4 takes the requests.
 */
public final class d_2 {
    public final Context a;
    public final dm2 b_4;

    public d_2(Context context, dm2 loader) {
        this.a = context;
        this.b_4 = loader;
    }
}
