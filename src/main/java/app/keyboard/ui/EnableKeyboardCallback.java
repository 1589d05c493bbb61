/*
 * Subclass of c_2 created for an EnableKeyboardActivity that keeps no reference to it; A() and
 * u(int) both return without doing anything.
 */
package app.keyboard.ui;

import com.elrarel.keyboard.activities.EnableKeyboardActivity;

import c.c.b.a.a.c_2;

public class EnableKeyboardCallback extends c_2 {
    public EnableKeyboardCallback(EnableKeyboardActivity enableKeyboardActivity) {
    }

    @Override // c.c.b.a.a.c_2
    public void A() {
    }

    @Override // c.c.b.a.a.c_2
    public void u(int errorCode) {
    }
}
