/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import c.c.b.a.a.u.k;

/**
 * Wraps the listener that would receive a loaded native ad.
 */
public final class s5 {
    public final k.a_2 a;

    public s5(k.a_2 listener) {
        this.a = listener;
    }
}
