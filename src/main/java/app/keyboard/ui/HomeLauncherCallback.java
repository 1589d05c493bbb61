/*
 * Stateless c_2 implementation shared through instance; a(b_2) receives the status and takes no
 * action.
 */
package app.keyboard.ui;

import c.c.b.a.a.w.b_2;
import c.c.b.a.a.w.c_2;

public final class HomeLauncherCallback implements c_2 {
    public static final HomeLauncherCallback instance = new HomeLauncherCallback();

    @Override
    public final void a(b_2 status) {
    }
}
