/*
 * Selectable list adapter for service records. Rows use the listagem_servico_item layout with a
 * HistoryViewHolder, and deleteItem passes its argument to ServicoDao.deleteWithSync and returns
 * that call's result.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ServicoDao;

public final class ServicoAdapter extends SelectableListAdapter {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View v = LayoutInflater.from(group.getContext()).inflate(R.layout.listagem_servico_item, group, false);
        return new HistoryViewHolder(this, v);
    }

    public ServicoAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final boolean deleteItem(int position) {
        return new ServicoDao(activity).deleteWithSync(position);
    }
}
