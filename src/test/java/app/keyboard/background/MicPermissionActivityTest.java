/*
 * Checks the voice-input path from the keyboard to the text field. Tapping the mic icon must start
 * MicPermissionActivity. When the permission is denied, the activity shows a toast and finishes.
 * When it is granted, it starts speech recognition and types the recognized text into the field.
 * Both outcomes are built from the same captured start intent, so each one begins in a fresh
 * activity.
 */
package app.keyboard.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.vietnamesinputmethod.keeyboard.LatinIME;
import com.elrarel.keyboard.vietnamesinputmethod.keeyboard.LatinIMETest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MicPermissionActivityTest {
    /**
     * Permission list handed back to the fragment's result callback: each entry lines up by index
     * with one grant result.
     */
    public static final String[] MIC = {Manifest.permission.RECORD_AUDIO};

    @Test
    public void micAsksPermissionThenTypesSpeech() {
        // A plain host activity holds the EditText that the input method will type into.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(app);
        app.setContentView(field);
        // start binds the keyboard to this field; the click below goes through the static
        // LatinIME.iconMic, so it relies on start having set that up.
        LatinIMETest.start(field);
        LatinIME.iconMic.performClick();
        // Taking the next started activity removes it from the queue, so the same intent can be
        // reused to build two activities below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MicPermissionActivity.class.getName(), started.getComponent().getClassName());

        MicPermissionActivity denied = Robolectric.buildActivity(MicPermissionActivity.class, started).setup().get();
        // Calling the fragment's callback directly skips the system dialog; the single result
        // lines up with the single entry in MIC.
        denied.permissionFragment.onRequestPermissionsResult(100, MIC, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(denied.getString(R.string.ds_mic_permissions_required), ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        MicPermissionActivity granted = Robolectric.buildActivity(MicPermissionActivity.class, started).setup().get();
        granted.permissionFragment.onRequestPermissionsResult(100, MIC, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult speech = shadowOf(granted).getNextStartedActivityForResult();
        // The granted activity may start other activities for result before the recognizer, so
        // results are drained until one carries ACTION_RECOGNIZE_SPEECH.
        while (!RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(speech.intent.getAction())) {
            speech = shadowOf(granted).getNextStartedActivityForResult();
        }
        // The first entry of EXTRA_RESULTS is what reaches the field; delivering it also finishes
        // the activity.
        shadowOf(granted).receiveResult(speech.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("hello"))));
        assertEquals("hello", field.getText().toString());
        assertTrue(granted.isFinishing());
    }
}
