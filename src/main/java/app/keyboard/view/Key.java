/*
 * The constructor reads size and gap from the KeyboardLayout attributes, falling back to the
 * enclosing row's defaults, then label, icon, popup, flags and codes from the Key attributes.
 * BaseKeyboardView picks a key with handleTouch and distanceSquared, sets pressed on touch down,
 * calls toggle on release and sets the background's drawable state from getStateCodes.
 */
package app.keyboard.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.elrarel.keyboard.R;

/**
 * One key of a keyboard XML: its codes, label or icon and its place (keyX/keyY are the top-left
 * corner in view pixels, after the gap to the previous key).
 */
public class Key {
    /**
     * Shared by every key and returned as is by getStateCodes, so these arrays must not be
     * changed.
     */
    public static final int[] STATE_NORMAL = {};
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_STICKY = {android.R.attr.state_checkable};
    public static final int[] STATE_STICKY_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_checkable};
    public static final int[] STATE_ON = {android.R.attr.state_checkable, android.R.attr.state_checked};
    public static final int[] STATE_ON_PRESSED = {android.R.attr.state_pressed, android.R.attr.state_checkable, android.R.attr.state_checked};

    /**
     * codes[0] is the code sent to the listener. From the "codes" attribute ("-5" or "97,98"), or
     * the label's first char when it is missing.
     */
    public int[] codes;
    public CharSequence label;
    public Drawable icon;
    public int keyX;
    public int keyY;
    public int width;
    public int height;
    /**
     * The popup keyboard XML ("popupKeyboard"), 0 for none.
     */
    public int popupResId;
    public CharSequence popupCharacters;
    public CharSequence outputText;
    public CharSequence hintText;
    public CharSequence subLabel;
    /**
     * A subclass's marker for how the key is shown; the base view does not read it.
     */
    public int type;
    public boolean highlighted;
    /**
     * Drawn over the key at its bottom, centred (the spacebar's language feedback).
     */
    public Drawable overlayDrawable;
    /**
     * Set when the key's look changed; cleared when the view draws it.
     */
    public boolean needsRedraw;
    /**
     * The icon's alpha factor while the key is not enabled.
     */
    public float dimFactor = 1f;
    public boolean active;
    /**
     * A modifier key ("isModifier"): drawn with the theme's function-key drawable.
     */
    public boolean stateful;
    /**
     * A sticky key ("isSticky"): a release inside flips toggled.
     */
    public boolean pinned;
    public boolean pressed;
    public boolean toggled;

    public Key(Resources res, KeyboardLayout parent, int x, int y, XmlResourceParser parser) {
        // The row's styleable is read first so a key can override its row's width, height and gap.
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.KeyboardLayout);
        width = KeyboardLayout.getDimensionOrFraction(a, R.styleable.KeyboardLayout_keyWidth,
                parent.keyboardWidth, parent.defaultWidth);
        // A height given in %p is also a fraction of the keyboard width, not of its height.
        height = KeyboardLayout.getDimensionOrFraction(a, R.styleable.KeyboardLayout_keyHeight,
                parent.keyboardWidth, parent.defaultHeight);
        int gap = KeyboardLayout.getDimensionOrFraction(a, R.styleable.KeyboardLayout_horizontalGap,
                parent.keyboardWidth, parent.defaultHorizontalGap);
        a.recycle();
        keyX = x + gap;
        keyY = y;

        a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Key);
        label = a.getText(R.styleable.Key_keyLabel);
        icon = a.getDrawable(R.styleable.Key_keyIcon);
        popupResId = a.getResourceId(R.styleable.Key_popupKeyboard, 0);
        stateful = a.getBoolean(R.styleable.Key_isModifier, false);
        pinned = a.getBoolean(R.styleable.Key_isSticky, false);
        String codeList = a.getString(R.styleable.Key_codes);
        a.recycle();
        if (codeList != null) {
            // Each comma-separated part is trimmed and parsed; a non-number throws
            // NumberFormatException, which loadKeyboard reports as bad XML.
            String[] parts = codeList.split(",");
            codes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) codes[i] = Integer.parseInt(parts[i].trim());
        } else {
            // A label "a" gives code 97; no codes and no label give 0.
            codes = new int[]{label != null && label.length() > 0 ? label.charAt(0) : 0};
        }
    }

    public int getCode() {
        return codes[0];
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * The drawable state: pressed, plus checkable for sticky keys and checked while toggled.
     */
    public int[] getStateCodes() {
        // Toggled takes precedence over pinned: a toggled key held down reports pressed, checkable
        // and checked.
        if (toggled) return pressed ? STATE_ON_PRESSED : STATE_ON;
        if (pinned) return pressed ? STATE_STICKY_PRESSED : STATE_STICKY;
        return pressed ? STATE_PRESSED : STATE_NORMAL;
    }

    /**
     * Plain hit test: left and top edges inside, right and bottom edges outside.
     */
    public boolean handleTouch(int x, int y) {
        // A key at 0 with width 108 accepts x = 107 but not x = 108.
        return x >= keyX && x < keyX + width && y >= keyY && y < keyY + height;
    }

    /**
     * Squared distance from the key's centre.
     */
    public int distanceSquared(int x, int y) {
        // Integer centres: an odd size rounds the centre down.
        int dx = keyX + width / 2 - x;
        int dy = keyY + height / 2 - y;
        return dx * dx + dy * dy;
    }

    /**
     * Called when the key is released: ends the press, and a sticky key released inside flips
     * toggled.
     */
    public void toggle(boolean inside) {
        // pressed was set on touch down, so flipping it here clears it.
        pressed ^= true;
        if (pinned && inside) toggled ^= true;
    }
}
