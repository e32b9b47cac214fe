/*
 * Common base for filter list row holders; it only passes the row view to RecyclerView.ViewHolder.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FilterViewHolderBase extends RecyclerView.ViewHolder {

    public FilterViewHolderBase(View itemView) {
        super(itemView);
    }
}
