/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import c.c.b.a.a.c_2;

/**
 * Wraps the ad listener a native ad request reports to.
 */
public final class nk2 {
    public final c_2 a;

    public nk2(c_2 listener) {
        this.a = listener;
    }
}
