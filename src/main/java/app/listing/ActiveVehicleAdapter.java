/*
 * Vehicle list adapter on top of SelectableListAdapter. Deleting an entry removes the vehicle row
 * through VeiculoDao, and every row is built as a HistoryViewHolder over the vehicle item layout.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.VeiculoDao;

public final class ActiveVehicleAdapter extends SelectableListAdapter {

    @Override
    public final boolean deleteItem(int id) {
        // Returns the DAO's own success flag, so the caller learns whether the database row was
        // removed.
        return new VeiculoDao(activity).delete(id);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listagem_veiculo_item, viewGroup, false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(this, view);
        return viewHolder;
    }

    public ActiveVehicleAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }
}
