/*
 * One worker thread runs submitted tasks one at a time, in the order they were given.
 */
package app.keyboard.crop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background thread for writing crops, so saving never blocks the main thread.
 */
public class CropUtils {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
