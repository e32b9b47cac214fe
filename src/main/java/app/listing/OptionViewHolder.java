/*
 * Base holder for more-options rows; DEFAULT_TYPE 0 is a kind for which MoreOptionsAdapter creates
 * no holder.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.OptionItem;

public abstract class OptionViewHolder extends RecyclerView.ViewHolder{
    public static final int DEFAULT_TYPE = 0;
    public OptionViewHolder(View view) {
        super(view);
    }

    public abstract void bind(MoreOptionsAdapter owner, OptionItem option, int position);
}
