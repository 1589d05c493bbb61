/*
 * Checks that the settings activity's check box loads check_urdu from the default shared
 * preferences when it is built, and writes each click back. The value is stored before the
 * activity exists, so the first assertion proves the box read it.
 */
package com.elrarel.keyboard.vietnamesinputmethod.keeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.elrarel.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen shows and flips the stored check_urdu. */
@RunWith(RobolectricTestRunner.class)
public class IMESettingsActivityTest {
    @Test
    public void checkBoxShowsAndTogglesCheckUrdu() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the value is in place before the activity reads it.
        prefs.edit().putBoolean("check_urdu", true).commit();
        IMESettingsActivity settings = Robolectric.buildActivity(IMESettingsActivity.class).setup().get();
        CheckBox box = settings.findViewById(R.id.check_urdu);
        assertTrue(box.isChecked());
        box.performClick();
        // Each read uses the opposite default, so the assertion fails unless the click really
        // stored the value.
        assertFalse(prefs.getBoolean("check_urdu", true));
        box.performClick();
        assertTrue(prefs.getBoolean("check_urdu", false));
    }
}
