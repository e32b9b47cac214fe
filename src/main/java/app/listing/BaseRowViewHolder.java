/*
 * Abstract RecyclerView holder; subclasses implement bind to populate their row for a given
 * adapter position.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRowViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(int position);

    public BaseRowViewHolder(View view) {
        super(view);
    }
}
