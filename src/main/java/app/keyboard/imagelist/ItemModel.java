/*
 * Mutable holder of an int image field and a text string.
 */
package app.keyboard.imagelist;

public class ItemModel {
    public int imageResId;
    public String text;
}
