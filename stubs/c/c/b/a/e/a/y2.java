/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import c.c.b.a.a.u.d_2;

/**
 * Wraps the native ad options.
 */
public final class y2 {
    public final d_2 a;

    public y2(d_2 options) {
        this.a = options;
    }
}
