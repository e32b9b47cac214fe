/*
 * Base RecyclerView holder whose subclasses fill their views for an adapter position through bind.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(final View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
