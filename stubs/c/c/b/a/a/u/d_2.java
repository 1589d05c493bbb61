/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a.u;

import c.c.b.a.a.s;

/**
 * Native ad options, holding the video options.
 */
public final class d_2 {
    public final s videoOptions;

    public d_2(s videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static final class a_2 {
        public s e;

        public d_2 a() {
            return new d_2(e);
        }
    }
}
