/*
 * Subclass of a_2 built from an EnableKeyboardActivity; the constructor keeps no reference to it,
 * and a() runs no code.
 */
package app.keyboard.ui;

import com.elrarel.keyboard.activities.EnableKeyboardActivity;

import c.c.b.a.a.r.a_2;

public class EnableKeyboardAction extends a_2 {
    public EnableKeyboardAction(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override // c.c.b.a.a.r.a_2
    public void a() {
    }
}
