/*
 * Base row holder whose subclasses fill their views from a list position through bind(int).
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder5 extends RecyclerView.ViewHolder {
    public abstract void bind(int index);

    public BindableViewHolder5(View itemView) {
        super(itemView);
    }
}
