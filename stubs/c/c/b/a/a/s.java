/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a;

/**
 * Video options of a native ad request.
 */
public final class s {
    public final boolean startMuted;

    public s(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class a_2 {
        public boolean a;

        public s a() {
            return new s(a);
        }
    }
}
