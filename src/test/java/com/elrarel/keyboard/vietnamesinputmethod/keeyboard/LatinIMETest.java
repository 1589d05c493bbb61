/*
 * Drives the keyboard service through a real EditText under Robolectric. Each test first calls
 * start(int, int) to build a field with chosen IME options and input type and attach a fresh
 * LatinIME to it. Synthetic touches then go to the key views, and the test checks the field's
 * text, the editor action, drawables and stored preferences. key, tap and hold all look keys up in
 * ime.currentView, so every test needs start first. Long presses come from advancing the main
 * looper's clock, not from waiting.
 */
package com.elrarel.keyboard.vietnamesinputmethod.keeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import app.keyboard.view.BaseKeyboardView;
import app.keyboard.view.Key;

import com.elrarel.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LatinIMETest {
    public LatinIME ime;
    public EditText field;
    /**
     * Editor action id last reported to the field's listener. start resets it to 0, so 0 means
     * enter sent no action.
     */
    public int action;

    /**
     * Starts the keyboard for a new text field, as the system does when the field gets focus.
     */
    public static LatinIME start(EditText field) {
        EditorInfo info = new EditorInfo();
        // The field builds the connection and fills info with its own input type and IME options,
        // so the keyboard sees the editor the field describes.
        InputConnection ic = field.onCreateInputConnection(info);
        // The steps follow the system's order: the connection is made first, the service is
        // created, input starts on that connection, and the input view starts last.
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        ime.onStartInputView(info, false);
        return ime;
    }

    public void start(int imeOptions, int inputType) {
        // Every call makes a new activity, field and service, so a test can call it again to
        // change field settings.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        action = 0;
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        // The listener returns true to consume the action and records its id. That is how the
        // enter tests see what enter did.
        field.setOnEditorActionListener((v, id, event) -> {
            action = id;
            return true;
        });
        activity.setContentView(field);
        ime = start(field);
    }

    public Key key(int code) {
        // Linear search in which the first key with the code wins. A missing code fails the test
        // at once instead of silently tapping nothing.
        for (Key key : ime.currentView.keys) if (key.getCode() == code) return key;
        throw new AssertionError("no key " + code);
    }

    public void touch(BaseKeyboardView view, int action, int x, int y) {
        // Every event has down time and event time 0, so the events carry no timing. hold makes
        // its long press by advancing the looper instead.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    public void tap(BaseKeyboardView view, Key key) {
        // Hits the key's centre with integer division. For example, a key at x 40 with width 32 is
        // touched at x 56. Down and up at one point with no looper advance between them make a
        // plain tap.
        touch(view, MotionEvent.ACTION_DOWN, key.keyX + key.width / 2, key.keyY + key.height / 2);
        touch(view, MotionEvent.ACTION_UP, key.keyX + key.width / 2, key.keyY + key.height / 2);
    }

    public void tap(int... codes) {
        // Each code is looked up in ime.currentView at the moment of its tap. A tap that switches
        // layout, such as -2, changes where the next code is found.
        for (int code : codes) tap(ime.currentView, key(code));
    }

    public void hold(int code) {
        Key key = key(code);
        touch(ime.currentView, MotionEvent.ACTION_DOWN, key.keyX + key.width / 2, key.keyY + key.height / 2);
        // Advancing the clock by exactly the long-press timeout while the finger is down lets the
        // delayed long-press work run before the up event.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        touch(ime.currentView, MotionEvent.ACTION_UP, key.keyX + key.width / 2, key.keyY + key.height / 2);
    }

    public void tapPopupKey(String label) {
        // popupWindow stays null until a long press, so this must follow hold.
        BaseKeyboardView popup = (BaseKeyboardView) ime.currentView.popupWindow.getContentView();
        for (Key key : popup.keys) {
            // label is a CharSequence, so it is compared as text. The first popup key with that
            // label is tapped.
            if (label.equals(String.valueOf(key.label))) {
                tap(popup, key);
                return;
            }
        }
        throw new AssertionError("no popup key " + label);
    }

    public static int createdFrom(Drawable drawable) {
        // Robolectric's shadow records the resource id a drawable came from, so icons are compared
        // by resource instead of by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void tapsTypeAndDeleteRemoves() {
        start(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // Shift capitalises only the h. -2 brings in the layout that holds '2', giving "Hi 2".
        tap(-1, 'h', 'i', ' ', -2, '2');
        assertEquals("Hi 2", field.getText().toString());
        tap(-5);
        assertEquals("Hi ", field.getText().toString());
        // Back on the letters, shift twice locks caps until a third shift
        tap(-2, -1, -1, 'a', 'b', -1, 'c');
        assertEquals("Hi ABc", field.getText().toString());
    }

    @Test
    public void enterShowsAndPerformsTheFieldsAction() {
        start(EditorInfo.IME_ACTION_SEARCH, InputType.TYPE_CLASS_TEXT);
        assertEquals(R.drawable.ic_searching, createdFrom(ime.keyboardView.enterKey.icon));
        // Under IME_ACTION_SEARCH, code 10 sends the action to the field and types nothing, so the
        // text stays empty.
        tap(10);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action);
        assertEquals("", field.getText().toString());

        // A multi-line field asks for no enter action, so enter types a new line
        start(EditorInfo.IME_ACTION_SEARCH, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertEquals(R.drawable.ic_enter_arrow, createdFrom(ime.keyboardView.enterKey.icon));
        tap(10);
        // action is still the 0 set by start, so no editor action was sent.
        assertEquals(0, action);
        assertEquals("\n", field.getText().toString());
    }

    @Test
    public void longPressOpensThePopupKeyboard() {
        start(0, InputType.TYPE_CLASS_TEXT);
        // A plain tap followed by the full timeout opens no popup, because the timeout only counts
        // while the key is held.
        tap(',');
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        assertNull(ime.keyboardView.popupWindow);
        hold(',');
        assertTrue(ime.keyboardView.popupWindow.isShowing());
        tapPopupKey(";");
        // Picking a popup key closes the popup and types that key's label.
        assertFalse(ime.keyboardView.popupWindow.isShowing());
        hold('.');
        tapPopupKey("!");
        // The comma comes from the plain tap, and ; and ! come from the two popups.
        assertEquals(",;!", field.getText().toString());

        hold(',');
        tapPopupKey("Settings");
        // Robolectric records the activity the Settings entry starts on the application instead of
        // launching it, so getNextStartedActivity can name it.
        assertEquals(IMESettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawsTheStoredThemeFontAndSize() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("keyboard_theme", 2).putInt("keyboard_font", 1).putInt("keyboard_key_text_size", 18).commit();
        start(0, InputType.TYPE_CLASS_TEXT);
        BaseKeyboardView view = ime.keyboardView;
        // The view is drawn once before its paint is read, so the assertions see the paint as
        // drawing leaves it.
        view.draw(new Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(Typeface.SERIF, view.paint.getTypeface());
        // Size 18 is expected as 18 sp converted to pixels with the display metrics, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                view.getResources().getDisplayMetrics()), view.paint.getTextSize(), 0.01f);
        // Setting a key's state codes picks that key's entry in the state list. With theme 2, a
        // letter gets the light key and delete (-5) gets the dark one.
        view.keyBackground.setState(key('q').getStateCodes());
        assertEquals(R.drawable.btn_keyboard_key_normal_blue_light, createdFrom(view.keyBackground.getCurrent()));
        view.keyBackground.setState(key(-5).getStateCodes());
        assertEquals(R.drawable.btn_keyboard_key_normal_blue_dark, createdFrom(view.keyBackground.getCurrent()));
        assertEquals(Color.parseColor("#2a2b2d"), ((ColorDrawable) LatinIME.topBar.getBackground()).getColor());

        // A stored picture replaces the theme's background
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 32x16 JPEG is written so the stored path names an image that can be decoded.
            Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("keyboard_background_imageb", true).putString("background_portrait", picture.getPath()).commit();
        // start builds a new view, which reads the picture preferences just stored.
        start(0, InputType.TYPE_CLASS_TEXT);
        assertTrue(ime.keyboardView.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void spacebarDragAndGlobeSwitchLanguage() {
        start(0, InputType.TYPE_CLASS_TEXT);
        Key space = key(' ');
        int x = space.keyX + space.width / 2;
        int y = space.keyY + space.height / 2;
        touch(ime.keyboardView, MotionEvent.ACTION_DOWN, x, y);
        // The drag goes right by three quarters of the space key's width from its centre. For a
        // 200 px key the finger moves 150 px, which changes language to en-US and types no space.
        touch(ime.keyboardView, MotionEvent.ACTION_MOVE, x + space.width * 3 / 4, y);
        touch(ime.keyboardView, MotionEvent.ACTION_UP, x + space.width * 3 / 4, y);
        assertEquals(new Locale("en", "US"), ime.keyboardView.currentLocale);
        assertEquals("", field.getText().toString());

        tap(ime.keyboardView.globeKey.getCode());
        assertEquals(new Locale("vi", "VN"), ime.keyboardView.currentLocale);
        // After the globe switch, a plain space tap still types a space.
        tap(' ');
        assertEquals(" ", field.getText().toString());
    }

    @Test
    public void urduButtonFlipsTheSetting() {
        start(0, InputType.TYPE_CLASS_TEXT);
        // performClick runs the button's listener directly. The first click stores check_urdu
        // true, shows ic_buttonon and the dark bar, and the second click shows ic_buttonof and the
        // light bar.
        LatinIME.urduButton.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ime).getBoolean("check_urdu", false));
        assertEquals(R.drawable.ic_buttonon, createdFrom(LatinIME.urduButton.getDrawable()));
        assertEquals(Color.parseColor("#2a2b2d"), ((ColorDrawable) LatinIME.topBar.getBackground()).getColor());
        LatinIME.urduButton.performClick();
        assertEquals(R.drawable.ic_buttonof, createdFrom(LatinIME.urduButton.getDrawable()));
        assertEquals(Color.parseColor("#D6D6DB"), ((ColorDrawable) LatinIME.topBar.getBackground()).getColor());
    }
}
