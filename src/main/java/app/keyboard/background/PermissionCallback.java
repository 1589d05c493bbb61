/*
 * Declares the callback that receives a permission outcome and a message, which is null on
 * success.
 */
package app.keyboard.background;

public interface PermissionCallback {
    void onPermissionResult(boolean isGranted, String message);
}
