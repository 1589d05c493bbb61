/*
 * Declares a single no-argument dismiss callback that returns nothing.
 */
package app.keyboard.background;

public interface Dismissable {
    void dismiss();
}
