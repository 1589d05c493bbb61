/*
 * Shows a picked image for cropping. The image is scaled to cover a centred viewport, whose size
 * updateViewport computes from the view size, the padding and an aspect ratio, and onDraw darkens
 * everything outside that viewport. The nested Extensions object does the I/O: it launches the
 * picker and, given the returned Uri, decodes a downsampled bitmap, stores it in the view,
 * recomputes the viewport and redraws. The viewport is recomputed both on size changes and after
 * each load, because it can depend on the image's own ratio.
 */
package com.elrarel.keyboard.vietnamesinputmethod.bitmapmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.keyboard.crop.util.CropViewport;

import com.elrarel.keyboard.activities.ImageCropActivity;

import java.io.InputStream;

/**
 * Shows the picked image scaled to cover a viewport centred on the view, dimming what lies
 * outside it. The viewport's width over height is the host crop screen's aspect ratio for its
 * orientation (1.5 portrait, 3.0 landscape, like the keyboard); the view's padding is its margin.
 */
public class CropView extends View {
    /** Longest side a picked image is decoded at, so large photos fit in memory. */
    public static final int MAX_SIDE = 2048;

    /** The picked image, null until load() decodes one. */
    public Bitmap bitmap;
    /**
     * Starts at 0 by 0, so drawing before layout still has a defined viewport.
     */
    public CropViewport viewport = new CropViewport(0, 0);
    public final Extensions extensions = new Extensions(this);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Translucent black, alpha 0x99 out of 0xFF, for the area outside the viewport.
     */
    public final Paint shadePaint = new Paint();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
    }

    public Extensions extensions() {
        return extensions;
    }

    /** Width over height of the image, or 0 when none is loaded. */
    public float getImageRatio() {
        return bitmap == null ? 0f : bitmap.getWidth() / (float) bitmap.getHeight();
    }

    /**
     * Fits the largest rectangle of the viewport ratio inside the padded view. A ratio of 0 (or a
     * view outside ImageCropActivity) takes the image's own ratio; with no ratio at all the
     * viewport fills the padded view.
     */
    public void updateViewport() {
        float ratio = 0f;
        if (getContext() instanceof ImageCropActivity) {
            ratio = ImageCropActivity.aspectRatios[((ImageCropActivity) getContext()).orientation];
        }
        if (ratio == 0f) {
            ratio = getImageRatio();
        }
        int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        // Shrinks whichever side is too long. A 1000x600 padded area at ratio 1.5 gives 1000 >
        // 900, so the width becomes 900 and the height stays 600. At ratio 3.0, 1000 is not more
        // than 1800, so the height becomes round(1000 / 3) = 333.
        if (ratio > 0f && width > 0 && height > 0) {
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        // With a zero size or no ratio, the padded size is used as it is, which can be 0 by 0.
        viewport = new CropViewport(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewport();
    }

    /**
     * Draws the image in view coordinates, scaled to cover the viewport and centred on it. The
     * crop draws through this too, shifted so the viewport lands on its bitmap.
     */
    public void drawBitmap(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Taking the larger of the two scales makes the image cover the viewport and overflow on
        // one axis: a 2000x1000 image in a 900x600 viewport gives max(0.45, 0.6) = 0.6 and is
        // drawn at 1200x600.
        float scale = Math.max(viewport.width / (float) bitmap.getWidth(),
                viewport.height / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        // Same integer division as the crop's shift, so the frame and the saved crop agree.
        float cx = (getWidth() - viewport.width) / 2 + viewport.width / 2f;
        float cy = (getHeight() - viewport.height) / 2 + viewport.height / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), bitmapPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBitmap(canvas);
        // The same left and top that drawBitmap centres on, so the clear window sits over the
        // covered area.
        int left = (getWidth() - viewport.width) / 2;
        int top = (getHeight() - viewport.height) / 2;
        // Shades the view except the viewport (the even-odd rule leaves the inner rectangle out).
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(left, top, left + viewport.width, top + viewport.height, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
    }

    /**
     * Picking and loading, as ImageCropActivity calls them through extensions().
     */
    public static class Extensions {
        public final CropView cropView;

        public Extensions(CropView cropView) {
            this.cropView = cropView;
        }

        /** Opens the system image picker; its Uri comes back to the activity under requestCode. */
        public void pickImage(Activity activity, int requestCode) {
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream, which
            // decode needs.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Decodes the image at uri through the ContentResolver, halving it while a side exceeds
         * MAX_SIDE, and shows it. A null or unreadable uri keeps the current image.
         */
        public void load(Uri uri) {
            if (uri == null) {
                return;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions into outWidth and outHeight, allocates
                // no pixels and returns null.
                options.inJustDecodeBounds = true;
                decode(uri, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits: 5000 px gives 5000, then
                // 2500, then 1250, so inSampleSize becomes 4. If the first pass could not read the
                // image, outWidth and outHeight are -1, the loop stops at once, and a null second
                // decode ends the load.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                Bitmap decoded = decode(uri, options);
                if (decoded == null) {
                    return;
                }
                cropView.bitmap = decoded;
                // The viewport comes first, since it may use the new image's ratio; the redraw
                // follows.
                cropView.updateViewport();
                cropView.invalidate();
            } catch (Exception e) {
                // Any failure, such as a missing file or a refused permission, is only logged.
                Log.e("CropView", "Error while loading " + uri, e);
            }
        }

        public Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
            // Each call opens a fresh stream and try-with-resources closes it, since a stream that
            // was decoded once cannot be read again for the second pass.
            try (InputStream in = cropView.getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
