/*
 * Base RecyclerView holder whose subclasses fill their views for an adapter position in bind.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder2 extends RecyclerView.ViewHolder {
    public BindableViewHolder2(View view) {
        super(view);
    }

    public abstract void bind(int position);
}
