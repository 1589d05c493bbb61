/*
 * Three steps run in order: onCreate adds a view-less PermissionFragment under the tag
 * "permission" and asks it for RECORD_AUDIO, onPermissionResult starts the speech recogniser or
 * closes on denial, and onActivityResult hands the recognised text to LatinIME and closes. The
 * fragment is the state shared across recreation: when it is found again, a request is already
 * under way, so none is repeated. Every outcome ends with finish().
 */
package app.keyboard.background;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.elrarel.keyboard.vietnamesinputmethod.keeyboard.LatinIME;

import java.util.ArrayList;

/**
 * Opened by the keyboard's mic icon: asks for RECORD_AUDIO (request 100, through
 * PermissionFragment), then runs speech input and types its first result into the field the
 * keyboard is editing. A denial shows the fragment's message and closes.
 */
public class MicPermissionActivity extends Activity implements PermissionCallback {
    /**
     * Kept apart from the permission request code 100 so the two results are never confused.
     */
    public static final int SPEECH_REQUEST = 101;

    public PermissionFragment permissionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment is found again after a rotation; the request is made once
        permissionFragment = (PermissionFragment) getFragmentManager().findFragmentByTag("permission");
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            getFragmentManager().beginTransaction().add(permissionFragment, "permission").commit();
            // Runs the add at once, so the fragment is attached before requestPermissions is
            // called on it.
            getFragmentManager().executePendingTransactions();
            if (Build.VERSION.SDK_INT >= 23) {
                permissionFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            } else {
                // Before Android 6 the permission is granted at install
                onPermissionResult(true, null);
            }
        }
    }

    @Override
    public void onPermissionResult(boolean isGranted, String message) {
        // A denial shows the fragment's text; the pre-23 path always grants, so it never reaches
        // this branch.
        if (!isGranted) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // The recogniser's answer comes back in onActivityResult under SPEECH_REQUEST.
            startActivityForResult(speech, SPEECH_REQUEST);
        } catch (ActivityNotFoundException e) {
            // No speech recogniser on this device
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are passed over without finishing the activity.
        if (requestCode != SPEECH_REQUEST) return;
        // A cancelled recognition or an empty result list types nothing but still closes the
        // activity.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) LatinIME.typeText(results.get(0));
        }
        finish();
    }
}
