/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Banner view. It never gets an ad, so it stays an empty view that takes no room.
 */
public final class h_2 extends FrameLayout {
    public String adUnitId;
    public f_2 adSize;

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void a(e_2 request) {
    }
}
