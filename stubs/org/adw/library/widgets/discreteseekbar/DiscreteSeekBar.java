/*
 * A platform SeekBar fixed to the range 10 to 30, overriding any range the layout attributes set,
 * whereas the library's bar reads its minimum and maximum from its attributes.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the discrete-seekbar library, which is not served here: a plain SeekBar over the key
 * text sizes 10 to 30 (the size tab's presets are 10, 15, 18 and 20; its +/- steps move by one and
 * stop at the ends), with only the members the size tab calls, under the names it calls them by.
 */
public class DiscreteSeekBar extends SeekBar {
    public static final int MIN = 10;
    public static final int MAX = 30;

    /**
     * Turns a progress value into the number shown for it.
     */
    public abstract static class f_2 {
        public abstract int a(int value);
    }

    /**
     * Told of progress changes; the tab overrides nothing.
     */
    public interface g_2 {
        default void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        }
    }

    public f_2 numericTransformer;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setMin needs API 26; below it the bar starts at 0.
        if (Build.VERSION.SDK_INT >= 26) {
            setMin(MIN);
        }
        setMax(MAX);
    }

    /**
     * The real bar shows the transformed value in a bubble over the thumb; this one has no bubble
     * and only keeps it.
     */
    public void setNumericTransformer(f_2 transformer) {
        numericTransformer = transformer;
    }

    public void setOnProgressChangeListener(final g_2 listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.a(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
