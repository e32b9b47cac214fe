/*
 * List adapter for names on top of SelectableListAdapter: rows are NameViewHolder on
 * listagem_nome_item, and deletions go to LocalDAO.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.LocalDAO;

import android.view.LayoutInflater;

public final class NameListAdapter extends SelectableListAdapter {

    public NameListAdapter(final AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean deleteItem(final int position) {
        // A new LocalDAO is built per call and the given value goes straight to deleteWithSync,
        // whose result is returned.
        return new LocalDAO(this.activity).deleteWithSync(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_nome_item, parent, false);
        return new NameViewHolder(this, view);
    }
}
