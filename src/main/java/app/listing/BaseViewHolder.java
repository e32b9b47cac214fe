/*
 * Abstract RecyclerView holder that only passes the row view to its superclass and adds no state.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
{
    public BaseViewHolder (View itemView)
    {
        super(itemView);
    }
}
