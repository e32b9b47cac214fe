/*
 * Handles a tap on a selectable list row. With nothing selected it opens the item; otherwise it
 * flips the row's selection. It then redraws the row highlight from the adapter's selection state.
 */
package app.listing;

import android.view.View;

import app.screens.ListFragment;

import br.com.ixdavel.ctncar.db.TabelaDTO;

public final class ItemClickListener implements View.OnClickListener {
    public final SelectableListAdapter adapter;
    public final int position;
    public final SelectableItemHolder owner;

    public ItemClickListener(final SelectableItemHolder owner2, final SelectableListAdapter adapter2, final int position2) {
        owner = owner2;
        adapter = adapter2;
        position = position2;
    }

    @Override
    public void onClick(final View btn) {
        // The short-circuit keeps selectionMap unread when nothing is selected. Tracing the
        // branches, every case with at least one selection ends in toggleSelection.
        if (adapter.selectedCount == 0 || (adapter.selectedCount == 1 && (Boolean) adapter.selectionMap.get(position))) {
            int dataId = ((TabelaDTO) adapter.items.get(position)).id;
            if (adapter.selectedCount == 0) {
                ((ListFragment) adapter.fragment).openItem(dataId);
            } else {
                adapter.toggleSelection(position);
            }
        } else {
            adapter.toggleSelection(position);
        }
        owner.applyHighlight(adapter.isSelected(position));
    }
}
