/*
 * Builds the input-method keyboard view, finds its special keys as the layout is parsed, and
 * restyles them from the static theme state on LatinIME (themeId, customColor, urduEnabled).
 * createKey builds every key as an inner StateKey and stores the shift-independent special keys by
 * code, so the restyling methods only do work once those fields are filled. StateKey.handleTouch
 * changes hit testing: it moves the touch point for shift and delete, turns touches on the space
 * key into a horizontal drag when more than one locale exists, and, when keyStates is set, picks
 * between neighbouring keys by their counts. Drag progress is drawn by LanguageFeedbackDrawable as
 * the space key's overlay through updateLanguageFeedback, and resetGestureState clears the drag
 * and key-choice fields.
 */
package app.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import app.attrs.StyleableIds;

import com.elrarel.keyboard.R;
import com.elrarel.keyboard.vietnamesinputmethod.keeyboard.LatinIME;

import java.util.List;
import java.util.Locale;

public class ImeKeyboardView extends BaseKeyboardView {
  /**
   * Static, so every instance shares it and the last constructed view's dimension wins;
   * StateKey.handleTouch adds it to y for space-key touches.
   */
  public static int spacebarVerticalCorrection;
  /**
   * True only for the two qwerty layout resources; it gates the icon and label restyling in
   * setShifted, setShiftState and updateKeyAppearance.
   */
  public final boolean isQwerty;
  /**
   * Overlay the space key shows when no drag is in progress, and the centre icon passed to
   * LanguageFeedbackDrawable.
   */
  public Drawable spaceFeedbackDrawable;
  /**
   * Read from the theme; updateKeyAppearance reassigns it to every key of type 18, the type
   * setKeyLabel gives.
   */
  public Drawable defaultKeyIcon;
  public LanguageSwitcher languageSwitcher;
  /**
   * Copied from the base gap; distanceSquared adds it to the key height, pushing each key's centre
   * down by half of it.
   */
  public final int touchSlop;
  public Locale currentLocale;
  /**
   * Set when a space touch starts inside the key with several locales; while true getNearestKeys
   * returns only the space key, and resetGestureState clears it.
   */
  public boolean isDragging;
  /**
   * Key code chosen by the neighbour arbitration in StateKey.handleTouch; 0 means no choice yet,
   * and each key compares it with its own codes[0].
   */
  public int activeCode;
  /**
   * Smallest horizontal distance seen while choosing activeCode; resetting it to Integer.MAX_VALUE
   * lets any finite distance win.
   */
  public int bestDistance;
  public int dragStartX;
  /**
   * Last drag distance passed on; handleTouch compares the next one with it to skip feedback
   * redraws when x has not moved.
   */
  public int dragOffset;
  /**
   * Point at which activeCode was chosen; a query at another point discards the choice.
   */
  public int touchDownX;
  public int touchDownY;
  /**
   * 0 means unshifted, 1 shifted and 2 locked, as written by setShifted and setShiftState.
   */
  public int shiftState = 0;
  /**
   * When null, isShifted and setShifted fall back to the base class; updateCurrentKey replaces it
   * with the pressed key.
   */
  public Key shiftKey;
  public Key settingsKey;
  public Key globeKey;
  public Key spaceKey;
  public Key enterKey;
  public Key deleteKey;
  public final Resources resources;
  public final Context context;
  public SharedPreferences preferences;
  public Key utilityKey;
  /**
   * Symbols key label captured in createKey, restored by updateKeyAppearance on qwerty layouts.
   */
  public CharSequence defaultLabel;
  /**
   * Ids 3 and 8 mark symbols keyboards; on qwerty layouts ids 4 and 5 change the settings key
   * label.
   */
  public int keyboardId;
  public Key symbolsKey;
  public LanguageFeedbackDrawable languageFeedback;
  /**
   * Modes 2 and 0 let the globe key switch languages, modes 1 and 0 allow the space-drag feedback.
   */
  public int keyboardMode;
  /**
   * Stays -1 when no key has the space code, and getNearestKeys returns it as is while dragging.
   */
  public int spaceKeyIndex = -1;
  public int lastX;
  public int lastY;
  /**
   * Counts indexed by key code; null turns off the neighbour arbitration in StateKey.handleTouch.
   */
  public int[] keyStates;

  public ImeKeyboardView(Context imeContext, int xmlLayoutResId, int keyboardId, int themeResId) {
    // Fields with initializers here (shiftState, spaceKeyIndex) are assigned after this super call
    // returns, so they override anything set during it; fields without initializers keep such
    // values.
    super(imeContext, xmlLayoutResId, keyboardId);
    Resources res = imeContext.getResources();
    context = imeContext;
    this.keyboardId = keyboardId;
    resources = res;
    spaceFeedbackDrawable = resources.getDrawable(R.drawable.sym_keyboard_feedback_space);
    resources.getDrawable(R.drawable.ic_play_button);
    resources.getDrawable(R.drawable.ic_play_button);
    spacebarVerticalCorrection = resources.getDimensionPixelOffset(R.dimen.spacebar_vertical_correction);
    isQwerty = xmlLayoutResId == R.xml.kbd_qwerty || xmlLayoutResId == R.xml.kbd_qwerty_5rows;
    // Reads the key list right after the super call, so the base constructor must already have
    // filled it.
    List < Key > keys = this.keys;
    int size = keys.size();
    int i = 0;
    // Stops at the first key whose primary code is a space, so later space keys are never
    // recorded.
    while (i < size) {
      if (keys.get(i).codes[0] == ' ') {
        spaceKeyIndex = i;
        break;
      }
      i++;
    }
    touchSlop = this.gap;
    int keyTextColor = resources.getColor(R.color.key_text_color_dark);
    int modKeyTextColor = resources.getColor(R.color.key_modifier_color_dark);
    // Zero means no theme was passed, so the base keyboard style is used.
    if (themeResId == 0) {
      themeResId = R.style.KeyboardBaseView;
    }
    // Attributes are read by index into StyleableIds.layoutAttrs, and the array is recycled once
    // read.
    TypedArray ta = context.obtainStyledAttributes(themeResId, StyleableIds.layoutAttrs);
    defaultKeyIcon = ta.getDrawable(12);
    ta.getDrawable(46);
    FontLoader.apply(context, ta.getColor(28, keyTextColor));
    FontLoader.apply(context, ta.getColor(19, modKeyTextColor));
    ta.recycle();
  }

  /**
   * While dragging, every touch resolves to the space key so a slide cannot wander onto
   * neighbours; otherwise coordinates are clamped to the keyboard, e.g. x = -12 becomes 0 and x =
   * totalWidth + 5 becomes totalWidth - 1.
   */
  @Override public int[] getNearestKeys(final int x, final int y) {
    if (isDragging) {
      return new int[] {
        spaceKeyIndex
      };
    } else {
      int adjustedX = Math.max(0, Math.min(x, totalWidth - 1));
      int adjustedY = Math.max(0, Math.min(y, totalHeight - 1));
      return super.getNearestKeys(adjustedX, adjustedY);
    }
  }

  /**
   * With a shift key, both 1 (shifted) and 2 (locked) count as shifted.
   */
  @Override public boolean isShifted() {
    if (shiftKey != null) {
      return shiftState != 0;
    } else {
      return shifted;
    }
  }

  /**
   * Returns whether the state changed: false from 1 or 2 moves to 0 and reports a change, true
   * from 0 moves to 1 and reports a change, and true while already 1 or 2 keeps the state, so a
   * lock survives, and reports none. On qwerty layouts it then repaints the LatinIME bars and
   * icons and the shift icon on every call, changed or not.
   */
  @SuppressLint("UseCompatLoadingForDrawables") @Override public boolean setShifted(boolean shiftState) {
    if (shiftKey != null) {
      // The type is reset before restyling so the key is drawn as a plain key.
      shiftKey.type = 0;
      boolean changed;
      int shiftLockState = this.shiftState;
      if (!shiftState) {
        changed = shiftLockState != 0;
        this.shiftState = 0;
        shiftKey.toggled = false;
      } else if (shiftLockState == 0) {
        changed = shiftLockState == 0;
        this.shiftState = 1;
      } else {
        changed = false;
      }
      if (isQwerty) {
        shiftKey.highlighted = true;
        // Each themeId picks fixed bar colours and icon tints; ids outside 0 to 8 fall to the
        // final branch.
        if (LatinIME.themeId == 0) {
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#D6D6DB"));
          LatinIME.titleView.setTextColor(Color.parseColor("#000000"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#D6D6DB"));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconLang.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
        } else if (LatinIME.themeId == 1) {
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#101010"));
          LatinIME.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#101010"));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
        } else if (LatinIME.themeId == 2) {
          LatinIME.titleView.setTextColor(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#2a2b2d"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#2a2b2d"));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.yellow));
        } else if (LatinIME.themeId == 3) {
          LatinIME.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#7546F7"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#7546F7"));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
        } else if (LatinIME.themeId == 4) {
          LatinIME.titleView.setTextColor(Color.WHITE);
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#F76A3F"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#F76A3F"));
        } else if (LatinIME.themeId == 5) {
          LatinIME.titleView.setTextColor(Color.WHITE);
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#FF9B1B"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#FF9B1B"));
        } else if (LatinIME.themeId == 6) {
          LatinIME.titleView.setTextColor(Color.WHITE);
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#181F47"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#181F47"));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
        } else if (LatinIME.themeId == 7) {
          LatinIME.titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#f2f3f5"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#f2f3f5"));
        } else if (LatinIME.themeId == 8) {
          LatinIME.titleView.setTextColor(Color.BLACK);
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#D6D6DB"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#D6D6DB"));
        } else {
          LatinIME.titleView.setTextColor(ContextCompat.getColor(context, R.color.black));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#cacbcf"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#cacbcf"));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconLang.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.black));
        }
        // Runs after the theme branch, so with urduEnabled its bar colour and white tints replace
        // the theme's.
        if (LatinIME.urduEnabled) {
          LatinIME.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconLeft.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconRight.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconMic.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconEmoji.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSearch.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.topBar.setBackgroundColor(Color.parseColor("#2a2b2d"));
          LatinIME.bottomBar.setBackgroundColor(Color.parseColor("#2a2b2d"));
          LatinIME.iconClipboard.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
          LatinIME.iconSend.getDrawable().setTint(ContextCompat.getColor(context, R.color.white));
        }
        // The icon follows the requested value rather than the resulting state, so a true call
        // while locked still shows the capital icon.
        if (shiftState) {
          shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_all_capital);
        } else {
          shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_all_small);
        }
        // The preference is read on each call; a missing "check_urdu" counts as false and shows
        // the off image.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isUrduEnabled = preferences.getBoolean("check_urdu", false);
        Log.d("switchstate", "setShifted: " + isUrduEnabled);
        if (!isUrduEnabled) {
          LatinIME.urduButton.setImageResource(R.drawable.ic_buttonof);
        } else {
          LatinIME.urduButton.setImageResource(R.drawable.ic_buttonon);
        }

        // Themes 0, 1, 7 and 8 keep fixed tints even when a custom colour is set; other themes use
        // customColor, which Color.parseColor rejects with IllegalArgumentException if malformed,
        // and an empty customColor gives the fixed fallback tint.
        if (!LatinIME.customColor.equals("")) {
          if (LatinIME.themeId == 1) {
            shiftKey.icon.setTint(Color.parseColor("#7bb970"));
          } else if (LatinIME.themeId == 0) {
            shiftKey.icon.setTint(Color.parseColor("#26a59a"));
          } else if (LatinIME.themeId == 7) {
            shiftKey.icon.setTint(Color.parseColor("#3e80ca"));
          } else if (LatinIME.themeId == 8) {
            shiftKey.icon.setTint(Color.parseColor("#000000"));
          } else {
            shiftKey.icon.setTint(Color.parseColor(LatinIME.customColor));
          }
        } else {
          shiftKey.icon.setTint(Color.parseColor("#26a59a"));
        }
        shiftKey.dimFactor = 0.6f;
      }
      return changed;
    } else {
      return super.setShifted(shiftState);
    }
  }

  /**
   * Takes the first entry of pressedIndices; a negative value means no key is pressed and nothing
   * changes. Otherwise that key becomes shiftKey and, as a StateKey, is locked so toggle no longer
   * flips its toggled flag.
   */
  public void updateCurrentKey() {
    int i = pressedIndices[0];
    if (i >= 0) {
      shiftKey = keys.get(i);
      if (shiftKey instanceof StateKey) {
        ((StateKey) shiftKey).locked = true;
      }
    }
  }

  /**
   * currentLocale is set only together with languageSwitcher in setKeyboardLanguage, so the
   * short-circuit keeps languageSwitcher from being dereferenced while null; switching also needs
   * at least two language names and a non-symbols keyboard.
   */
  public boolean canSwitchLanguage() {
    return currentLocale != null && languageSwitcher.languageNames != null && languageSwitcher.languageNames.length > 1 && !isSymbolsKeyboard();
  }

  /**
   * Records the last coordinates, then resets the symbols, settings, space and globe keys and
   * reapplies defaultKeyIcon to type-18 keys.
   */
  public void updateKeyAppearance(boolean isFirstTime, int lastX, int lastY) {
    this.lastX = lastX;
    this.lastY = lastY;
    if (symbolsKey != null) {
      if (isQwerty) {
        symbolsKey.icon = null;
        symbolsKey.type = 0;
        symbolsKey.overlayDrawable = null;
        symbolsKey.label = defaultLabel;
      }
      symbolsKey.needsRedraw = true;
    }
    // The settings key becomes a character key labelled ",", or on qwerty layouts "/" for keyboard
    // 4 and "@" for keyboard 5; setKeyLabel then uses that character as its code, e.g. 47 for "/".
    if (settingsKey != null) {
      String subLabel = ",";
      if (isQwerty) {
        if (keyboardId == 4) {
          subLabel = "/";
        } else if (keyboardId == 5) {
          subLabel = "@";
        }
      }
      setKeyLabel(settingsKey, subLabel, R.xml.popup_settings);
    }
    if (spaceKey != null) {
      String.valueOf(currentLocale).equals("ur_PK");
      // The space label is the same for every locale.
      spaceKey.label = "Vietnamese";
    }
    // The globe key is cleared and rebuilt; createKey records both -177 and -176 as the globe key,
    // so either code survives a later rebuild.
    if (globeKey != null) {
      globeKey.dimFactor = 0.6f;
      globeKey.overlayDrawable = null;
      globeKey.needsRedraw = false;
      globeKey.outputText = null;
      globeKey.popupCharacters = null;
      // Example: currentLocale set, three language names, a letters keyboard and mode 2 give code
      // -177 with the settings popup; mode 1 gives -176 and no popup.
      boolean isLanguageSwitchEnabled = canSwitchLanguage() && (keyboardMode == 2 || keyboardMode == 0);
      if (isLanguageSwitchEnabled) {
        globeKey.popupResId = R.xml.popup_settings;
        globeKey.codes = new int[] {
          -177
        };
        globeKey.icon = context.getResources().getDrawable(R.drawable.ic_earth);
        if (!LatinIME.customColor.equals("")) {
          globeKey.icon.setTint(Color.parseColor(LatinIME.customColor));
        }
      } else {
        globeKey.popupResId = 0;
        globeKey.codes = new int[] {
          -176
        };
        globeKey.icon = context.getResources().getDrawable(R.drawable.ic_earth);
        if (!LatinIME.customColor.equals("")) {
          globeKey.icon.setTint(Color.parseColor(LatinIME.customColor));
        }
      }
    }

    // Keys of type 18 show the default key icon
    for (int i = 0; i < keys.size(); i++) {
      Key key = keys.get(i);
      // setKeyLabel marks keys with type 18, so this includes the settings key relabelled above.
      if (key.type == 18) {
        key.icon = defaultKeyIcon;
        keys.set(i, key);
      }
    }
  }

  /**
   * Needs deleteKey to be non-null; every branch of updateEnterKey's switch calls it.
   */
  public void updateDeleteIcon() {
    deleteKey.icon = context.getResources().getDrawable(R.drawable.ic_cross);
    if (!LatinIME.customColor.equals("")) {
      deleteKey.icon.setTint(Color.parseColor(LatinIME.customColor));
    }
  }

  /**
   * Stores keyboardId, clears the enter key, then sets a text label or a tinted icon from the
   * action bits of imeOptions; nothing happens without an enter key.
   */
  public void updateEnterKey(Resources resources, int keyboardId, int imeOptions) {
    this.keyboardId = keyboardId;
    if (enterKey != null) {
      enterKey.overlayDrawable = null;
      enterKey.icon = null;
      enterKey.highlighted = false;
      enterKey.type = 0;
      enterKey.needsRedraw = true;
      enterKey.hintText = null;
      enterKey.popupResId = 0;
      enterKey.subLabel = null;
      enterKey.label = null;
      // The enter key is marked inactive on symbols keyboards (ids 3 and 8).
      enterKey.active = !isSymbolsKeyboard();
      // The action id keeps the no-enter-action flag, so flagged fields get the default enter key
      switch ((EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION) & imeOptions) {
        // Text-label actions leave the icon null, so only the label is drawn.
        case EditorInfo.IME_ACTION_GO:
          enterKey.label = resources.getText(R.string.label_go_key_bn);
          updateDeleteIcon();
          break;
        case EditorInfo.IME_ACTION_NEXT:
          enterKey.label = resources.getText(R.string.label_next_key_bn);
          updateDeleteIcon();
          break;
        case EditorInfo.IME_ACTION_DONE:
          enterKey.label = resources.getText(R.string.label_done_key_bn);
          updateDeleteIcon();
          break;
        case EditorInfo.IME_ACTION_SEARCH:
          // For icon actions, themes 0 and 7 use white and theme 8 black, other themes the custom
          // colour, and an empty custom colour gives white.
          enterKey.icon = resources.getDrawable(R.drawable.ic_searching);
          updateDeleteIcon();
          if (!LatinIME.customColor.equals("")) {
            if (LatinIME.themeId == 7) {
              enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
            } else if (LatinIME.themeId == 8) {
              enterKey.icon.setTint(Color.parseColor("#000000"));
            } else if (LatinIME.themeId == 0) {
              enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
            } else {
              enterKey.icon.setTint(Color.parseColor(LatinIME.customColor));
            }
          } else {
            enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
          }
          enterKey.dimFactor = 0.6f;
          break;
        case EditorInfo.IME_ACTION_SEND:
          enterKey.icon = resources.getDrawable(R.drawable.ic_send);
          if (!LatinIME.customColor.equals("")) {
            if (LatinIME.themeId == 7) {
              enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
            } else if (LatinIME.themeId == 8) {
              enterKey.icon.setTint(Color.parseColor("#000000"));
            } else if (LatinIME.themeId == 0) {
              enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
            } else {
              enterKey.icon.setTint(Color.parseColor(LatinIME.customColor));
            }
          } else {
            enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
          }
          updateDeleteIcon();
          break;
        // Reached for IME_ACTION_NONE, IME_ACTION_UNSPECIFIED, IME_ACTION_PREVIOUS and any value
        // carrying the flag, e.g. IME_ACTION_SEARCH | IME_FLAG_NO_ENTER_ACTION gives 0x40000003
        // and lands here.
        default:
          enterKey.icon = resources.getDrawable(R.drawable.ic_enter_arrow);
          updateDeleteIcon();
          if (!LatinIME.customColor.equals("")) {
            if (LatinIME.themeId == 7) {
              enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
            } else if (LatinIME.themeId == 8) {
              enterKey.icon.setTint(Color.parseColor("#000000"));
            } else if (LatinIME.themeId == 0) {
              enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
            } else {
              enterKey.icon.setTint(Color.parseColor(LatinIME.customColor));
            }
          } else {
            enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
          }

          // Only this branch applies the urduEnabled override to the enter icon.
          if (LatinIME.urduEnabled) {
            enterKey.icon.setTint(Color.parseColor("#FFFFFF"));
          }
          enterKey.dimFactor = 0.6f;
          break;
      }

      if (enterKey.overlayDrawable != null) {
        enterKey.overlayDrawable.setBounds(0, 0, enterKey.overlayDrawable.getIntrinsicWidth(),
          enterKey.overlayDrawable.getIntrinsicHeight());
      }
    }
  }

  /**
   * Stores the switcher and the locale that drives canSwitchLanguage, then refreshes key
   * appearance. Example: locales {vi_VN} with a primary locale whose language is vi leaves
   * currentLocale null, so the globe key gets -176 and the space drag is off.
   */
  public void setKeyboardLanguage(LanguageSwitcher languageSwitcher, boolean capsOn, int lastX, int lastY, int mode) {
    this.languageSwitcher = languageSwitcher;
    Locale current = null;
    // With no locales the current locale stays null.
    if (languageSwitcher.locales.length > 0) {
      current = languageSwitcher.getCurrentLocale();
    }
    if (current != null && languageSwitcher.locales.length == 1 && languageSwitcher.primaryLocale.getLanguage().equalsIgnoreCase(current.getLanguage())) {
      current = null;
    }
    keyboardMode = mode;
    currentLocale = current;
    updateKeyAppearance(capsOn, lastX, lastY);
  }

  /**
   * Unlike setShifted it never returns to 0: lock gives 2 with the key toggled, otherwise 1
   * untoggled, and on qwerty layouts the capital icon is always shown.
   */
  public void setShiftState(boolean lock) {
    if (shiftKey != null) {
      shiftKey.type = 0;
      if (lock) {
        shiftKey.toggled = true;
        shiftState = 2;
      } else {
        shiftKey.toggled = false;
        shiftState = 1;
      }
      if (isQwerty) {
        shiftKey.icon = context.getResources().getDrawable(R.drawable.ic_all_capital);
        if (!LatinIME.customColor.equals("")) {
          if (LatinIME.themeId == 1) {
            shiftKey.icon.setTint(Color.parseColor("#7bb970"));
          } else if (LatinIME.themeId == 0) {
            shiftKey.icon.setTint(Color.parseColor("#26a59a"));
          } else if (LatinIME.themeId == 7) {
            shiftKey.icon.setTint(Color.parseColor("#3e80ca"));
          } else if (LatinIME.themeId == 8) {
            shiftKey.icon.setTint(Color.parseColor("#ffffff"));
          } else {
            shiftKey.icon.setTint(Color.parseColor(LatinIME.customColor));
          }
        } else {
          shiftKey.icon.setTint(Color.parseColor("#26a59a"));
        }
        shiftKey.dimFactor = 0.6f;
      }
    }
  }

  /**
   * Clearing keyStates and activeCode turns off neighbour arbitration until keyStates is set
   * again.
   */
  public void resetKeyStates(int[] array) {
    keyStates = null;
    activeCode = 0;
  }

  /**
   * Bounds-checks before indexing, so negative codes such as -5 or codes past the array return
   * false rather than throwing; e.g. code 97 in a 128-slot array with count 3 returns true.
   */
  public final boolean hasKeyState(int keyCode, int[] inputKeys) {
    return keyCode < inputKeys.length && keyCode >= 0 && inputKeys[keyCode] > 0;
  }

  /**
   * remaining is the drag distance in pixels, or Integer.MAX_VALUE to hide the feedback. Needs a
   * non-null spaceKey; it returns at once unless language switching is allowed in mode 1 or 0.
   */
  public final void updateLanguageFeedback(int remaining) {
    if (!shouldShowLanguageFeedback()) return;
    if (languageFeedback == null) {
      // Created once, at least 40% of the keyboard width: totalWidth 1080 gives 432, and a
      // 500-pixel space key keeps 500.
      int minWidth = (int)(totalWidth * 0.4f);
      int width = Math.max(spaceKey.width, minWidth);
      int iconHeight = spaceFeedbackDrawable.getIntrinsicHeight();
      languageFeedback = new LanguageFeedbackDrawable(spaceFeedbackDrawable, width, iconHeight);
      languageFeedback.setBounds(0, 0, width, iconHeight);
      spaceKey.overlayDrawable = languageFeedback;
    }
    LanguageFeedbackDrawable feedback = languageFeedback;
    // Clearing currentLabel makes draw recompute all three labels the next time arrows show.
    if (remaining == Integer.MAX_VALUE) {
      feedback.showArrows = false;
      feedback.currentLabel = null;
    } else {
      feedback.swipeOffset = remaining;
      // The offset is clamped to plus or minus the drawable width: with width 432, 600 becomes 432
      // and -500 becomes -432.
      if (remaining > feedback.width) feedback.swipeOffset = feedback.width;
      if (feedback.swipeOffset < -feedback.width) feedback.swipeOffset = -feedback.width;
      // Arrows appear once the offset passes the system touch slop and stay on until the hide
      // value resets them.
      if (Math.abs(feedback.swipeOffset) > feedback.arrowTouchSlop) {
        feedback.showArrows = true;
      }
      feedback.invalidateSelf();
    }

    // Only the hide value switches back to the plain feedback drawable; any real drag distance
    // keeps the language drawable.
    spaceKey.overlayDrawable = (Math.abs(remaining) == Integer.MAX_VALUE) ? spaceFeedbackDrawable : languageFeedback;
    spaceKey.overlayDrawable.invalidateSelf();
  }

  /**
   * Modes 1 and 0 allow the drag feedback, against modes 2 and 0 for globe switching.
   */
  public boolean shouldShowLanguageFeedback() {
    return canSwitchLanguage() && (keyboardMode == 1 || keyboardMode == 0);
  }

  /**
   * True only for the punctuation, smileys and domains popup resources.
   */
  public static boolean isPopupKey(Key key) {
    int popupResId = key.popupResId;
    return popupResId == R.xml.popup_punctuation || popupResId == R.xml.popup_smileys || popupResId == R.xml.popup_domains;
  }

  /**
   * Turns the key into a plain character key whose code is the label's first character, so an
   * empty label throws StringIndexOutOfBoundsException; type 18 makes updateKeyAppearance reapply
   * defaultKeyIcon to it.
   */
  public final void setKeyLabel(Key key, String label, int popupResId) {
    key.label = label;
    key.outputText = null;
    key.highlighted = false;
    key.codes = new int[] {
      label.charAt(0)
    };
    key.popupCharacters = null;
    key.popupResId = popupResId;
    key.icon = defaultKeyIcon;
    key.type = 18;
    key.overlayDrawable = null;
  }

  /**
   * Every key is built as a StateKey; special keys are recorded by primary code, and a later key
   * with the same code replaces the earlier reference.
   */
  @Override public Key createKey(final Resources res, final KeyboardLayout parent, final int x, final int y, final XmlResourceParser parser) {
    StateKey key = new StateKey(res, parent, x, y, parser);
    switch (key.getCode()) {
      case -188:
        settingsKey = key;
        break;
      case -177:
      case -176:
        globeKey = key;
        break;
      case ' ':
        spaceKey = key;
        break;
      case -5:
        deleteKey = key;
        break;
      case 10:
        enterKey = key;
        break;
      case -2:
        symbolsKey = key;
        defaultLabel = key.label;
        break;
      case 1390:
        utilityKey = key;
        break;
    }
    return key;
  }

  /**
   * Clears the drag and key-choice fields so the next touch starts fresh, and hides the space
   * feedback when a space key exists.
   */
  public void resetGestureState() {
    isDragging = false;
    dragOffset = 0;
    activeCode = 0;
    touchDownX = 0;
    touchDownY = 0;
    bestDistance = Integer.MAX_VALUE;
    if (spaceKey != null) updateLanguageFeedback(Integer.MAX_VALUE);
  }

  /**
   * Only horizontal distance from the key centre counts, and only when y is strictly within the
   * key's rows; otherwise Integer.MAX_VALUE keeps the key from winning. Example: keyX 100, width
   * 80, x 150 gives |140 - 150| = 10.
   */
  public final int distanceToKey(Key key, int x, int y) {
    if (y > key.keyY && y < key.keyY + key.height) {
      return Math.abs(key.keyX + key.width / 2 - x);
    } else return Integer.MAX_VALUE;
  }

  /**
   * Ids 3 and 8 are the symbols keyboards; they disable StateKeys, deactivate the enter key and
   * block language switching.
   */
  public boolean isSymbolsKeyboard() {
    return keyboardId == 3 || keyboardId == 8;
  }

  /**
   * Key type used for every key of this view; it reads the outer view's drag state, keyStates and
   * switcher during hit testing.
   */
  public class StateKey extends Key {
    /**
     * Set by updateCurrentKey; a locked key's toggle flips only pressed.
     */
    public boolean locked;

    /**
     * Drawable state sets chosen by getStateCodes from the active and pressed flags.
     */
    public final int[] singleState = new int[] {
      android.R.attr.state_single
    }, singleStatePressed = new int[] {
      android.R.attr.state_single, android.R.attr.state_pressed
    }, singleStateActive = new int[] {
      android.R.attr.state_single, android.R.attr.state_active
    }, singleStateActivePressed = new int[] {
      android.R.attr.state_single, android.R.attr.state_active,
      android.R.attr.state_pressed
    };

    public StateKey(Resources res, KeyboardLayout parent, int x, int y, XmlResourceParser parser) {
      super(res, parent, x, y, parser);
      // An empty hint text removes the popup, while a null hint keeps it.
      if (hintText != null && hintText.length() == 0) popupResId = 0;
    }

    @Override public boolean isEnabled() {
      return super.isEnabled() && !isSymbolsKeyboard();
    }

    @Override public int[] getStateCodes() {
      // Pinned or non-stateful keys keep the base state sets.
      if (pinned || !stateful) return super.getStateCodes();
      return active ? (pressed ? singleStateActivePressed : singleStateActive)
        : (pressed ? singleStatePressed : singleState);
    }

    /**
     * Returns whether a touch at (x, y) belongs to this key, adjusting the point or choosing
     * between neighbours by key code first.
     */
    @Override public boolean handleTouch(int x, int y) {
      switch (codes[0]) {
        case -1:
        case -5:
          // Shift and delete accept touches a little above and toward the keyboard centre
          y -= height / 10;
          // Example: height 120 and width 90 move y by -12, shift's x by +15 and delete's x by
          // -15.
          if (codes[0] == -1) x += width / 6;
          if (codes[0] == -5) x -= width / 6;
          break;
        case ' ':
          y += spacebarVerticalCorrection;
          // With more than one locale the space key becomes a drag handle instead of a plain key.
          if (languageSwitcher.locales.length > 1) {
            if (!isDragging) {
              // A first touch inside starts the drag, records its x and shows the feedback at
              // offset 0.
              if (isTouchInside(x, y)) {
                isDragging = true;
                dragStartX = x;
                updateLanguageFeedback(0);
                return true;
              }
              return false;
            }

            // Example: drag started at x 200, touch at 260 gives 60 and a redraw; a second touch
            // at 260 has travel 0 and skips it.
            int dragDistance = x - dragStartX;
            int travelDistance = dragDistance - dragOffset;
            if (Math.abs(travelDistance) > 0) {
              updateLanguageFeedback(dragDistance);
            }
            dragOffset = dragDistance;
            // Once dragging, the space key claims every touch it is asked about.
            return true;
          }
          break;
        default:
          // The default branch arbitrates between neighbours only when keyStates is set; otherwise
          // it falls to the plain hit test below.
          int[] keyStates = ImeKeyboardView.this.keyStates;
          if (keyStates == null) break;
          // A query at the same point reuses the choice, so every key asked about one touch gets a
          // consistent answer.
          if (touchDownX != x || touchDownY != y) {
            activeCode = 0;
            bestDistance = Integer.MAX_VALUE;
          }
          if (activeCode > 0) {
            return activeCode == codes[0];
          }
          boolean touchInside = isTouchInside(x, y);
          int[] nearest = getNearestKeys(x, y);
          List < Key > keys = ImeKeyboardView.this.keys;
          // A touch inside a key with a positive count claims it, unless a neighbour within 70% of
          // its width has more than three times the count; e.g. counts 2 and 7 give 7 > 6, so the
          // neighbour takes it.
          if (touchInside && hasKeyState(codes[0], keyStates)) {
            activeCode = codes[0];
            touchDownX = x;
            touchDownY = y;
            for (int i = 0; i < nearest.length; i++) {
              Key neighbor = keys.get(nearest[i]);
              if (neighbor == this || !hasKeyState(neighbor.getCode(), keyStates)) continue;
              int distance = distanceToKey(neighbor, x, y);
              // Example: a neighbour 100 pixels wide must be less than 70 pixels away
              // horizontally.
              if (distance < (int) (neighbor.width * 0.7f)) {
                // A much more likely neighbour takes the touch
                if (keyStates[neighbor.codes[0]] > keyStates[activeCode] * 3) {
                  activeCode = neighbor.codes[0];
                  bestDistance = distance;
                  break;
                }
              }
            }
            if (activeCode == codes[0]) return true;
          } else {
            // Outside the key, or with no count, the nearest counted neighbour within 85% of its
            // width wins, and bestDistance keeps a farther one from replacing a closer one.
            for (int i = 0; i < nearest.length; i++) {
              Key neighbor = keys.get(nearest[i]);
              if (hasKeyState(neighbor.codes[0], keyStates)) {
                int distance = distanceToKey(neighbor, x, y);
                if (distance < (int) (neighbor.width * 0.85f) && distance < bestDistance) {
                  activeCode = neighbor.codes[0];
                  touchDownX = x;
                  touchDownY = y;
                  bestDistance = distance;
                }
              }
            }
            // With no candidate found, the plain hit test decides.
            if (activeCode == 0) return touchInside;
            if (activeCode == codes[0]) return true;
          }
          // Another key was chosen, so this one declines.
          return false;
      }
      // Shift, delete, a single-locale space key and keys without keyStates reach here with the
      // adjusted point; while dragging, other keys decline.
      if (!isDragging) return isTouchInside(x, y);
      return false;
    }

    /**
     * The centre's y is keyY + (height + touchSlop) / 2, e.g. height 100, slop 10 and keyY 0 give
     * 55, so keys reach slightly lower than their drawn centre.
     */
    @Override public int distanceSquared(int x, int y) {
      int vDist = (height + touchSlop) / 2;
      int hDist = width / 2;
      int dy = keyY + vDist - y;
      int dx = keyX + hDist - x;
      return dx * dx + dy * dy;
    }

    /**
     * pressed always flips; toggled flips only for pinned keys that are not locked.
     */
    @Override public void toggle(boolean inside) {
      if (locked) {
        pressed ^= true;
      } else {
        pressed ^= true;
        if (pinned) toggled ^= true;
      }
    }

    /**
     * Runs the base hit test directly, skipping this class's point adjustments and neighbour
     * choice.
     */
    public boolean isTouchInside(int x, int y) {
      return super.handleTouch(x, y);
    }
  }

  /**
   * Draws the current language label centred and shifted by swipeOffset, with neighbouring labels
   * one width to each side, arrows at both edges and the space icon on top.
   */
  public class LanguageFeedbackDrawable extends Drawable {
    public final Drawable leftArrow;
    public final Drawable rightArrow;
    public final Drawable centerIcon;
    public final TextPaint textPaint;
    public final int width;
    public final int height;
    public final int iconOffsetX;
    public final int arrowTouchSlop;
    /**
     * Labels and arrows are drawn only while true.
     */
    public boolean showArrows;
    public int swipeOffset;
    /**
     * A null value makes draw recompute all three labels from the switcher.
     */
    public String currentLabel;
    public String nextLabel;
    public String previousLabel;
    public ColorFilter colorFilter;

    public LanguageFeedbackDrawable(Drawable centerIcon, int width, int height) {
      this.centerIcon = centerIcon;
      centerIcon.setBounds(0, 0,
        centerIcon.getIntrinsicWidth(), centerIcon.getIntrinsicHeight());
      this.width = width;
      this.height = height;

      textPaint = new TextPaint();
      // Text size comes from the medium text appearance; any exception or error keeps the 18-pixel
      // fallback.
      TypedArray a = context.getTheme().obtainStyledAttributes(
        android.R.style.TextAppearance_Medium,
        new int[] {
          android.R.attr.textSize
        });
      int textSize = 18;
      try {
        textSize = a.getDimensionPixelSize(a.getResourceId(0, 0), 18);
      } catch (Exception | Error e) {
      }
      a.recycle();
      textPaint.setTextSize(textSize);
      // This colour is replaced in draw by the language feedback text colour.
      textPaint.setColor(context.getResources().getColor(R.color.transparent));
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setAlpha(255);
      textPaint.setAntiAlias(true);

      // Centres the icon: width 432 and a 48-pixel icon give an offset of 192.
      iconOffsetX = (width - this.centerIcon.getIntrinsicWidth()) / 2;
      leftArrow = resources.getDrawable(R.drawable.sym_keyboard_feedback_language_arrows_left);
      rightArrow = resources.getDrawable(R.drawable.sym_keyboard_feedback_language_arrows_right);
      arrowTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Uses the locale's own display name, a fixed label for one language and country pair, and ""
     * for null, then formats it through LanguageSwitcher.toDisplayLabel.
     */
    public final String getLanguageLabel(Locale locale) {
      String label = "";
      if (locale == null) {
        label = "";
      } else {
        label = locale.getDisplayLanguage(locale);
        if (locale.getLanguage().equals("my") && locale.getCountry().equals("MM")) {
          label = "Bangla";
        }
      }
      return LanguageSwitcher.toDisplayLabel(label);
    }

    @Override public void draw(Canvas canvas) {
      canvas.save();
      if (showArrows) {
        TextPaint paint = textPaint;
        int width = this.width;
        int height = this.height;
        int offset = swipeOffset;
        Drawable left = leftArrow;
        Drawable right = rightArrow;
        canvas.clipRect(0, 0, width, height);
        if (currentLabel == null) {
          LanguageSwitcher lswitcher = languageSwitcher;
          currentLabel = getLanguageLabel(lswitcher.getCurrentLocale());
          // Neighbours wrap around: three locales with currentIndex 2 give next index 0 and
          // previous index 1; with no locales both use defaultLocale.
          Locale nextLocale = lswitcher.locales.length == 0 ? lswitcher.defaultLocale : lswitcher.locales[(lswitcher.currentIndex + 1) % lswitcher.locales.length];
          nextLabel = getLanguageLabel(nextLocale);
          Locale previousLocale = lswitcher.locales.length == 0 ? lswitcher.defaultLocale : lswitcher.locales[(lswitcher.currentIndex - 1 + lswitcher.locales.length) % lswitcher.locales.length];
          previousLabel = getLanguageLabel(previousLocale);
        }
        // The baseline sits at 60% of the height, less the paint's descent.
        float textY = height * 0.6f - paint.descent();
        int color = resources.getColor(R.color.language_feedback_text);
        paint.setColor(color);
        if (colorFilter != null) {
          paint.setColorFilter(colorFilter);
          right.setColorFilter(colorFilter);
          left.setColorFilter(colorFilter);
        }
        // Example: width 432 and offset 100 place the current label at 316, the next at -116 and
        // the previous at 748, beyond the clip, so a rightward drag slides the next label into
        // view.
        canvas.drawText(currentLabel, width / 2 + offset, textY, paint);
        canvas.drawText(nextLabel, -width / 2 + offset, textY, paint);
        canvas.drawText(previousLabel, width / 2 + width + offset, textY, paint);
        // The arrows are pinned to the edges and do not move with the offset.
        left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        right.setBounds(width - right.getIntrinsicWidth(), 0, width, right.getIntrinsicHeight());
        left.draw(canvas);
        right.draw(canvas);
      }
      // The centre icon is drawn even when arrows are hidden; restore undoes both the clip and
      // this translation.
      if (centerIcon != null) {
        canvas.translate(iconOffsetX, 0);
        if (colorFilter != null) centerIcon.setColorFilter(colorFilter);
        centerIcon.draw(canvas);
      }
      canvas.restore();
    }

    /**
     * Intrinsic size is fixed at construction and matches the bounds set in
     * updateLanguageFeedback.
     */
    @Override public int getIntrinsicHeight() {
      return height;
    }

    @Override public int getIntrinsicWidth() {
      return width;
    }

    @Override public void setAlpha(int alpha) {
    }

    /**
     * The filter is applied to the paint, the arrows and the icon at the next draw.
     */
    @Override public void setColorFilter(ColorFilter cf) {
      colorFilter = cf;
      invalidateSelf();
    }

    /**
     * Reported as translucent, since only the labels, arrows and icon cover the area.
     */
    @Override public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }
  }
}
