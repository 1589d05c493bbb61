/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a.r;

/**
 * Told when an ad's metadata changes; an ad that never loads never changes it.
 */
public abstract class a_2 {
    public abstract void a();
}
