/*
 * Two final ints fixed at construction, so a viewport can be passed around without being changed.
 */
package app.keyboard.crop.util;

/**
 * Size in view pixels of the crop frame, which CropView centres on itself. The crop is exactly
 * this size.
 */
public class CropViewport {
    public final int width;
    public final int height;

    public CropViewport(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
