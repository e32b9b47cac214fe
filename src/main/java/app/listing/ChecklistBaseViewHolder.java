/*
 * Common base for checklist row holders; it only passes the row view to RecyclerView.ViewHolder.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChecklistBaseViewHolder extends RecyclerView.ViewHolder {
    public ChecklistBaseViewHolder(View itemView) {
        super(itemView);
    }
}
