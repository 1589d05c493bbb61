/*
 * Tests FontsActivity's three-tab pager: font list, key size and text colour. Each test clears
 * SettingsStore.instance and opens a fresh activity. It then switches tabs through show, which
 * idles the looper and fetches the fragment from the adapter's reference list. Assertions read the
 * default SharedPreferences the tabs write to, and check that preview keys pick up the stored
 * typeface, size and colour. A tab reloads saved settings only when it is shown, so tests show a
 * tab after changing preferences.
 */
package com.elrarel.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.keyboard.background.SettingsStore;
import app.keyboard.ui.FontColorFragment;
import app.keyboard.ui.FontSizeTabFragment;
import app.keyboard.ui.FontTabFragment;

import com.elrarel.keyboard.ColorPicker.GradientView;
import com.elrarel.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {
    /**
     * Kept so a test can drive the lifecycle, such as the pause and resume below.
     */
    ActivityController<FontsActivity> controller;
    FontsActivity activity;
    SharedPreferences prefs;

    @Before
    public void open() {
        // The store would keep an earlier test's preferences.
        SettingsStore.instance = null;
        controller = Robolectric.buildActivity(FontsActivity.class).setup();
        activity = controller.get();
        // The same default preferences file the tabs write to, so assertions see their stores
        // directly.
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Shows a tab as the user does, which makes it reload the saved settings. */
    Fragment show(int position) {
        activity.pager.setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        // Idling first lets the pager create the page, so the reference has a fragment to return.
        return activity.adapter.fragmentRefs.get(position).get();
    }

    @Test
    public void opensWithThreeTabsAndCloses() {
        assertEquals(3, activity.adapter.getCount());
        assertEquals("Text colour", activity.adapter.getPageTitle(2));
        assertTrue(show(2) instanceof FontColorFragment);
        activity.findViewById(R.id.fonts_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedFontIsStoredAndShownOnSizeTab() {
        ListView list = ((FontTabFragment) show(0)).fontList;
        // Row 2 holds MONOSPACE; clicking it stores 2 under keyboard_font, which the size tab then
        // reads when shown.
        TextView monospace = (TextView) list.getChildAt(2);
        assertSame(Typeface.MONOSPACE, monospace.getTypeface());
        list.performItemClick(monospace, 2, 2);
        assertEquals(2, prefs.getInt("keyboard_font", 0));
        FontSizeTabFragment sizeTab = (FontSizeTabFragment) show(1);
        assertSame(Typeface.MONOSPACE, sizeTab.keyButtons[0].getTypeface());
    }

    @Test
    public void sizePresetsAndStepsStoreAndResize() {
        FontSizeTabFragment sizeTab = (FontSizeTabFragment) show(1);
        sizeTab.largeRadio.performClick();
        // The large preset stores 18. One up step gives 19, and two down steps give 17. The preset
        // string stays "large" because steps change only the size.
        assertStoredSize(18, "large", sizeTab);
        activity.findViewById(R.id.seek_bar_up).performClick();
        assertStoredSize(19, "large", sizeTab);
        activity.findViewById(R.id.seek_bar_down).performClick();
        activity.findViewById(R.id.seek_bar_down).performClick();
        assertStoredSize(17, "large", sizeTab);
    }

    @Test
    public void resumeAndDismissCheckAPresetButKeepTheStoredSize() {
        FontSizeTabFragment sizeTab = (FontSizeTabFragment) show(1);
        // Small plus two up steps stores 12, so the small preset stores 10.
        sizeTab.smallRadio.performClick();
        activity.findViewById(R.id.seek_bar_up).performClick();
        activity.findViewById(R.id.seek_bar_up).performClick();
        // Resume checks the size's band; showing the tab again checks the stored preset.
        controller.pause().resume();
        // 12 falls in the medium band, so resume checks medium while the stored preset string is
        // still "small".
        assertTrue(sizeTab.mediumRadio.isChecked());
        assertStoredSize(12, "small", sizeTab);
        show(0);
        show(1);
        assertTrue(sizeTab.smallRadio.isChecked());
        assertStoredSize(12, "small", sizeTab);
        // The other bands: [15,18) large, [10,12) small, from 18 huge.
        int[] sizes = {17, 11, 18};
        RadioButton[] presets = {sizeTab.largeRadio, sizeTab.smallRadio, sizeTab.hugeRadio};
        for (int i = 0; i < sizes.length; i++) {
            // Setting keyTextSize directly tests only the band mapping, with no preference writes:
            // 17 is large, 11 is small and 18 is already huge.
            sizeTab.keyTextSize = sizes[i];
            sizeTab.updateRadioFromSize();
            assertTrue(presets[i].isChecked());
        }
    }

    void assertStoredSize(int size, String preset, FontSizeTabFragment sizeTab) {
        assertEquals(size, prefs.getInt("keyboard_key_text_size", 0));
        assertEquals(preset, prefs.getString("key_text_size_radio", null));
        // Preview key 25 must be drawn at the stored size, within 0.01.
        assertEquals(size, sizeTab.keyButtons[25].getTextSize(), 0.01f);
    }

    @Test
    public void colorAndSizeTabsShowSavedSettingsAfterDismiss() {
        // commit writes at once, so the colour tab shown next reads red, size 12 and font 1, which
        // maps to SERIF.
        prefs.edit().putString("key_text_color", "#FF0000").putInt("keyboard_key_text_size", 12)
                .putInt("keyboard_font", 1).commit();
        FontColorFragment colorTab = (FontColorFragment) show(2);
        assertEquals(Color.RED, colorTab.keyButtons[3].getCurrentTextColor());
        assertEquals(12, colorTab.keyButtons[3].getTextSize(), 0.01f);
        assertSame(Typeface.SERIF, colorTab.keyButtons[3].getTypeface());
        FontSizeTabFragment sizeTab = (FontSizeTabFragment) show(1);
        // The size tab reads the stored colour too, not only the size.
        assertEquals(Color.RED, sizeTab.keyButtons[3].getCurrentTextColor());
    }

    @Test
    public void topGradientDrivesTheBrightnessPick() {
        FontColorFragment colorTab = (FontColorFragment) show(2);
        final int[] picked = new int[1];
        // The bottom gradient's listener receives the final colour, so every pick is read from it.
        colorTab.bottomGradientView.setOnColorChangedListener(new GradientView.ColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                picked[0] = color;
            }
        });
        GradientView top = colorTab.topGradientView;
        GradientView bottom = colorTab.bottomGradientView;
        // Touching the bottom gradient at its right edge sets full brightness before hue and
        // saturation are picked on the top one.
        touch(bottom, bottom.getWidth(), 0);
        // Across is hue (half way is cyan), down is saturation.
        touch(top, top.getWidth() / 2f, top.getHeight());
        // Half way across at the bottom edge gives hue 180 at full saturation, which is cyan; the
        // same column at the top edge has no saturation and gives white.
        assertEquals(Color.CYAN, picked[0]);
        touch(top, top.getWidth() / 2f, 0);
        assertEquals(Color.WHITE, picked[0]);
        touch(bottom, 0, 0);
        // The left edge of the bottom gradient is zero brightness, giving black whatever the hue.
        assertEquals(Color.BLACK, picked[0]);
    }

    /**
     * Only ACTION_DOWN is sent with no UP, so the gradient must act on the press itself.
     */
    static void touch(GradientView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
