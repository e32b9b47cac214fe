/*
 * Abstract RecyclerView holder whose subclasses fill their row from an adapter position through
 * bind.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder4 extends RecyclerView.ViewHolder {

    public BindableViewHolder4(View itemView) {
        super(itemView);
    }

    public abstract void bind(int index);

}
