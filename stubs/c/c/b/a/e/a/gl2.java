/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

/**
 * The ad service client.
 */
public final class gl2 {
}
