/*
 * RecyclerView adapter that shows each ListItem as an image with a label. Each holder inflates
 * main_recyclerview_list, finds its image and text views, and loads the ff font once. Binding then
 * copies the item's resource id and text into those views and applies the stored font.
 */
package app.keyboard.imagelist;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrarel.keyboard.R;

import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Stored as given by the constructor. Items added to or removed from this list appear only
     * after the adapter is notified.
     */
    public final List<ListItem> items;

    @Override
    public void onBindViewHolder(ItemAdapter.ItemViewHolder viewHolder, int position) {
        // The position comes from RecyclerView and lies below getItemCount, so it is within the
        // list.
        ListItem item = this.items.get(position);
        // item.image is used as a drawable resource id.
        viewHolder.image.setImageResource(item.image);
        viewHolder.text.setText(item.text);
        // The typeface is applied on every bind, because a recycled view may be reused for any
        // item.
        viewHolder.text.setTypeface(viewHolder.typeface);
    }

    @Override
    public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_recyclerview_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    public ItemAdapter(List<ListItem> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the views and font for one row. They are found once here rather than on every bind.
     */
    public final static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView text;
        public Typeface typeface;

        public ItemViewHolder(View view) {
            super(view);
            this.image = (ImageView) this.itemView.findViewById(R.id.imageview);
            this.text = (TextView) this.itemView.findViewById(R.id.textView);
            // The font is loaded per holder, not per bind; a null result falls back to the default
            // font in setTypeface.
            this.typeface = ResourcesCompat.getFont(this.itemView.getContext(), R.font.ff);
        }
    }
}
