/*
 * Walks the companion screens as a user would: splash, enable-keyboard, home list, storage
 * permission, theme pick, test keyboard and main. started() turns the next started intent into a
 * short string, so each step's target can be compared. Each call consumes one intent, so calls
 * read started activities in order. Home list taps are real MotionEvents sent to the RecyclerView,
 * so its touch handling decides what opens. setUp clears SettingsStore.instance because the store
 * outlives each test's application.
 */
package com.elrarel.keyboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.background.SettingsStore;
import app.keyboard.ui.FontSizeTabFragment;

import com.elrarel.keyboard.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The companion screens as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // The store is a process-wide singleton; each test has a new application.
        SettingsStore.instance = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns null when nothing was started. A component intent gives the class name relative to
     * the package, for example ".activities.FontsActivity". A chooser gives "chooser " plus the
     * wrapped intent's action. Anything else gives its action and data string, with "null" when
     * there is no data.
     */
    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) return null;
        if (i.getComponent() != null) return i.getComponent().getShortClassName();
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            return "chooser " + ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
        }
        return i.getAction() + " " + i.getDataString();
    }

    @Test
    public void splashOfflineShowsStartAfterSixSecondsAndStartOpensEnableScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // The mobile network info is cleared before setup, so onCreate already sees no connection.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SplashActivity splash = controller.setup().get();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // setup() itself lets a few frames' time pass, so this checks the 6 s to within 1 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.startButton.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Six seconds in all shows the start button and hides the progress bar.
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        assertEquals(View.GONE, splash.progressBar.getVisibility());

        splash.startButton.performClick();
        assertEquals(".activities.EnableKeyboardActivity", started());
        // Start also finishes the splash, so going back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOnlineShowsStartWhenTheAdRequestEnds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's default network is connected, so this test takes the online path.
        assertTrue(splash.connected);
        // The stand-in's request reports "failed to load" through the main looper, at once.
        shadowOf(Looper.getMainLooper()).idle();
        // Once the ad request ends without an ad, start is shown and nativeAd stays null.
        assertEquals(View.VISIBLE, splash.startButton.getVisibility());
        assertNull(splash.nativeAd);
    }

    @Test
    public void enableScreenOpensInputMethodSettingsThenHome() {
        EnableKeyboardActivity activity = Robolectric.buildActivity(EnableKeyboardActivity.class).setup().get();
        activity.enableButton.performClick();
        // The settings intent carries no data, hence the trailing " null".
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS + " null", started());
        activity.chooseButton.performClick();
        activity.continueButton.performClick();
        // started() returns the next started activity, so this check passes only if the choose
        // button started no activity before Continue.
        assertEquals(".activities.HomeLauncherActivity", started());
    }

    /**
     * Down and up share one downTime so they form a single gesture; each event is recycled once
     * dispatched.
     */
    static void touch(RecyclerView list, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tapRow(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        // The row's centre is used, in the list's coordinates taken from getX and getY.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, x, y);
        // Up follows down at once, so the list reads it as a tap; the long press below differs
        // only in the time between them.
        touch(list, MotionEvent.ACTION_UP, down, x, y);
    }

    @Test
    public void tapOnEachHomeRowStartsItsScreen() {
        HomeLauncherActivity home = Robolectric.buildActivity(HomeLauncherActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Tall enough for all nine rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String[] expected = {
                ".activities.TestKeyboard", ".activities.ThemesActivity", ".activities.FontsActivity",
                ".vietnamesinputmethod.keeyboard.IMESettingsActivity", ".activities.ChangeImageActivity",
                "android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.elrarel.keyboard",
                "chooser android.intent.action.SEND",
                "android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Example+Developer",
                "android.intent.action.VIEW https://sites.google.com/view/example-developer-policy/home"};
        for (int i = 0; i < expected.length; i++) {
            tapRow(list, i);
            assertEquals("row " + i, expected[i], started());
        }
        // With no app for the link, the system's chooser says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(chooser, chooserFilter);
        tapRow(list, 5);
        assertEquals("chooser android.intent.action.VIEW", started());
        // The home screen stores a third of the display width, using integer division; a 480 pixel
        // wide display would store 160.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels / 3, prefs.getInt("screenWidth", 0));
        // A long press is not a tap: it opens nothing.
        View row = list.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, row.getX() + 10, row.getY() + 10);
        // Two seconds is longer than the long-press timeout, so the up event that follows is not a
        // tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(list, MotionEvent.ACTION_UP, down, row.getX() + 10, row.getY() + 10);
        assertNull(started());
    }

    @Test
    public void storageGrantOpensThemesDenialDoesNot() {
        HomeLauncherActivity home = Robolectric.buildActivity(HomeLauncherActivity.class).setup().get();
        // -1 is PERMISSION_DENIED. Neither the denial nor an activity result without the storage
        // permission starts anything.
        home.onRequestPermissionsResult(991, new String[0], new int[] {-1});
        home.onActivityResult(101, 0, null);
        assertNull(started());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The same activity result opens themes once the permission is granted.
        home.onActivityResult(101, 0, null);
        assertEquals(".activities.ThemesActivity", started());
        home.onRequestPermissionsResult(991, new String[0], new int[] {0});
        // A granted permission result, 0, also opens themes.
        assertEquals(".activities.ThemesActivity", started());
    }

    @Test
    public void pickedThemeIsStoredReplacesThePictureAndPreviewShowsIt() {
        prefs.edit().putBoolean("keyboard_background_imageb", true).commit();
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        assertEquals(9, themes.themeList.getChildCount());
        // The last pick wins, so 3 is stored, and picking any theme turns off the background image
        // flag.
        themes.themeList.getChildAt(8).performClick();
        themes.themeList.getChildAt(3).performClick();
        assertEquals(3, prefs.getInt("keyboard_theme", 0));
        assertFalse(prefs.getBoolean("keyboard_background_imageb", true));
        // The key-size tab's preview draws the stored theme.
        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FontSizeTabFragment preview = (FontSizeTabFragment) fonts.adapter.fragmentRefs.get(1).get();
        // Theme 3 must draw as a ColorDrawable of keyboard_background_hex; any other background
        // type fails the cast.
        assertEquals(fonts.getColor(R.color.keyboard_background_hex),
                ((ColorDrawable) preview.keyboardLayout.getBackground()).getColor());
    }

    @Test
    public void testKeyboardAndMainScreensOpen() {
        TestKeyboard test = Robolectric.buildActivity(TestKeyboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = test.findViewById(R.id.testInput);
        // onCheckIsTextEditor returning true shows the field accepts typed input, so the keyboard
        // can be tried on it.
        assertTrue(field.onCheckIsTextEditor());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
    }
}
