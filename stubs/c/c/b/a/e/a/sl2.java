/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

/**
 * Holds the shared client b.
 */
public final class sl2 {
    public static final sl2 j = new sl2();
    public final gl2 b = new gl2();
}
