/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Request builder; d lists the test devices.
 */
public final class do2 {
    public final List<String> d = new ArrayList<>();
}
