/*
 * Holder for rows with no per-position data; bind does nothing, so the row keeps its inflated
 * layout as is.
 */
package app.listing;

import android.view.View;

public final class EmptyViewHolder extends BindableViewHolder3
{
    @Override public void bind (int position)
    {
        //EMPTY
    }

    public EmptyViewHolder (View itemView)
    {
        super(itemView);
    }
}
