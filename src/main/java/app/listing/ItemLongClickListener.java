/*
 * Long-press handler for one row position that toggles its selection in the adapter, then repaints
 * the holder from the new state.
 */
package app.listing;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final SelectableItemHolder holder;
    public final SelectableListAdapter item;
    public final int position;

    public ItemLongClickListener(SelectableItemHolder holder, SelectableListAdapter item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    public final boolean onLongClick(View view) {
        this.item.toggleSelection(this.position);
        this.holder.applyHighlight(this.item.isSelected(this.position));
        // Returning true consumes the long press.
        return true;
    }
}
