/*
 * Selectable name list built on SelectableListAdapter, whose rows are NameViewHolder instances
 * inflated from the shared name-item layout. deleteItem passes the id to
 * TipoMotivoDAO.deleteWithSync, built on the adapter's activity, and returns that result.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;

import android.view.LayoutInflater;

public final class VehicleNameListAdapter extends SelectableListAdapter {
    @Override
    public boolean deleteItem(int id) {
        return new TipoMotivoDAO(activity).deleteWithSync(id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_nome_item, parent, false);
        return new NameViewHolder(this, v);
    }

    public VehicleNameListAdapter(AppCompatActivity activity) {
        super(activity);
    }
}
