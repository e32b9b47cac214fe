/*
 * Selectable list adapter whose rows are UsuarioViewHolder instances over the vehicle-user item
 * layout; it does not support deletion.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;

public final class SharedVehicleAdapter extends SelectableListAdapter {
    @Override
    public final boolean deleteItem(int n) {
        // Always reports failure without touching storage, so deleteItem on this adapter never
        // removes anything.
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listagem_veiculo_usuario_item, viewGroup, false);
        UsuarioViewHolder viewHolder = new UsuarioViewHolder(this, view);
        return viewHolder;
    }

    public SharedVehicleAdapter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }
}
