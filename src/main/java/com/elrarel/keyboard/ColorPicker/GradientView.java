/*
 * Two linked instances form a colour picker. The top view maps a touch's x to hue and y to
 * saturation, and pushes those into its brightness view, which maps x to brightness. Each view
 * keeps its own hsv array, but a top view's getColor reads the brightness view's array, so that
 * copy is the one that counts. Shaders are rebuilt from the current size and hsv on every size or
 * colour change, and onDraw places a circular marker at the picked point.
 */
package com.elrarel.keyboard.ColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour gradient that picks a colour where it is touched. Alone (or as the top view) it shows
 * hue across and saturation down, white at the top. A top view linked through
 * setBrightnessGradientView drives that brightness view, which shows black to the top's colour
 * across and picks the brightness. Each touch tells the touched view's listener the picked colour.
 */
public class GradientView extends View {

    /**
     * Told of the colour picked by a touch; the picking fragment overrides only what it needs.
     */
    public interface ColorChangedListener {
        default void onColorChanged(int color) {
        }
    }

    /**
     * The stops are spread evenly because no positions are given, and red sits at both ends so x =
     * 0 and x = width both show hue 0.
     */
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    /**
     * The picked colour as hue (0 to 360), saturation and brightness (0 to 1).
     */
    public float[] hsv = {0f, 0f, 1f};
    /**
     * Set on the top view: the brightness view below it.
     */
    public GradientView brightnessView;
    /**
     * True for a brightness view; a top view sets it when it links the view.
     */
    public boolean isBrightness;
    public ColorChangedListener listener;
    /**
     * Holds the horizontal gradient: the hue stops on a top view, or black to full brightness on a
     * brightness view.
     */
    public Paint fillPaint = new Paint();
    /**
     * Used only on a top view, drawn over the hues to lighten them toward the top.
     */
    public Paint overlayPaint = new Paint();
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBrightnessGradientView(GradientView view) {
        brightnessView = view;
        view.isBrightness = true;
        // isBrightness is set first, so the shaders this call builds are the brightness kind and
        // match the current hue before any touch.
        view.setHueSaturation(hsv[0], hsv[1]);
    }

    public void setOnColorChangedListener(ColorChangedListener colorChangedListener) {
        listener = colorChangedListener;
    }

    /**
     * Shows color as picked, on this view and on its brightness view. Tells no listener.
     */
    public void setColor(int color) {
        // Fills all three hsv values. A top view keeps a brightness too, but only its brightness
        // view's copy is ever read back.
        Color.colorToHSV(color, hsv);
        if (brightnessView != null) {
            brightnessView.setColor(color);
        }
        updateShaders();
    }

    /**
     * The picked colour; a top view's is its hue and saturation at its brightness view's brightness.
     */
    public int getColor() {
        return brightnessView != null ? brightnessView.getColor() : Color.HSVToColor(hsv);
    }

    /**
     * Called by the top view: keeps this view's brightness and takes the new hue and saturation.
     */
    public void setHueSaturation(float hue, float saturation) {
        hsv[0] = hue;
        hsv[1] = saturation;
        updateShaders();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShaders();
    }

    public void updateShaders() {
        int w = getWidth();
        int h = getHeight();
        if (isBrightness) {
            // The right end is the current hue and saturation at full brightness, so x / width
            // equals hsv[2], as onDraw and onTouchEvent assume.
            fillPaint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK,
                    Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f}), Shader.TileMode.CLAMP));
        } else {
            fillPaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
            // 0x00FFFFFF is white with zero alpha, so the top edge is white (saturation 0) and the
            // bottom shows the pure hues (saturation 1), matching hsv[1] = y / height.
            overlayPaint.setShader(new LinearGradient(0, 0, 0, h, Color.WHITE, 0x00FFFFFF,
                    Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, fillPaint);
        float x;
        float y;
        if (isBrightness) {
            x = hsv[2] * w;
            y = h / 2f;
        } else {
            canvas.drawRect(0, 0, w, h, overlayPaint);
            x = hsv[0] / 360f * w;
            y = hsv[1] * h;
        }
        // The marker is white where the gradient is dark or strong, black where it is pale, and
        // kept inside the view.
        boolean dark = isBrightness ? hsv[2] < 0.5f : hsv[1] > 0.5f;
        markerPaint.setColor(dark ? Color.WHITE : Color.BLACK);
        // The radius is an eighth of the shorter side plus one pixel. Clamping the centre by r
        // keeps the whole circle inside: on a 400x80 view r is 11, so a marker at x = 0 is drawn
        // with its centre at 11.
        float r = Math.min(w, h) / 8f + 1;
        canvas.drawCircle(Math.max(r, Math.min(w - r, x)), Math.max(r, Math.min(h - r, y)), r,
                markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout both sizes are 0, and the divisions below would give NaN or infinity, so
        // the touch is not taken.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture is consumed without changing the colour.
            return true;
        }
        // Keeps a drag here from swiping the pager; the parent clears this when the touch ends.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Touch position as a fraction of the view, clamped to 0 to 1 so a drag past an edge pins
        // at that end.
        float fx = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float fy = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (isBrightness) {
            hsv[2] = fx;
        } else {
            // Hue 360 is red again, like 0.
            hsv[0] = fx * 360f % 360f;
            hsv[1] = fy;
            if (brightnessView != null) {
                brightnessView.setHueSaturation(hsv[0], hsv[1]);
                // The brightness view's own listener gets the combined colour first; this view's
                // listener is told below.
                brightnessView.notifyColor();
            }
        }
        invalidate();
        notifyColor();
        return true;
    }

    public void notifyColor() {
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }
}
