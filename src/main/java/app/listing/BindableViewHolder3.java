/*
 * Abstract RecyclerView holder that requires each subclass to fill itself from an adapter position
 * through bind(int).
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder3 extends RecyclerView.ViewHolder
{
    public abstract void bind(int position);

    public BindableViewHolder3 (View itemView)
    {
        super(itemView);
    }
}
