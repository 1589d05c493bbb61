/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a.w;

/**
 * Told when initialisation is complete.
 */
public interface c_2 {
    void a(b_2 status);
}
