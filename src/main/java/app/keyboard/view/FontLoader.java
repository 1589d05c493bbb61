/*
 * A switch maps a stored font index to a Typeface, with cases in the same order as names, so the
 * list in the fonts tab and the typeface for each index agree. labelColor is a mutable static that
 * every keyboard view reads at draw time, so a change shows on each view's next redraw.
 */
package app.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.elrarel.keyboard.R;

/**
 * Key label fonts and colour, shared by the keyboard and the font previews. A font is chosen by
 * the index stored under "keyboard_font"; an unknown index gives the default font.
 */
public final class FontLoader {
    /**
     * The names of the fonts, in index order.
     */
    public static final String[] names = {"Default", "Serif", "Monospace", "Bold", "DejaVu Sans"};

    /**
     * The colour key labels are drawn in. apply() replaces it.
     */
    public static int labelColor = Color.BLACK;

    /**
     * Indices 1 to 3 are built-in typefaces and 4 loads the bundled font resource; 0 and any other
     * value give Typeface.DEFAULT.
     */
    public static Typeface getTypeface(Context context, int index) {
        switch (index) {
            case 1:
                return Typeface.SERIF;
            case 2:
                return Typeface.MONOSPACE;
            case 3:
                return Typeface.DEFAULT_BOLD;
            case 4:
                return ResourcesCompat.getFont(context, R.font.ff);
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * context is not used; only the colour is stored.
     */
    public static void apply(Context context, int color) {
        labelColor = color;
    }
}
