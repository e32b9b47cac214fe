/*
 * Selectable list adapter for fuel entries: it inflates listagem_combustivel_item rows into
 * FuelItemViewHolder instances and deletes an entry by id through CombustivelDao.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDao;

public final class FuelListAdapter extends SelectableListAdapter
{
    public FuelListAdapter (AppCompatActivity activity)
    {
        super(activity);
    }

    @Override public boolean deleteItem(final int fuelId)
    {
        // Each delete builds a new DAO on the adapter's activity, and the method returns whatever
        // deleteWithSync reports.
        CombustivelDao dao = new CombustivelDao(activity);
        return dao.deleteWithSync(fuelId);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup container, int type)
    {
        // The container is passed with attachToRoot false, so the row gets its layout params but
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.listagem_combustivel_item, container, false);
        return new FuelItemViewHolder(this, view);
    }
}
