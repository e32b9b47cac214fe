/*
 * Edits a report filter: the filter comes from the launching Intent or from saved state, and
 * refreshData creates a default one when neither supplies it, then copies its period and dates
 * onto the form buttons. Search results that come back through onActivityResult with the period
 * type change the filter's period. The menu's clear action answers the caller at once with a
 * brand-new default filter. The same key, "FiltroRelatorioDTO", is used for the Intent extra, the
 * saved state and the result, so a filter moves unchanged between these three paths.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.PeriodoFiltroDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoButton;

import app.listeners.RelatorioFiltroClickListener;

import app.util3.AppUtils;
import app.util3.SearchType;

import app.ui.widget.UiUtils;

public class RelatorioFiltroActivity extends BaseActivity {

    /**
     * Filter being edited. It stays null until the Intent or saved state supplies one, and
     * refreshData replaces null with a default, so anything that dereferences it, such as
     * updateDateFields, must run after that.
     */
    public FiltroRelatorioDTO filtro;

    // View
    public FormButton periodoButton;
    public LinearLayout dataFormLayout;
    public FormButton dataInicialButton;
    public FormButton dataFinalButton;
    public RobotoButton aplicarButton;

    //Provider
    public OptionsProvider optionsProvider;

    //Listener
    public final RelatorioFiltroClickListener periodoClickListener = new RelatorioFiltroClickListener(this, 2);
    /**
     * Listeners are created once per activity and told apart only by the integer they carry; the
     * two date buttons get their own instances in setupUi.
     */
    public final RelatorioFiltroClickListener aplicarClickListener = new RelatorioFiltroClickListener(this, 3);

    public RelatorioFiltroActivity() {
        super();
    }

    @Override
    public final void restoreState(final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // Restores only when a bundle exists and holds the filter; otherwise the field keeps its
        // current value and refreshData supplies a default if needed.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("FiltroRelatorioDTO")) {
                filtro = savedInstanceState.getParcelable("FiltroRelatorioDTO");
            }
        }
    }

    // Período 6 usa datas personalizadas
    public final void updateDateFields() {
        // For any other period the whole date row is GONE and the button texts are left as they
        // were; they are rewritten the next time period 6 is active.
        if (filtro.periodo == 6) {
            dataFormLayout.setVisibility(View.VISIBLE);
            dataInicialButton.setValor(AppUtils.formatDate(activity, filtro.dataInicial));
            dataFinalButton.setValor(AppUtils.formatDate(activity, filtro.dataFinal));
        } else {
            dataFormLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void init() {
        layoutId = R.layout.relatorio_filtro_activity;
        resultCode = R.string.filtro;
        screenName = "Relatorio Filtro";
        // Option source built with the argument 2; refreshData asks it to turn a period id into
        // the name shown on the period button.
        optionsProvider = new OptionsProvider(activity, 2);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = data.getParcelableExtra("search_item");

            // Only a result that carries both a type and an item is used, and only the period
            // search changes the filter; results of other search types are ignored.
            if (tipo != null && item != null) {
                if (tipo == SearchType.SEARCH_PERIODO) {
                    filtro.setPeriodo(item.id);
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.limpar_filtro, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // Clearing does not reset the form in place: it sends a new default filter back with
        // RESULT_OK and closes, so the caller receives the cleared state immediately.
        if (id == R.id.action_limpar_filtro) {
            filtro = new FiltroRelatorioDTO();
            Intent result = createResultIntent();
            result.putExtra("FiltroRelatorioDTO", filtro);
            setResult(RESULT_OK, result);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Skips saving when no filter exists yet, so restoreState later finds no key and leaves
        // the field alone.
        if (outState != null && filtro != null) {
            outState.putParcelable("FiltroRelatorioDTO", filtro);
        }
    }

    @Override
    public final void setupUi() {
        // Views must be found here before refreshData runs, because refreshData writes into
        // periodoButton, dataFormLayout and the date buttons without null checks.
        periodoButton = findViewById(R.id.fb_periodo);
        periodoButton.setOnClickListener(periodoClickListener);

        dataFormLayout = findViewById(R.id.ll_linha_form_data);

        dataInicialButton = findViewById(R.id.fb_data_inicial);
        dataInicialButton.setOnClickListener(new RelatorioFiltroClickListener(this, 0));

        dataFinalButton = findViewById(R.id.fb_data_final);
        dataFinalButton.setOnClickListener(new RelatorioFiltroClickListener(this, 1));

        aplicarButton = findViewById(R.id.btn_aplicar_filtro);
        aplicarButton.setOnClickListener(aplicarClickListener);

        UiUtils.applyWindowInsets(activity, aplicarButton, 16, 16, 16);
    }

    @Override
    public final void refreshData() {
        // Guarantees a filter before any field is read, so a screen opened with no extra and no
        // saved state starts from the default DTO.
        if (filtro == null) {
            filtro = new FiltroRelatorioDTO();
        }

        int periodo = filtro.periodo;
        // A period of 0 or less means none chosen, so the button is cleared instead of looking up
        // a name; for example periodo 3 shows the name the provider returns for id 3.
        if (periodo > 0) {
            PeriodoFiltroDTO temp = optionsProvider.getPeriodoFiltro(periodo);
            periodoButton.setValor(temp.nome);
        } else {
            periodoButton.setValor(null);
        }

        updateDateFields();
    }

    @Override
    public final void onContentReady() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("FiltroRelatorioDTO")) {
                filtro = intent.getParcelableExtra("FiltroRelatorioDTO");
            }
        }
    }
}
