/*
 * Lists the reminders of the current vehicle in a RecyclerView and shows a placeholder view when
 * there are none. setup creates the two DAOs and initViews finds and configures the views, and
 * loadData needs both done first because it reads those fields. loadData builds a fresh adapter on
 * each call, fills it from the vehicle's reminders and attaches it, and onReload repeats the whole
 * load.
 */
package app.screens;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MultiCallback;
import app.listing.ReminderAdapter;
import app.ui.widget.DividerItemDecoration;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;
import java.util.List;

public class ListagemLembreteFragment extends BaseFragment
{
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public ReminderAdapter adapter;

    public VeiculoDao veiculoDao;
    public LembreteDAO lembreteDao;

    @Override
    public final void setup()
    {
        layoutId = R.layout.listagem_lembrete_fragment;
        screenName = "Listagem de Lembretes";

        veiculoDao = new VeiculoDao(activity);
        lembreteDao = new LembreteDAO(activity);
    }

    @Override
    public final void initViews()
    {
        emptyView = rootView.findViewById(R.id.ll_add_registro);

        recyclerView = rootView.findViewById(R.id.lv_listagem);
        // With a cache size of zero, rows scrolled off screen go straight to the shared pool and
        // are rebound when they come back.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, true));
    }

    @Override
    public final void loadData()
    {
        this.adapter = new ReminderAdapter(activity, getVehicleId());
        this.adapter.listener = new MultiCallback(this, 27);

        TabelaDTO veiculo = veiculoDao.findByPrimaryKey(getVehicleId());
        // If no vehicle matches the id, the adapter is still attached, but its reminders field is
        // left unset and the placeholder keeps whatever visibility it had before.
        if (veiculo != null)
        {
            List reminders = lembreteDao.listByVehicle2(veiculo.id);
            adapter.reminders = (ArrayList) reminders;
            adapter.notifyDataSetChanged();

            // A null or empty result shows the placeholder, and any other result hides it.
            if (reminders != null && reminders.size() > 0)
                emptyView.setVisibility(View.GONE);
            else
                emptyView.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(adapter);
        AppUtils.checkPermission(activity, 2, true, R.string.permissao_notificacao_descricao);
    }

    @Override
    public final void onReload()
    {
        loadData();
    }
}
