/*
 * RecyclerView holder base that adds bind(position), so subclasses fill their views for any
 * adapter position.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(int n);

    public BindableViewHolder(View view) {
        super(view);
    }
}
