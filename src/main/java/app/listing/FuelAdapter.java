/*
 * Lists fuel-up entries with one row layout and deletes them through AbastecimentoDAO. It keeps
 * per-id caches of fuel types and station names that its holders fill, so a repeated id reaches
 * the database once.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BaseFilterActivity;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import android.view.LayoutInflater;

import java.util.HashMap;

public final class FuelAdapter extends SelectableListAdapter {

    public final CombustivelDao fuelDao;
    public final PostoCombustivelDAO stationDao;
    /**
     * Filled lazily by FuelEntryViewHolder.bind and keyed by fuel id; shared by every row of this
     * adapter.
     */
    public final HashMap<Integer, CombustivelDTO> fuelTypeCache = new HashMap<>();
    /**
     * Maps station id to station name; only ids above zero are added.
     */
    public final HashMap<Integer, String> stationCache = new HashMap<>();

    public FuelAdapter(BaseFilterActivity activity) {
        super(activity);

        fuelDao = new CombustivelDao(activity);
        stationDao = new PostoCombustivelDAO(activity);
    }

    @Override
    public boolean deleteItem(int id) {
        AbastecimentoDAO fuelDb = new AbastecimentoDAO(activity);
        // A fresh DAO is made per call, and the result of deleteWithSync is passed back as the
        // success flag.
        boolean success = fuelDb.deleteWithSync(id);
        return success;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same fuel entry layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listagem_abastecimento_item, parent, false);

        return new FuelEntryViewHolder(this, view);
    }
}
