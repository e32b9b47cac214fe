/*
 * Abstract RecyclerView holder whose subclasses populate their views for an adapter position
 * through bindItem.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class IndexedViewHolder extends RecyclerView.ViewHolder {
    public IndexedViewHolder(View view) {
        super(view);
    }

    public abstract void bindItem(int i);
}
