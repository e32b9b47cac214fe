/*
 * Lists trip records with one HistoryViewHolder layout and deletes a record by id through
 * PercursoDAO with sync, returning its result.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BaseFilterActivity;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import android.view.LayoutInflater;

public final class TripAdapter extends SelectableListAdapter {
    /**
     * A LocalDAO opened once, with the activity as context, when the adapter is built.
     */
    public final LocalDAO tripDb;

    public TripAdapter(BaseFilterActivity activity) {
        super(activity);

        tripDb = new LocalDAO(activity);
    }

    @Override
    public boolean deleteItem(int id) {
        PercursoDAO localDao = new PercursoDAO(activity);

        return localDao.deleteWithSync(id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the trip item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_percurso_item, parent, false);

        return new HistoryViewHolder(this, view);
    }

}
