/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

/**
 * A native ad request.
 */
public final class ao2 {
    public final do2 builder;

    public ao2(do2 builder) {
        this.builder = builder;
    }
}
