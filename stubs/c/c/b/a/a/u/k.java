/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a.u;

/**
 * A loaded native ad; the stand-in never makes one.
 */
public final class k {
    /**
     * Told of each native ad that loads.
     */
    public interface a_2 {
        void a(k nativeAd);
    }
}
