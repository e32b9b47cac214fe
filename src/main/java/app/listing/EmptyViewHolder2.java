/*
 * Row holder whose bind does nothing, so the row shows only its inflated layout.
 */
package app.listing;

import android.view.View;

public final class EmptyViewHolder2 extends BindableViewHolder5 {
    public EmptyViewHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(int index) {
    }
}
