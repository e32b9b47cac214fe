/*
 * Lists the saved locations from OptionsProvider in a vertical RecyclerView with dividers, and
 * passes row actions to a MultiCallback with code 28. A ScrollToggleListener built with this
 * fragment watches the scrolling. Both the first setup and onReload go through loadLocations.
 */
package app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;

import com.github.clans.fab.FloatingActionMenu;

import app.listeners.MultiCallback;

import app.listing.LocalAdapter;

import app.ui.widget.DividerItemDecoration;

import br.com.ixdavel.ctncar.db.OptionsProvider;

public class LocaisFragment extends BaseFragment
{
    public RecyclerView           recyclerView;
    public LocalAdapter           adapter;
    public FloatingActionMenu     actionMenu;
    public final int              spanCount = 5;
    public final ScrollToggleListener scrollListener = new ScrollToggleListener(this);

    @Override
    public void initViews()
    {
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_itens);
        // No off-screen row views are cached, so every row that comes into view is bound again.
        this.recyclerView.setItemViewCacheSize(0);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.activity, true));
        this.recyclerView.addOnScrollListener(this.scrollListener);
        this.loadLocations();
    }

    @Override
    public void setup()
    {
        this.layoutId = R.layout.meus_locais_locais;
        this.screenName = "Meus Locais - Locais";
    }

    @Override
    public void onReload()
    {
        this.loadLocations();
    }

    public void loadLocations()
    {
        // A new adapter is built and attached on every load, so nothing from the previous adapter
        // carries over.
        this.adapter = new LocalAdapter();
        this.adapter.locais = (new OptionsProvider(this.activity, 0)).getOptions();
        this.adapter.notifyDataSetChanged();
        this.adapter.listener = new MultiCallback(this, 28);
        this.recyclerView.setAdapter(this.adapter);
    }

}
