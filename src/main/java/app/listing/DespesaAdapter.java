/*
 * Selectable list adapter for expense records. Rows use the expense layout and a HistoryViewHolder
 * built for expenses. Deleting an item goes through DespesaDAO with sync.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DespesaDAO;

public final class DespesaAdapter extends SelectableListAdapter {
    public DespesaAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final boolean deleteItem(int id) {
        // A fresh DAO is created on each call, and its result is passed through unchanged.
        DespesaDAO despesaDAO = new DespesaDAO(activity);
        return despesaDAO.deleteWithSync(id);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_despesa_item, parent, false);
        return new HistoryViewHolder(this, view);
    }
}
