/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a.w;

/**
 * The state initialisation reports.
 */
public final class b_2 {
}
