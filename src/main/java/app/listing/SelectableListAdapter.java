/*
 * Base adapter for lists of table records, with multi-selection and an edit path. items holds the
 * records and selectionMap maps each position to a selected flag; the map is rebuilt whenever the
 * list is replaced. toggleSelection keeps selectedCount and the support action mode in step with
 * that map. Subclasses supply row holders and deleteItem, and each holder binds itself through
 * SelectableItemHolder.bind. fragment must be a ListFragment before showConfirmation or editItem
 * is called.
 */
package app.listing;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ListRefreshable;
import app.listeners.BaseFilterActivity;
import app.screens.BaseFragment;
import app.screens.ListFragment;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SelectableListAdapter extends RecyclerView.Adapter {

    public final boolean multiSelect = true;
    public List items = new ArrayList<>();
    public ArrayList selectedItems = new ArrayList<>();
    public ActionMode actionMode;
    public ListRefreshable fragment;
    public boolean canDelete = true;
    public final AppCompatActivity activity;
    public VeiculoDTO veiculo;
    public HashMap selectionMap = new HashMap<Integer, Boolean>();

    public int selectedCount = 0;

    /**
     * Selection and deletion are disabled when the plan does not allow the "excluir" feature.
     */
    public SelectableListAdapter(AppCompatActivity activity) {
        super();
        this.activity = activity;

        if(!PlanFeatures.isFeatureAllowed(activity, "excluir")) {
            canDelete = false;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list becomes empty, and the selection is rebuilt to match the new size before the
     * view is refreshed.
     */
    public void setItems(List anItems) {
        if (anItems == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = anItems;
        }

        clearSelection();
        notifyDataSetChanged();
    }

    public ArrayList getSelectedItems() {
        ArrayList lista = new ArrayList<>();
        // Walks positions 0 up to the map size, so the map must hold a flag for each position, as
        // clearSelection sets up.
        int size = selectionMap.size();
        for (int i = 0; i < size; i++) {
            if ((Boolean) selectionMap.get(i)) {
                lista.add((TabelaDTO) items.get(i));
            }
        }

        return lista;
    }

    public TabelaDTO getItem(int position) {
        return (TabelaDTO) items.get(position);
    }


    public void clearSelection() {
        // Every position starts unselected, e.g. three items give keys 0, 1 and 2, all false.
        selectedItems = new ArrayList<>();
        selectionMap = new HashMap<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            selectionMap.put(i, false);
        }
    }

    public boolean isSelected(int position) {
        // Positions without a flag count as not selected.
        Boolean selected = (Boolean) selectionMap.get(position);
        return selected != null && selected;
    }

    public void toggleSelection(int position) {
        if (!canDelete) {
            return;
        }

        // Flips the flag and adjusts selectedCount. The new flag is stored only after the action
        // mode has been updated.
        boolean selected = (boolean) selectionMap.get(position);
        if (selected) {
            selectedCount--;
            selected = false;
        } else {
            selectedCount++;
            selected = true;
        }

        if (selectedCount > 0) {
            // selectedCount is saved and restored around starting the action mode, so any change
            // made to it during that call is undone.
            if (actionMode == null) {
                int count = selectedCount;
                actionMode = activity.startSupportActionMode(new ActionModeCallback(this));
                selectedCount = count;
            }
            // The title fills the msg_selecionados format with the count, e.g. two selected items
            // put "2" into that text.
            String aTitle = activity.getString(R.string.msg_selecionados);
            String title = String.format(aTitle, String.valueOf(selectedCount));
            actionMode.setTitle(title);
            actionMode.invalidate();
        } else {
            actionMode.finish();
        }
        selectionMap.put(position, selected);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder a subclass creates must implement SelectableItemHolder for this cast to
        // succeed.
        SelectableItemHolder h = (SelectableItemHolder) holder;
        h.bind(this, position);
    }

    public void showConfirmation(String category, String action) {
        // Passes category and action, with the fragment's screen name, to trackEvent; no dialog is
        // shown here.
        BaseFragment frag = (ListFragment) fragment;
        frag.trackEvent(frag.screenName, category, action);
    }

    /**
     * Finishes any open action mode and stores the id on the fragment's listener activity. It then
     * opens the fragment's form activity with the vehicle id, record id and tela 0, and waits for
     * a result with request code 99.
     */
    public void editItem(int id) {
        ListFragment f = (ListFragment) fragment;
        if (f.actionModeHolder != null && f.actionModeHolder.actionMode != null)
            f.actionModeHolder.actionMode.finish();
        ((BaseFilterActivity) f.listener).recordId = id;

        Intent intent = new Intent(f.activity, f.cadastroActivity);
        intent.putExtra("id_veiculo", f.parametros.veiculoId);
        intent.putExtra("id", id);
        intent.putExtra("tela", 0);

        f.startActivityForResult(intent, 99);
    }

    /**
     * Subclasses delete the record with this id and report whether it succeeded.
     */
    public abstract boolean deleteItem(int id);

}
