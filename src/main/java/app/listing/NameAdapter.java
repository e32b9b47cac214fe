/*
 * Lists named records with one NameViewHolder row layout and deletes a record by id through
 * PostoCombustivelDAO with sync, returning its result.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import android.view.LayoutInflater;

public final class NameAdapter extends SelectableListAdapter {

    public NameAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean deleteItem(int id) {
        PostoCombustivelDAO stationDb = new PostoCombustivelDAO(activity);

        return stationDb.deleteWithSync(id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row inflates the same name item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_nome_item, parent, false);

        return new NameViewHolder(this, view);
    }
}
