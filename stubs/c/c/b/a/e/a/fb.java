/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

/**
 * Mediation adapter creator; the stand-in has no adapters.
 */
public final class fb {
}
