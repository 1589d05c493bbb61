/*
 * One instance is built for the Keyboard element and one for each Row by
 * BaseKeyboardView.loadKeyboard, all reading the same styleable that Key also reads for its own
 * size. A Row gets the Keyboard instance as parent and a Key gets its Row, so a missing value
 * falls back from Row to Keyboard to the built-in defaults.
 */
package app.keyboard.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import com.elrarel.keyboard.R;

/**
 * Key size defaults of a keyboard XML's &lt;Keyboard&gt; or &lt;Row&gt; element. A row starts from
 * the keyboard's values and overrides those it sets. Sizes are pixels or "%p" of keyboardWidth.
 */
public class KeyboardLayout {
    /**
     * The width that "%p" sizes are fractions of.
     */
    public int keyboardWidth;
    public int defaultWidth;
    public int defaultHeight;
    public int defaultHorizontalGap;
    public int verticalGap;

    /**
     * parent is null for the &lt;Keyboard&gt; element; its defaults are 10%p wide and 50 px high.
     */
    public KeyboardLayout(Resources res, int keyboardWidth, XmlResourceParser parser, KeyboardLayout parent) {
        this.keyboardWidth = keyboardWidth;
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.KeyboardLayout);
        // With no parent, the width default is a tenth of keyboardWidth by integer division (1000
        // gives 100), and the height default of 50 is raw pixels, not scaled by density.
        defaultWidth = getDimensionOrFraction(a, R.styleable.KeyboardLayout_keyWidth, keyboardWidth,
                parent == null ? keyboardWidth / 10 : parent.defaultWidth);
        defaultHeight = getDimensionOrFraction(a, R.styleable.KeyboardLayout_keyHeight, keyboardWidth,
                parent == null ? 50 : parent.defaultHeight);
        defaultHorizontalGap = getDimensionOrFraction(a, R.styleable.KeyboardLayout_horizontalGap,
                keyboardWidth, parent == null ? 0 : parent.defaultHorizontalGap);
        verticalGap = getDimensionOrFraction(a, R.styleable.KeyboardLayout_verticalGap, keyboardWidth,
                parent == null ? 0 : parent.verticalGap);
        a.recycle();
    }

    /**
     * A dimension in pixels, a fraction of base (10%p of 1080 is 108), or defValue when unset.
     */
    public static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) return defValue;
        // Dimension values are converted to pixels and truncated to an integer offset.
        if (value.type == TypedValue.TYPE_DIMENSION) return a.getDimensionPixelOffset(index, defValue);
        // Base and parent base are both keyboardWidth, so "15%" and "15%p" both give 162 of 1080,
        // rounded.
        if (value.type == TypedValue.TYPE_FRACTION) return Math.round(a.getFraction(index, base, base, defValue));
        // Any other value type, such as a plain integer, is ignored in favour of defValue.
        return defValue;
    }
}
