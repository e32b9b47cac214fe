/*
 * Drives the contextual action bar for a SelectableListAdapter's multi-selection. It inflates an
 * edit/delete menu and shows edit only when exactly one row is selected. Edit goes to the
 * adapter's editItem, and delete goes to a confirmation dialog. When the bar closes, it resets the
 * adapter's selection state. The adapter's multiSelect, selectedCount, actionMode and selected
 * items are read and written here, so selectedCount must be current before the mode is prepared.
 */
package app.listing;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.listeners.MultiCallback;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TabelaDTO;

public final class ActionModeCallback implements ActionMode.Callback {
    public final SelectableListAdapter adapter;

    public ActionModeCallback(SelectableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start with both the edit and delete items.
        mode.getMenuInflater().inflate(R.menu.excluir_editar, menu);
        return true;
    }

    // Called each time the action mode is shown. Always called after onCreateActionMode, but
    // may be called multiple times if the mode is invalidated.
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        SelectableListAdapter adapter = this.adapter;

        if (adapter.multiSelect) {
            MenuItem editItem = menu.findItem(R.id.action_editar);

            // Outside multi-select the edit item keeps its inflated state; inside it, 2 selected
            // rows give enableEdit false and hide the item.
            boolean enableEdit = adapter.selectedCount == 1;
            editItem.setEnabled(enableEdit);
            editItem.setVisible(enableEdit);
        }

        return true;
    }

    // Called when the user selects a contextual menu item
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        SelectableListAdapter adapter = this.adapter;
        int itemId = item.getItemId();
        if (itemId == R.id.action_editar) {
            adapter.showConfirmation("Action Mode", "Editar");

            // The id comes from the first selected item, which must be a TabelaDTO; any count
            // other than one starts no edit.
            if (adapter.selectedCount == 1) {
                SelectableListAdapter adapterField = adapter;
                TabelaDTO firstItem = (TabelaDTO) adapterField.getSelectedItems().get(0);
                adapterField.editItem(firstItem.id);
            }
        } else if (itemId == R.id.action_excluir) {
            adapter.showConfirmation("Action Mode", "Excluir");

            AbstractDialog confirmation = new ConfirmationDialog(adapter.activity, 6);
            // Any count above one picks the plural message; one, and also zero, pick the singular.
            confirmation.messageRes = adapter.selectedCount > 1
                    ? R.string.msg_excluir_selecionados
                    : R.string.msg_excluir_selecionado;
            // Dismissal is routed to a MultiCallback holding the adapter; this method deletes
            // nothing itself.
            confirmation.dismissListener = new MultiCallback(adapter, 5);
            confirmation.show();
        }

        // true is returned for every item id, including ones matched by neither branch.
        return true;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        SelectableListAdapter adapter = this.adapter;
        adapter.clearSelection();
        // Zeroing the count and dropping actionMode mark the mode as ended; notifyDataSetChanged
        // then rebinds every row with the cleared selection.
        adapter.selectedCount = 0;
        adapter.actionMode = null;
        adapter.notifyDataSetChanged();

    }
}
