/*
 * Runs the keyboard service. onCreateInputView inflates the toolbar layout, stores its views in
 * static fields, builds the letters and symbols ImeKeyboardView pair styled by applyLook, and
 * shows the letters keyboard. onStartInputView rebuilds that whole view when none exists yet or a
 * preference has changed, then refreshes the enter keys and the language. onKey turns key codes
 * into InputConnection calls, tracking shift on the keyboard being shown. A static instance lets
 * typeText reach the running service, which parks the text in pendingText until onStartInput can
 * commit it.
 */
package com.elrarel.keyboard.vietnamesinputmethod.keeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.keyboard.background.MicPermissionActivity;
import app.keyboard.view.BaseKeyboardView;
import app.keyboard.view.ImeKeyboardView;
import app.keyboard.view.LanguageSwitcher;

import com.elrarel.keyboard.R;

/**
 * The input method: a toolbar over the letters keyboard (R.xml.kbd_qwerty) or the symbols
 * keyboard, typing into the field being edited. The look (theme, picture, key font, size and
 * colour) is read from the default preferences when the input view is made, and the view is made
 * again when a preference changed.
 */
public class LatinIME extends InputMethodService implements BaseKeyboardView.OnKeyListener,
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The toolbar views, which ImeKeyboardView.setShifted colours for the theme.
     */
    public static View topBar;
    public static TextView titleView;
    public static View bottomBar;
    public static ImageView iconLeft;
    public static ImageView iconRight;
    public static ImageView iconMic;
    public static ImageView iconEmoji;
    public static ImageView iconSearch;
    public static ImageView iconLang;
    public static ImageView iconClipboard;
    public static ImageView iconSend;
    public static ImageView urduButton;
    /**
     * "keyboard_theme", "key_text_color" ("" for none) and "check_urdu" as of the last input view.
     */
    public static int themeId;
    /**
     * Starts empty, so it is never null before the first input view is made.
     */
    public static String customColor = "";
    public static boolean urduEnabled;

    /**
     * The running service, for typeText.
     */
    private static LatinIME instance;

    public SharedPreferences prefs;
    public LanguageSwitcher languageSwitcher;
    /**
     * The letters keyboard (id 1), the symbols keyboard (id 3) and the one shown.
     */
    public ImeKeyboardView keyboardView;
    public ImeKeyboardView symbolsView;
    public ImeKeyboardView currentView;
    /**
     * Set when a preference changes, so the next field gets a new input view.
     */
    public boolean lookChanged;
    /**
     * Speech text waiting for a field to be edited again.
     */
    public String pendingText;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and removed in onDestroy, so the preferences stop calling a destroyed
        // service.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The switching order is the keyboard_languages array. The switcher is made once per
        // service, so its index survives input view rebuilds.
        languageSwitcher = new LanguageSwitcher(getResources().getStringArray(R.array.keyboard_languages));
    }

    @Override
    public void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        // Compares identity, so a newer service that has already replaced instance is not cleared.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Nothing is rebuilt here; onStartInputView does that the next time a field is shown.
        lookChanged = true;
    }

    @Override
    public View onCreateInputView() {
        themeId = prefs.getInt("keyboard_theme", 0);
        customColor = prefs.getString("key_text_color", "");
        urduEnabled = prefs.getBoolean("check_urdu", false);
        // Cleared before the build, so a change made during the build marks the next view stale
        // again.
        lookChanged = false;

        // Inflated with no parent; the framework attaches the returned root.
        View root = getLayoutInflater().inflate(R.layout.keyboard_input_view, null);
        topBar = root.findViewById(R.id.top_bar);
        titleView = (TextView) root.findViewById(R.id.title_view);
        bottomBar = root.findViewById(R.id.bottom_bar);
        iconLeft = (ImageView) root.findViewById(R.id.icon_left);
        iconRight = (ImageView) root.findViewById(R.id.icon_right);
        iconMic = (ImageView) root.findViewById(R.id.icon_mic);
        iconEmoji = (ImageView) root.findViewById(R.id.icon_emoji);
        iconSearch = (ImageView) root.findViewById(R.id.icon_search);
        iconLang = (ImageView) root.findViewById(R.id.icon_lang);
        iconClipboard = (ImageView) root.findViewById(R.id.icon_clipboard);
        iconSend = (ImageView) root.findViewById(R.id.icon_send);
        urduButton = (ImageView) root.findViewById(R.id.urdu_button);
        iconMic.setOnClickListener(this);
        urduButton.setOnClickListener(this);

        // The toolbar views exist now, as the keyboards' setShifted needs
        FrameLayout container = (FrameLayout) root.findViewById(R.id.keyboard_container);
        // Ids 1 and 3 are passed again to updateEnterKey for the same views.
        keyboardView = new ImeKeyboardView(this, R.xml.kbd_qwerty, 1, 0);
        symbolsView = new ImeKeyboardView(this, R.xml.kbd_symbols, 3, 0);
        for (ImeKeyboardView view : new ImeKeyboardView[]{keyboardView, symbolsView}) {
            // The look is applied before the views are added and before setShifted runs below.
            applyLook(view);
            view.listener = this;
            container.addView(view);
        }
        // The shift key becomes the letters keyboard's shiftKey; setShifted colours the toolbar
        keyboardView.updateCurrentKey();
        keyboardView.setShifted(false);
        // Points currentView at the new letters keyboard, so onKey never works on a view from the
        // discarded layout.
        showKeyboard(keyboardView);
        return root;
    }

    /**
     * Key drawables as the font previews use them per theme (themes 3 and 4 share the hex ones,
     * other ids use theme 0's), or the stored picture behind translucent keys.
     */
    public void applyLook(BaseKeyboardView view) {
        int normal = R.drawable.btn_keyboard_key_normal_holo_light;
        int function = R.drawable.btn_keyboard_key_normal_holo_dark;
        int space = R.drawable.btn_keyboard_key_space_normal_holo_light;
        int background = R.color.keyboard_background_holo_dark;
        if (themeId == 1) {
            normal = R.drawable.btn_keyboard_key_normal_red_light;
            function = R.drawable.btn_keyboard_key_normal_red_dark;
            space = R.drawable.btn_keyboard_key_space_normal_red_light;
            background = R.color.keyboard_background_red;
        } else if (themeId == 2) {
            normal = R.drawable.btn_keyboard_key_normal_blue_light;
            function = R.drawable.btn_keyboard_key_normal_blue_dark;
            space = R.drawable.btn_keyboard_key_space_normal_blue_light;
            background = R.color.keyboard_background_blue;
        } else if (themeId == 3 || themeId == 4) {
            normal = R.drawable.btn_keyboard_key_normal_hex_light;
            function = R.drawable.btn_keyboard_key_normal_hex_dark;
            space = R.drawable.btn_keyboard_key_space_normal_hex_light;
            background = R.color.keyboard_background_hex;
        }
        // Each call builds new StateListDrawables, so the two keyboards never share one.
        view.keyBackground = keyStates(normal, function);
        view.spaceKeyBackground = keyStates(space, function);

        Drawable picture = null;
        // A stored path that does not decode gives null, and the theme colour is used instead.
        if (prefs.getBoolean("keyboard_background_imageb", false)) {
            // The orientation at the time the view is built picks which stored picture is used.
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            picture = Drawable.createFromPath(prefs.getString(landscape ? "background_landscape" : "background_portrait", ""));
        }
        if (picture != null) {
            // The picture is the view's own background, drawn under keys whose alpha of 96 out of
            // 255 leaves them about 38% opaque.
            view.setBackground(picture);
            // mutate, so the shared key drawables keep their alpha elsewhere
            view.keyBackground.mutate().setAlpha(96);
            view.spaceKeyBackground.mutate().setAlpha(96);
        } else {
            view.setBackgroundResource(background);
        }
    }

    /**
     * Letter keys use normal; modifier (state_single) and sticky (state_checkable) keys use
     * function. A pressed key shows the other one, and so does a sticky key that is on (caps lock).
     */
    public StateListDrawable keyStates(int normal, int function) {
        Resources res = getResources();
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match, so each pressed variant
        // must come before its plain one. A pressed modifier key matches this first line and shows
        // normal.
        states.addState(new int[]{android.R.attr.state_single, android.R.attr.state_pressed}, res.getDrawable(normal));
        states.addState(new int[]{android.R.attr.state_single}, res.getDrawable(function));
        states.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_pressed}, res.getDrawable(normal));
        // state_checked comes before plain state_checkable so that a sticky key that is on shows
        // normal.
        states.addState(new int[]{android.R.attr.state_checked}, res.getDrawable(normal));
        states.addState(new int[]{android.R.attr.state_checkable}, res.getDrawable(function));
        states.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(function));
        // An empty state set matches anything, so it must stay last.
        states.addState(new int[0], res.getDrawable(normal));
        return states;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        InputConnection ic = getCurrentInputConnection();
        // Commits text that typeText parked while no input was started, then clears it so it is
        // typed only once.
        if (pendingText != null && ic != null) {
            ic.commitText(pendingText, 1);
            pendingText = null;
        }
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // onCreateInputView also resets lookChanged and points the static toolbar fields at the
        // new views.
        if (keyboardView == null || lookChanged) setInputView(onCreateInputView());
        // The enter keys follow this field's imeOptions each time a field is shown.
        keyboardView.updateEnterKey(getResources(), 1, info.imeOptions);
        symbolsView.updateEnterKey(getResources(), 3, info.imeOptions);
        // Every new field starts on the letters keyboard, even if symbols were showing.
        showKeyboard(keyboardView);
        applyLanguage();
    }

    public void showKeyboard(ImeKeyboardView view) {
        // GONE rather than INVISIBLE, so the hidden keyboard takes no space in the container.
        keyboardView.setVisibility(view == keyboardView ? View.VISIBLE : View.GONE);
        symbolsView.setVisibility(view == symbolsView ? View.VISIBLE : View.GONE);
        currentView = view;
    }

    /**
     * Shows languageSwitcher's current language on both keyboards (mode 0: globe key and spacebar
     * drag both switch).
     */
    public void applyLanguage() {
        for (ImeKeyboardView view : new ImeKeyboardView[]{keyboardView, symbolsView}) {
            view.setKeyboardLanguage(languageSwitcher, false, 0, 0, 0);
            view.resetGestureState();
            view.invalidate();
        }
    }

    @Override
    public void onKey(int code) {
        InputConnection ic = getCurrentInputConnection();
        // Without a connection every key is ignored, including shift and the language keys.
        if (ic == null) return;
        ImeKeyboardView view = currentView;
        switch (code) {
            case -1:
                // Off -> shifted -> caps lock -> off
                if (view.shiftState == 0) {
                    view.setShifted(true);
                } else if (view.shiftState == 1) {
                    view.setShiftState(true);
                } else {
                    view.setShifted(false);
                }
                break;
            case -5:
                // With a selection, committing empty text replaces it; otherwise one character
                // before the cursor is removed.
                CharSequence selected = ic.getSelectedText(0);
                if (TextUtils.isEmpty(selected)) {
                    ic.deleteSurroundingText(1, 0);
                } else {
                    ic.commitText("", 1);
                }
                break;
            case -2:
                // Switches to whichever keyboard is not current; each view keeps its own shift
                // state.
                showKeyboard(view == keyboardView ? symbolsView : keyboardView);
                break;
            case -188:
                // The Settings key of the settings popup
                Intent settings = new Intent(this, IMESettingsActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settings);
                break;
            case -176:
            case -177:
                // Both codes step forward; only a spacebar drag can go back.
                languageSwitcher.next();
                applyLanguage();
                break;
            case 10:
                // The field's action, unless it has none or asks for no enter action: a new line
                int action = getCurrentInputEditorInfo().imeOptions
                        & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                if (action >= EditorInfo.IME_ACTION_GO && action <= EditorInfo.IME_MASK_ACTION) {
                    ic.performEditorAction(action);
                } else {
                    ic.commitText("\n", 1);
                }
                break;
            case ' ':
                // A drag along the spacebar over half its width switches language: right to the
                // next one, left to the previous one. Anything shorter types a space.
                if (view.isDragging && view.canSwitchLanguage()
                        && Math.abs(view.dragOffset) > view.spaceKey.width / 2) {
                    if (view.dragOffset > 0) {
                        languageSwitcher.next();
                    } else {
                        languageSwitcher.prev();
                    }
                    applyLanguage();
                } else {
                    ic.commitText(" ", 1);
                    view.resetGestureState();
                }
                break;
            default:
                // Zero and any negative code not handled above do nothing.
                if (code <= 0) break;
                // Character.toUpperCase works on the int code, and then one char is typed.
                if (view.isShifted()) code = Character.toUpperCase(code);
                ic.commitText(String.valueOf((char) code), 1);
                // A one-shot shift ends after a letter; caps lock stays
                if (view.shiftState == 1) view.setShifted(false);
                break;
        }
        // Uses currentView rather than view, since -2 may just have changed the keyboard shown.
        currentView.invalidate();
    }

    @Override
    public void onClick(View v) {
        if (v == iconMic) {
            Intent intent = new Intent(this, MicPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (v == urduButton) {
            // Reads the stored value rather than the static field, so a change made in
            // IMESettingsActivity is honoured.
            urduEnabled = !prefs.getBoolean("check_urdu", false);
            // This write fires onSharedPreferenceChanged, so the next field also rebuilds the
            // input view.
            prefs.edit().putBoolean("check_urdu", urduEnabled).apply();
            // setShifted restyles the toolbar and the toggle's image, keeping the shift state
            keyboardView.setShifted(keyboardView.isShifted());
        }
    }

    /**
     * Types text (speech input's result) into the field being edited; when no field is being
     * edited (the speech screen has the focus), into the next one started.
     */
    public static void typeText(String text) {
        LatinIME ime = instance;
        if (ime == null) return;
        InputConnection ic = ime.getCurrentInputConnection();
        // When no input is started or there is no connection, the text waits; a second call before
        // a field starts replaces the first.
        if (ime.getCurrentInputStarted() && ic != null) {
            ic.commitText(text, 1);
        } else {
            ime.pendingText = text;
        }
    }
}
