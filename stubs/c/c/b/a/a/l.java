/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a;

import android.content.Context;

/**
 * Interstitial ad. It never loads, so a() is always false and f() shows nothing.
 */
public final class l {
    public final Context context;
    public String adUnitId;
    public c_2 listener;
    public c.c.b.a.a.r.a_2 metadataListener;

    public l(Context context) {
        this.context = context;
    }

    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(e_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void f() {
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    public void e(c.c.b.a.a.r.a_2 listener) {
        this.metadataListener = listener;
    }
}
