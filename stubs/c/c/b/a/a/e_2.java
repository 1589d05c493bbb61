/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a;

import c.c.b.a.e.a.do2;

/**
 * Ad request, built from its builder's test-device list.
 */
public final class e_2 {
    public final do2 request;

    public e_2(a_2 builder) {
        this.request = builder.a;
    }

    public static final class a_2 {
        public final do2 a = new do2();
    }
}
