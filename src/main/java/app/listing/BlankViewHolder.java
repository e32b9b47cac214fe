/*
 * Holder for rows with nothing to fill: bind ignores the position and changes no view.
 */
package app.listing;

import android.view.View;

public final class BlankViewHolder extends BaseViewHolder2 {
    @Override
    public final void bind(int i) {
    }

    public BlankViewHolder(View view) {
        super(view);
    }
}
