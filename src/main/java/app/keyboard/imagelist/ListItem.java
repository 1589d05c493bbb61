/*
 * Immutable pair of an image resource id and a label. equals, hashCode and toString each use both
 * fields.
 */
package app.keyboard.imagelist;

import java.util.Objects;

public final class ListItem {

    public final int image;
    public final String text;

    public ListItem(int image, String text) {
        this.image = image;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListItem)) {
            return false;
        }
        ListItem other = (ListItem) obj;
        if (this.image != other.image) {
            return false;
        }
        // Objects.equals makes two null texts count as equal.
        if (!Objects.equals(this.text, other.text)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // text must be non-null here because its hashCode is called directly. For image 2 and text
        // "a", this gives 97 + 62 = 159.
        return this.text.hashCode() + (this.image * 31);
    }

    @Override
    public String toString() {
        // For image 2 and text "a", this gives ItemsViewModel(image=2, text=a).
        return new StringBuilder("ItemsViewModel(image=").append(this.image).append(", text=").append(this.text).append(')').toString();
    }
}
