/*
 * Abstract RecyclerView holder whose subclasses fill their view for an adapter position in
 * bind(int).
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableHolder extends RecyclerView.ViewHolder {
    public BindableHolder(final View view) {
        super(view);
    }

    public abstract void bind(final int position);
}
