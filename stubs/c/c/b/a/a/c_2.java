/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.a;

/**
 * Ad listener: p() when an ad closes, u(code) when a request fails, A() when an ad loads.
 */
public abstract class c_2 {
    public void p() {
    }

    public void u(int errorCode) {
    }

    public void A() {
    }
}
