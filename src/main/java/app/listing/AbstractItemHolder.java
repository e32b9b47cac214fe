/*
 * Base RecyclerView holder whose subclasses fill their views for an adapter position through
 * bindItem.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractItemHolder extends RecyclerView.ViewHolder {
    public AbstractItemHolder(View view) {
        super(view);
    }

    public abstract void bindItem(int i);
}
