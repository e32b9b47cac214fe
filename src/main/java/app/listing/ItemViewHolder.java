/*
 * Base RecyclerView holder whose subclasses fill their views from the adapter position given to
 * bind.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }

    public abstract void bind(int position);
}
