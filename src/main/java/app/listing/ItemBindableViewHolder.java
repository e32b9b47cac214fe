/*
 * Base RecyclerView holder whose subclasses fill their views for a given adapter position in bind.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemBindableViewHolder extends RecyclerView.ViewHolder {
    public ItemBindableViewHolder(View view) {
        super(view);
    }

    public abstract void bind(int adapterPosition);
}
