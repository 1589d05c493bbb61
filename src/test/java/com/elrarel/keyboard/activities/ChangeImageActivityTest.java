/*
 * Takes each background tab through the full cycle. The choose control starts the crop activity
 * with the tab's orientation, and the crop result is fed back. The tab then shows a preview with
 * Apply, and Apply writes preferences and changes the label to Applied. A second
 * ChangeImageActivity is then opened to prove the tab reads the stored state, and Apply is pressed
 * again without a new crop. tab and chooseAndCrop are also used by ImageCropActivityTest.
 */
package com.elrarel.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.keyboard.background.LandscapeBackgroundFragment;
import app.keyboard.background.PortraitBackgroundFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeImageActivityTest {

    /**
     * Returns the first attached fragment of the requested type and throws AssertionError instead
     * of returning null, so callers use the result directly.
     */
    public static <T extends Fragment> T tab(ChangeImageActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Clicks choose, checks the crop screen is asked for orientation, crops and hands back the result. */
    public static String chooseAndCrop(ChangeImageActivity screen, View choose, int orientation) throws Exception {
        choose.performClick();
        // The click must have started something for result; taking it consumes it, so a second
        // call would return the next one.
        Intent start = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), start.getComponent().getClassName());
        // The default of -1 makes a missing ORIENTATION extra fail against both 0 and 1.
        assertEquals(orientation, start.getIntExtra("ORIENTATION", -1));
        ImageCropActivity crop = ImageCropActivityTest.pickAndCrop(start);
        Intent result = shadowOf(crop).getResultIntent();
        // The crop's own code and intent are delivered under the original start intent, so the
        // screen treats them as the answer to its request.
        shadowOf(screen).receiveResult(start, shadowOf(crop).getResultCode(), result);
        // The path comes from the same intent the screen received, so the tests compare the stored
        // preference with exactly what was handed back.
        return result.getStringExtra("CROPPED_FILE");
    }

    @Test
    public void portraitTabCropsAppliesAndShowsAppliedAgain() throws Exception {
        ChangeImageActivity screen = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        PortraitBackgroundFragment tab = tab(screen, PortraitBackgroundFragment.class);
        // The portrait tab is expected to pass orientation 0; the landscape test expects 1.
        String path = chooseAndCrop(screen, tab.chooseImageText, 0);
        assertTrue(path.endsWith("/photo_portrait.jpg"));
        assertEquals("Apply", tab.applyingText.getText().toString());
        assertEquals(View.VISIBLE, tab.applyButtons.getVisibility());
        assertNotNull(tab.backgroundView.getDrawable());

        tab.applyCard.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals(path, prefs.getString("background_portrait", null));
        // Applying a picture also turns on the image flag and sets white key text, not only the
        // path.
        assertTrue(prefs.getBoolean("keyboard_background_imageb", false));
        assertEquals("#FFFFFF", prefs.getString("key_text_color", null));
        assertEquals("Applied", tab.applyingText.getText().toString());

        // Default preferences belong to the application, so the prefs read from the first screen
        // still reflect the reopened one.
        ChangeImageActivity again = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        PortraitBackgroundFragment reopened = tab(again, PortraitBackgroundFragment.class);
        assertEquals("Applied", reopened.applyingText.getText().toString());
        // Apply again, with no new crop, keeps the stored picture.
        reopened.applyCard.performClick();
        assertEquals(path, prefs.getString("background_portrait", null));
    }

    @Test
    public void landscapeTabUsesItsOwnFileAndKey() throws Exception {
        ChangeImageActivity screen = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        LandscapeBackgroundFragment tab = tab(screen, LandscapeBackgroundFragment.class);
        // In the landscape tab the choose control is chooseCard, while portrait uses
        // chooseImageText.
        String path = chooseAndCrop(screen, tab.chooseCard, 1);
        assertTrue(path.endsWith("/photo_landscape.jpg"));
        assertEquals("Apply", tab.applyingText.getText().toString());

        tab.applyCard.performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals(path, prefs.getString("background_landscape", null));
        // An empty default means this passes only if the portrait key is absent or empty, so
        // landscape apply must not touch it.
        assertEquals("", prefs.getString("background_portrait", ""));
        assertEquals("Applied", tab.applyingText.getText().toString());

        ChangeImageActivity again = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
        LandscapeBackgroundFragment reopened = tab(again, LandscapeBackgroundFragment.class);
        assertEquals("Applied", reopened.applyingText.getText().toString());
        // Apply again, with no new crop, keeps the stored picture.
        reopened.applyCard.performClick();
        assertEquals(path, prefs.getString("background_landscape", null));
    }
}
