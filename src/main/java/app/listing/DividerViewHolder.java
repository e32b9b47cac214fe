/*
 * Holder for separator rows in the more-options list; the divider layout needs no per-item data.
 */
package app.listing;

import android.view.View;

import app.util3.OptionItem;

public final class DividerViewHolder extends OptionViewHolder {

    public DividerViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(MoreOptionsAdapter adapter, OptionItem optionItem, int position) {
        // has no specific data to bind
    }
}
