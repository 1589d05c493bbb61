/*
 * The constructor parses once: loadKeyboard walks the XML, building a KeyboardLayout for the
 * Keyboard element and for each Row, and one Key per Key element, while tracking the pen position
 * and the overall size. Touch handling shares downIndex, popupShown and the posted longPress
 * between events, so each gesture's DOWN must come before its MOVE and UP. onSizeChanged rescales
 * the horizontal geometry when the real width differs from the screen width used while parsing,
 * and onDraw paints each key's background, icon or label and overlay from its current state. Popup
 * keyboards are new instances of this class that share the parent's drawables, paint and colour.
 */
package app.keyboard.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A keyboard view built from a keyboard XML (&lt;Keyboard&gt; with &lt;Row&gt;s of &lt;Key&gt;s).
 * It lays the keys out in rows, draws them, and turns a touch into a key press: the key whose
 * handleTouch accepts the point (or else the nearest one) is pressed on down and its code goes to
 * the listener when the touch is released on it. A key with a popup keyboard held for the
 * long-press timeout opens that keyboard over it instead.
 */
public class BaseKeyboardView extends View {
    /**
     * Told the code of each key released inside.
     */
    public interface OnKeyListener {
        void onKey(int code);
    }

    /**
     * Kept in XML order; downIndex, pressedIndices and keyAt all refer to positions in this list.
     */
    public List<Key> keys = new ArrayList<>();
    /**
     * The keyboard's vertical gap between rows, in pixels.
     */
    public int gap;
    /**
     * Right edge of the widest row and bottom of the last row.
     */
    public int totalWidth;
    public int totalHeight;
    /**
     * Read through isShifted in onDraw; change it with setShifted so the view redraws.
     */
    public boolean shifted;
    /**
     * Indices in keys of the shift keys (code -1) in layout order; {-1} when there is none.
     */
    public int[] pressedIndices = {-1};
    /**
     * Index of the key held down, -1 when none.
     */
    public int downIndex = -1;
    /**
     * The width the keys are laid out for; a new view width rescales them.
     */
    public int layoutWidth;
    /**
     * Keys whose centre is nearer than this (squared) to a touch count as near it.
     */
    public int proximity;
    /**
     * When null, released keys are dropped; popup keyboards forward their keys to it.
     */
    public OnKeyListener listener;
    /**
     * State lists for the key backgrounds (the space key has its own); null draws none.
     */
    public Drawable keyBackground;
    public Drawable spaceKeyBackground;
    /**
     * Draws labels in the stored font and size; its colour is set at each draw.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stored key text colour ("key_text_color"), "" for FontLoader.labelColor.
     */
    public String textColor;
    /**
     * The key being drawn, kept so drawing allocates nothing.
     */
    public final Rect bounds = new Rect();
    /**
     * The popup keyboard the last long press opened, null before the first one.
     */
    public PopupWindow popupWindow;
    /**
     * Set when the held key's popup opened, so its release types nothing.
     */
    public boolean popupShown;
    /**
     * Runs longPress, which opens the held key's popup keyboard once the press has lasted the
     * long-press timeout.
     */
    public final Handler handler = new Handler();
    /**
     * The downIndex check skips the popup when no key is held by the time this runs.
     */
    public final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (downIndex >= 0) showPopup(keys.get(downIndex));
        }
    };

    /**
     * keyboardId is not read here; subclasses keep it.
     */
    public BaseKeyboardView(Context context, int xmlLayoutResId, int keyboardId) {
        super(context);
        Resources res = context.getResources();
        // Percent sizes in the XML are resolved against the full screen width; onSizeChanged
        // rescales them later if the view is laid out narrower.
        layoutWidth = res.getDisplayMetrics().widthPixels;
        loadKeyboard(res, xmlLayoutResId);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        paint.setTextAlign(Paint.Align.CENTER);
        // An index FontLoader does not know falls back to the default typeface.
        paint.setTypeface(FontLoader.getTypeface(context, prefs.getInt("keyboard_font", 0)));
        // Sizes are stored in sp, as the font size tab shows them on its preview keys
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                prefs.getInt("keyboard_key_text_size", 15), res.getDisplayMetrics()));
        // An empty value defers to FontLoader.labelColor, which onDraw reads at each draw so a
        // later FontLoader.apply takes effect.
        textColor = prefs.getString("key_text_color", "");
    }

    /**
     * x is the right edge of the last key in the current row and y the top of the current row:
     * each Row start resets x, and each Row end moves y down by that row's default height and
     * vertical gap. Any exception while reading, such as a non-numeric codes entry, is rethrown as
     * an IllegalArgumentException naming the resource, and the parser is closed in every case.
     */
    public final void loadKeyboard(Resources res, int xmlLayoutResId) {
        XmlResourceParser parser = res.getXml(xmlLayoutResId);
        KeyboardLayout keyboard = null;
        KeyboardLayout row = null;
        int x = 0;
        int y = 0;
        int maxSize = 0;
        List<Integer> shiftIndices = new ArrayList<>();
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Keyboard".equals(tag)) {
                        // The Keyboard element's values are the defaults every Row inherits
                        // through its parent.
                        keyboard = new KeyboardLayout(res, layoutWidth, parser, null);
                        gap = keyboard.verticalGap;
                    } else if ("Row".equals(tag)) {
                        row = new KeyboardLayout(res, layoutWidth, parser, keyboard);
                        x = 0;
                    } else if ("Key".equals(tag)) {
                        Key key = createKey(res, row, x, y, parser);
                        // Checked before the add, so keys.size() is the index the new key will
                        // have.
                        if (key.getCode() == -1) shiftIndices.add(keys.size());
                        keys.add(key);
                        // The next key's own horizontal gap is added after this right edge.
                        x = key.keyX + key.width;
                        totalWidth = Math.max(totalWidth, x);
                        // The largest key side in either direction sets the touch radius computed
                        // below.
                        maxSize = Math.max(maxSize, Math.max(key.width, key.height));
                    }
                } else if (event == XmlPullParser.END_TAG && "Row".equals(parser.getName())) {
                    // Rows advance by their default height, not by the heights of their individual
                    // keys.
                    y += row.defaultHeight + row.verticalGap;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad keyboard XML " + res.getResourceName(xmlLayoutResId), e);
        } finally {
            parser.close();
        }
        // Drops the gap after the last row: four rows 50 high with a gap of 5 give y = 220 and
        // totalHeight = 215.
        totalHeight = y - gap;
        // Example: a widest key of 216 px gives 46656, so a touch within 216 px of a key's centre
        // finds that key.
        proximity = maxSize * maxSize;
        // With no shift key the field keeps its {-1} default.
        if (!shiftIndices.isEmpty()) {
            pressedIndices = new int[shiftIndices.size()];
            for (int i = 0; i < pressedIndices.length; i++) pressedIndices[i] = shiftIndices.get(i);
        }
    }

    /**
     * Makes one key of the XML; subclasses return their own Key type. It runs during this
     * constructor, before a subclass's field initialisers.
     */
    public Key createKey(Resources res, KeyboardLayout parent, int x, int y, XmlResourceParser parser) {
        return new Key(res, parent, x, y, parser);
    }

    /**
     * Indices of the keys whose centre is within proximity of (x, y), in key order.
     */
    public int[] getNearestKeys(int x, int y) {
        // Sized for every key, then trimmed to the hits; a point far from all keys gives an empty
        // array.
        int[] near = new int[keys.size()];
        int count = 0;
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).distanceSquared(x, y) < proximity) near[count++] = i;
        }
        return Arrays.copyOf(near, count);
    }

    public boolean isShifted() {
        return shifted;
    }

    /**
     * Letters show upper case while shifted. Returns whether the state changed.
     */
    public boolean setShifted(boolean shiftState) {
        // An unchanged state returns early, skipping the redraw.
        if (shifted == shiftState) return false;
        shifted = shiftState;
        invalidate();
        return true;
    }

    /**
     * The first near key whose handleTouch accepts (x, y), else the nearest one; -1 when no key
     * is near.
     */
    public int keyAt(int x, int y) {
        // Near keys that handleTouch rejects compete on distance; on a tie the earlier key wins,
        // since the comparison is strict.
        int closest = -1;
        int best = Integer.MAX_VALUE;
        for (int i : getNearestKeys(x, y)) {
            Key key = keys.get(i);
            if (key.handleTouch(x, y)) return i;
            int distance = key.distanceSquared(x, y);
            if (distance < best) {
                best = distance;
                closest = i;
            }
        }
        return closest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = keyAt(x, y);
                // Each new gesture clears the popup flag left by the previous one.
                popupShown = false;
                if (downIndex >= 0) {
                    keys.get(downIndex).pressed = true;
                    // Only keys with a popup keyboard schedule the long press.
                    if (keys.get(downIndex).popupResId != 0) handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Keys see the moving point too (the spacebar follows a drag this way); leaving
                // the held key ends its long press
                if (downIndex >= 0 && keyAt(x, y) != downIndex) handler.removeCallbacks(longPress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removed first, so a release before the timeout never opens the popup.
                handler.removeCallbacks(longPress);
                if (downIndex >= 0) {
                    Key key = keys.get(downIndex);
                    // A cancel, a release off the key or a release after its popup opened types
                    // nothing and leaves a sticky key's toggle unchanged.
                    boolean inside = !popupShown && event.getActionMasked() == MotionEvent.ACTION_UP && keyAt(x, y) == downIndex;
                    downIndex = -1;
                    // Flips pressed back off after ACTION_DOWN set it.
                    key.toggle(inside);
                    if (inside && listener != null) listener.onKey(key.getCode());
                }
                break;
        }
        // Every event redraws, so pressed states show at once.
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Shows key's popup keyboard over it, drawn as this keyboard is. A tap on a popup key closes
     * the popup and sends the key's code to this keyboard's listener; a tap outside closes it.
     */
    public void showPopup(Key key) {
        // The popup XML is parsed against the screen width, like the main keyboard, with
        // keyboardId 0.
        BaseKeyboardView popupView = new BaseKeyboardView(getContext(), key.popupResId, 0);
        // The popup is as wide as its keys, so that width keeps them as laid out
        popupView.layoutWidth = popupView.totalWidth;
        // The same drawables and Paint object are shared, so the popup's font, size and colour
        // match the keyboard's.
        popupView.keyBackground = keyBackground;
        popupView.spaceKeyBackground = spaceKeyBackground;
        popupView.paint = paint;
        popupView.textColor = textColor;
        // The window is sized to the popup's parsed keys.
        final PopupWindow popup = new PopupWindow(popupView, popupView.totalWidth, popupView.totalHeight);
        // Dismissed before forwarding, so the popup is already closed when the keyboard's listener
        // runs.
        popupView.listener = new OnKeyListener() {
            @Override
            public void onKey(int code) {
                popup.dismiss();
                if (listener != null) listener.onKey(code);
            }
        };
        popup.setOutsideTouchable(true);
        int[] location = new int[2];
        getLocationInWindow(location);
        // Aligns the popup's left edge with the key, clamped inside the view: a 400 px popup over
        // a key at 900 in a 1080 px view starts at 680.
        int x = Math.max(0, Math.min(key.keyX, getWidth() - popupView.totalWidth));
        // Placed directly above the key's top edge, in window coordinates.
        popup.showAtLocation(this, Gravity.NO_GRAVITY, location[0] + x, location[1] + key.keyY - popupView.totalHeight);
        // Only the most recent popup is kept.
        popupWindow = popup;
        popupShown = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent unless the parent leaves it open; height is always the laid-out
        // rows, whatever the height spec says.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? totalWidth : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, totalHeight);
    }

    /**
     * Key places and widths are kept as fractions of the view width: a new width scales them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width, or the width already laid out, needs no work.
        if (w <= 0 || w == layoutWidth) return;
        for (Key key : keys) {
            // Only horizontal values scale; keyY and height stay. Going from 1080 to 540, keyX 108
            // and width 108 both become 54, truncated by integer division.
            key.keyX = key.keyX * w / layoutWidth;
            key.width = key.width * w / layoutWidth;
        }
        totalWidth = totalWidth * w / layoutWidth;
        // The radius is taken back from its square, scaled, then squared again.
        int size = (int) Math.sqrt(proximity) * w / layoutWidth;
        proximity = size * size;
        layoutWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resolved once per draw from the stored colour string or FontLoader.labelColor.
        paint.setColor(textColor.equals("") ? FontLoader.labelColor : Color.parseColor(textColor));
        int labelColor = paint.getColor();
        boolean upperCase = isShifted();
        for (Key key : keys) {
            bounds.set(key.keyX, key.keyY, key.keyX + key.width, key.keyY + key.height);
            // The space key is recognised by code 32.
            Drawable background = key.getCode() == ' ' && spaceKeyBackground != null ? spaceKeyBackground : keyBackground;
            if (background != null) {
                background.setState(key.getStateCodes());
                background.setBounds(bounds);
                background.draw(canvas);
            }
            // An overlay sits at the key's bottom; the label or icon centres in the space above it
            Rect overlay = key.overlayDrawable == null ? null : key.overlayDrawable.getBounds();
            // Example: a key 100 high at keyY 0 with a 20 px overlay centres its content at 40.
            int centerY = overlay == null ? bounds.centerY() : key.keyY + (key.height - overlay.height()) / 2;
            // Key.isEnabled is always true, so keys draw at full alpha unless a subclass overrides
            // it and sets dimFactor.
            int alpha = key.isEnabled() ? 255 : (int) (255 * key.dimFactor);
            if (key.icon != null) {
                // Centred at its own size, shrunk to fit the key
                int w = Math.min(key.icon.getIntrinsicWidth(), key.width);
                int h = Math.min(key.icon.getIntrinsicHeight(), key.height);
                int left = bounds.centerX() - w / 2;
                int top = centerY - h / 2;
                key.icon.setBounds(left, top, left + w, top + h);
                key.icon.setAlpha(alpha);
                key.icon.draw(canvas);
            } else if (key.label != null) {
                String label = key.label.toString();
                // Only one-character labels follow shift; longer labels keep their case.
                if (upperCase && label.length() == 1) label = label.toUpperCase();
                paint.setColor(labelColor);
                // Scales the colour's own alpha: an opaque label on a key dimmed to 0.5 draws at
                // 127.
                paint.setAlpha(Color.alpha(labelColor) * alpha / 255);
                // Ascent is negative, so subtracting half of ascent plus descent puts the middle
                // of the glyphs on centerY.
                canvas.drawText(label, bounds.centerX(), centerY - (paint.ascent() + paint.descent()) / 2, paint);
            }
            if (overlay != null) {
                canvas.save();
                // The overlay's bounds supply only its size; the translation places it at the
                // key's bottom centre.
                canvas.translate(bounds.centerX() - overlay.width() / 2f, bounds.bottom - overlay.height());
                key.overlayDrawable.draw(canvas);
                canvas.restore();
            }
            key.needsRedraw = false;
        }
    }
}
