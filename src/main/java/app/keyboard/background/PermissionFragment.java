/*
 * Retained platform fragment that turns the result of permission request 100 into one
 * PermissionCallback call on its host activity. onActivityCreated casts the activity to the
 * callback. onRequestPermissionsResult then reports false with the ds_mic_permissions_required
 * string, or true with a null message.
 */
package app.keyboard.background;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elrarel.keyboard.R;

public class PermissionFragment extends Fragment {

    /**
     * Stays null if the host activity does not implement PermissionCallback, because the failed
     * cast is caught and only printed.
     */
    public PermissionCallback listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            listener = (PermissionCallback) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation; onActivityCreated then casts the new
        // activity again.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are passed to super only.
        if (requestCode == 100) {
            // One denial reports failure, and so does the empty grantResults array of a cancelled
            // request.
            for (int grantResult : grantResults.length == 0 ? new int[] {PackageManager.PERMISSION_DENIED} : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    listener.onPermissionResult(false,getResources().getString(R.string.ds_mic_permissions_required));
                    return;
                }
            }
            // Permission Granted
            listener.onPermissionResult(true, null);
        }
    }
}
