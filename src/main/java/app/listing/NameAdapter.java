package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import com.google.common.util.concurrent.k0_2;

/**
 * Adapter for fuel-station names.
 */
public final class NameAdapter extends SelectableListAdapter {

    public NameAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean canDelete(int id) {
        PostoCombustivelDAO stationDb = new PostoCombustivelDAO(activity);

        return stationDb.deleteWithSync(id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = k0_2.d(parent, R.layout.listagem_nome_item, parent, false);

        return new NameViewHolder(this, view);
    }
}
