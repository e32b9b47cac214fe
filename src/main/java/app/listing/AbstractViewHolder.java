/*
 * Base RecyclerView view holder that only passes the item view to its parent.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    public AbstractViewHolder(View view) {
        super(view);
    }
}
