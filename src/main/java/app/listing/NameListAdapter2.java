/*
 * Adapter whose deletions go through TipoServicoDAO.deleteWithSync and whose rows, whatever their
 * view type, all use the listagem_nome_item layout in a NameViewHolder.
 */
package app.listing;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import android.view.LayoutInflater;

public final class NameListAdapter2 extends SelectableListAdapter {

    public NameListAdapter2(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final boolean deleteItem(int i) {
        // A new DAO is built on each call from the activity, and its boolean result is returned
        // unchanged.
        return new TipoServicoDAO(this.activity).deleteWithSync(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NameViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listagem_nome_item, viewGroup, false));
    }
}
