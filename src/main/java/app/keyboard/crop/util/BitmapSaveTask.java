/*
 * Holds everything one write needs in final fields, so a task can be built on the main thread and
 * run later on another. run opens the file, hands the stream to Bitmap.compress, and
 * try-with-resources closes it even if compression throws.
 */
package app.keyboard.crop.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a bitmap into a file, replacing what was there. Meant to run on CropUtils.executor.
 */
public class BitmapSaveTask implements Runnable {
    public final File file;
    public final Bitmap bitmap;
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapSaveTask(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        this.file = file;
        this.bitmap = bitmap;
        this.format = format;
        this.quality = quality;
    }

    @Override
    public void run() {
        // No image was loaded, so there is nothing to write.
        if (bitmap == null) {
            return;
        }
        // A failed write is only logged, as the background tabs do with their file copies.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // quality goes to Bitmap.compress unchanged; lossless formats such as PNG ignore it.
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e("BitmapSaveTask", "Error while saving " + file, e);
        }
    }
}
