/*
 * Selectable list adapter for revenue records that inflates listagem_receita_item rows into
 * RevenueViewHolder instances.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ReceitaDAO;

import android.view.LayoutInflater;

public final class ReceitaAdapter extends SelectableListAdapter {

    public ReceitaAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean deleteItem(int id) {
        // A new DAO is built on each call, and the boolean from deleteWithSync goes straight back
        // to the caller.
        ReceitaDAO receitaDao = new ReceitaDAO(activity);
        return receitaDao.deleteWithSync(id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_receita_item, parent, false);
        return new RevenueViewHolder(this, view);
    }
}
