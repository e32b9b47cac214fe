/*
 * Selectable list of collaborators. It inflates listagem_colaborador_item rows bound through
 * UsuarioViewHolder's UsuarioAdapter constructor. deleteItem returns false for every position and
 * touches no data.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;

public final class UsuarioAdapter extends SelectableListAdapter {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View v = LayoutInflater.from(group.getContext()).inflate(R.layout.listagem_colaborador_item, group, false);
        return new UsuarioViewHolder(this, v);
    }

    public UsuarioAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final boolean deleteItem(int position) {
        return false;
    }
}
