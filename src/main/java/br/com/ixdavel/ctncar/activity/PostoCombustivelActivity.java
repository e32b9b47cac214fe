/*
 * Shows a fuel station's details. It reads the station, the user's location, a fuel id and an edit
 * flag from intent extras. It fills a header with the flag icon, name, address and an optional
 * distance row, and passes the station's prices to a two-column grid adapter. setupUi wires the
 * views and, when a station was received, shows the progress bar and starts a login check with a
 * PostoTokenCallback holding this activity. refreshData draws everything from empresa. The edit
 * menu opens the suggestion screen for the same station, and back leaves through finishWithResult.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import app.listeners.PostoAppBarListener;
import app.listeners.PostoTokenCallback;
import app.listing.CombustivelPrecoAdapter;
import app.sync2.SessionManager;
import app.util2.MiscUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import com.google.android.gms.maps.model.LatLng;

public class PostoCombustivelActivity extends BaseActivity
{
    public static final int DEFAULT_FLAG = 0;

    // Controles visuais
    public CoordinatorLayout rootLayout;
    public ProgressBar progressBar;
    public ImageView bandeiraImage;
    public RobotoTextView nomeText;
    public RobotoTextView enderecoText;
    public RobotoTextView distanciaText;
    public LinearLayout distanciaLayout;
    public RecyclerView combustiveisRecycler;

    // Objetos
    public CombustivelPrecoAdapter adapter;

    // Dados
    public WsEmpresaDTO empresa;
    public LatLng localizacao;
    /**
     * Fuel id from the id_combustivel extra, 0 when absent; it is handed to the adapter together
     * with editar on every refresh.
     */
    public int combustivelId = 0;
    public boolean editar = false;
    /**
     * Only when this is true does finishWithResult set result code 99; otherwise no result is set
     * here before finishing.
     */
    public boolean alterado = false;

    // Status da tela
    public boolean expanded = true;
    public boolean showHeader = true;

    public final PostoAppBarListener offsetListener = new PostoAppBarListener(this);
    /**
     * Total scroll range of the app bar, read once in setupUi right after the offset listener is
     * attached.
     */
    public int scrollRange;

    @Override
    public final void init()
    {
        layoutId = R.layout.posto_combustivel_activity;
        screenName = "Postos e Precos - Detalhes";
    }

    @Override
    public final void onContentReady()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            empresa = intent.getParcelableExtra("EmpresaDTO");
            localizacao = intent.getParcelableExtra("Localizacao");
            combustivelId = intent.getIntExtra("id_combustivel", 0);
            editar = intent.getBooleanExtra("editar", false);
        }
    }

    @Override
    public final void onBackPressed()
    {
        finishWithResult();
    }

    @Override
    public final void setupUi()
    {
        rootLayout = findViewById(R.id.cl_root);

        progressBar = findViewById(R.id.pb_progress);

        bandeiraImage = findViewById(R.id.iv_bandeira);
        nomeText = findViewById(R.id.tv_nome);
        enderecoText = findViewById(R.id.tv_endereco);
        distanciaText = findViewById(R.id.tv_distancia);
        distanciaLayout = findViewById(R.id.ll_distancia);

        // RecyclerViews
        combustiveisRecycler = findViewById(R.id.rv_combustiveis);
        // With no off-screen view cache, a price cell that scrolls back into view is rebound from
        // the adapter instead of reused as is.
        combustiveisRecycler.setItemViewCacheSize(0);
        combustiveisRecycler.setHasFixedSize(true);
        combustiveisRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new CombustivelPrecoAdapter(activity, new PostoTokenCallback(this));
        combustiveisRecycler.setAdapter(adapter);

        // AppBar
        appBar.addOnOffsetChangedListener(offsetListener);
        scrollRange = appBar.getTotalScrollRange();

        // Carrega os dados da tela remotamente
        if (empresa == null)
            return;

        // Without a station from the intent nothing is loaded and no progress is shown; otherwise
        // the bar appears before the login check starts.
        showLoading();
        SessionManager.checkLogin(activity, new PostoTokenCallback(this));
    }

    @Override
    public final void refreshData()
    {
        if (empresa == null)
            return;

        // Busca dados da bandeira
        BandeiraRepository bandeiras = new BandeiraRepository(activity, 1);
        // Builds a repository with argument 1 on each refresh and looks up the station's flag id,
        // whose icon resource is set directly on the image.
        BandeiraDTO bandeiraDto = bandeiras.getBandeira(empresa.idBandeira);

        // Atualiza a tela com as informacoes
        bandeiraImage.setImageResource(bandeiraDto.idIcone);
        nomeText.setText(empresa.nome);
        enderecoText.setText(empresa.enderecoFormatado);

        // Se tiver a localizacao do usuario, mostra a distancia ate o posto
        if (localizacao != null)
        {
            // Distance from the user's position to the station, formatted by AppUtils.formatNumber
            // with argument 1, suffixed with " km" and placed in the distancia_voce text; without
            // a location the whole row is hidden.
            double km = MiscUtils.distanceKm(localizacao, empresa.getLatLng());
            distanciaText.setText(String.format(getString(R.string.distancia_voce), AppUtils.formatNumber(activity, km, 1) + " km"));
            distanciaLayout.setVisibility(View.VISIBLE);
        }
        else
            distanciaLayout.setVisibility(View.GONE);

        // Atualiza a tabela de precos
        adapter.refresh(empresa.combustiveisPrecos, combustivelId, editar);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Clearing first means repeated menu creation never shows the edit item twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.editar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.action_editar)
        {
            trackEvent(screenName, "Editar Posto", "Click");
            Intent intent = new Intent(activity, PostoCombustivelSugestaoActivity.class);
            // Uses the same EmpresaDTO key that PostoCombustivelSugestaoActivity reads to prefill
            // its suggestion.
            intent.putExtra("EmpresaDTO", empresa);
            activity.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Ignores the color passed in.
     */
    @Override
    public final void applyToolbarColor(int color)
    {
    }

    public final void showLoading()
    {
        // The guard skips the transition when the bar is already visible, so repeated calls
        // animate nothing.
        if (progressBar.getVisibility() != View.VISIBLE)
        {
            TransitionManager.beginDelayedTransition(rootLayout);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading()
    {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not
        // shift the other views.
        if (progressBar.getVisibility() != View.INVISIBLE)
        {
            TransitionManager.beginDelayedTransition(rootLayout);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void finishWithResult()
    {
        // Both this method and the back button finish the screen, with result code 99 and
        // createResultIntent only when alterado is set.
        if (alterado)
            setResult(99, createResultIntent());
        finish();
    }
}
