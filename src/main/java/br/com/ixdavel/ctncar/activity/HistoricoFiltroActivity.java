/*
 * Lets the user edit a history filter for one vehicle and hands the edited filter back to the
 * screen that opened it. The vehicle id and a FiltroHistoricoDTO come from the launching intent or
 * from saved state. The switches and picker buttons mirror that filter. Choices returned by search
 * screens are written into it in onActivityResult. The public filtro object is the shared state:
 * the listener fields receive this activity and read or change it, and refreshData and
 * updateFilterFields redraw the views from it. The filter is returned with RESULT_OK.
 */
package br.com.ixdavel.ctncar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.PeriodoFiltroDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoSwitchCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.dialogs.AbstractDialog;
import app.dialogs.VersaoProDialog;
import app.listeners.CheckedChangeListener;
import app.listeners.HistoricoFiltroClickListener;
import app.listeners.HistoricoFiltroDateListener;
import app.listeners.MultiTaskHandler;
import app.tasks.TaskRequestQueue;
import app.ui.widget.UiUtils;
import app.util3.AdManager;
import app.util3.Analytics;
import app.util3.AppUtils;
import app.util3.SearchType;

public class HistoricoFiltroActivity extends BaseActivity {
    /**
     * Id value meaning "no vehicle"; setupUi closes the screen when idVeiculo still equals it.
     */
    public static final int DEFAULT_ID = 0;
    /**
     * Filter being edited, taken from saved state or the intent; it may be null until refreshData
     * creates a default one.
     */
    public FiltroHistoricoDTO filtro;
    // Ui
    public FormButton periodoButton, dataInicialButton, dataFinalButton, combustivelButton,
            postoCombustivelButton, tipoMotivoButton, tipoDespesaButton, tipoReceitaButton,
            tipoServicoButton, localButton, motoristaButton, formaPagamentoButton, formularioButton;
    /**
     * dataLayout holds the two custom date buttons; the other two layouts are the "more filters"
     * button and the expanded area it reveals.
     */
    public LinearLayout dataLayout, maisFiltrosButtonLayout, maisFiltrosLayout;
    /**
     * All six switches share switchCheckedListener, attached in setupUi.
     */
    public RobotoSwitchCompat abastecimentoSwitch, despesaSwitch, receitaSwitch, servicoSwitch,
            percursoSwitch, checklistSwitch;
    /**
     * Wired to aplicarClickListener in setupUi.
     */
    public RobotoButton aplicarButton;
    // Database
    public OptionsProvider periodoFiltroDao;
    /**
     * Each DAO below is built in init and used in updateFilterFields to turn a stored id into a
     * display name.
     */
    public PostoCombustivelDAO postoCombustivelDao;
    public CombustivelDao combustivelDao;
    public TipoMotivoDAO tipoMotivoDao;
    public TipoDespesaDao tipoDespesaDao;
    public TipoServicoDAO tipoServicoDao;
    public TipoReceitaDAO tipoReceitaDao;
    public ColaboradorDao colaboradorDao;
    public FormaPagamentoDAO formaPagamentoDao;
    public FormularioDao formularioDao;
    public LocalDAO localDao;
    /**
     * Taken from the "id_veiculo" extra or saved state; saved again only when greater than zero.
     */
    public int idVeiculo;
    /**
     * When true, checkProVersion returns true without showing the PRO dialog.
     */
    public boolean dialogShown = false;

    // Period
    public final HistoricoFiltroClickListener periodoClickListener = new HistoricoFiltroClickListener(this, 9);
    // Mais filtros
    public final HistoricoFiltroClickListener maisFiltrosClickListener = new HistoricoFiltroClickListener(this, 10);
    // Switch
    public final CheckedChangeListener switchCheckedListener = new CheckedChangeListener(this, 1);
    // Fuel
    public final HistoricoFiltroClickListener combustivelClickListener = new HistoricoFiltroClickListener(this, 11);
    // Station
    public final HistoricoFiltroClickListener postoCombustivelClickListener = new HistoricoFiltroClickListener(this, 12);
    // Reason
    public final HistoricoFiltroClickListener tipoMotivoClickListener = new HistoricoFiltroClickListener(this, 13);
    // Expense Type
    public final HistoricoFiltroClickListener tipoDespesaClickListener = new HistoricoFiltroClickListener(this, 14);
    // Earning Type
    public final HistoricoFiltroClickListener tipoReceitaClickListener = new HistoricoFiltroClickListener(this, 0);
    // Service Type
    public final HistoricoFiltroClickListener tipoServicoClickListener = new HistoricoFiltroClickListener(this, 1);
    // Local
    public final HistoricoFiltroClickListener localClickListener = new HistoricoFiltroClickListener(this, 2);
    // Driver
    public final HistoricoFiltroClickListener motoristaClickListener = new HistoricoFiltroClickListener(this, 3);
    // Payment method
    public final HistoricoFiltroClickListener formaPagamentoClickListener = new HistoricoFiltroClickListener(this, 4);
    // Form
    public final HistoricoFiltroClickListener formularioClickListener = new HistoricoFiltroClickListener(this, 5);
    // Apply filter
    public final HistoricoFiltroClickListener aplicarClickListener = new HistoricoFiltroClickListener(this, 6);
    // Versao PRO dialog
    public final HistoricoFiltroDateListener proDialogListener = new HistoricoFiltroDateListener(this, 2);

    /**
     * Gate for PRO-only actions. Returns true when PRO is available or dialogShown is set.
     * Otherwise it shows the PRO dialog and returns false, so the caller should stop. The dialog
     * is shown through adManager when one exists; otherwise a VersaoProDialog is built directly.
     */
    public static boolean checkProVersion(HistoricoFiltroActivity historicoFiltro) {
        if (!TaskRequestQueue.isProAvailable(historicoFiltro.activity) && !historicoFiltro.dialogShown) {
            if (historicoFiltro.adManager != null) {
                historicoFiltro.adManager.showProDialog(historicoFiltro.screenName, 1, historicoFiltro.proDialogListener);
            } else {
                // Fallback when no AdManager was set up: it tracks the display event itself and
                // routes dismissal through a MultiTaskHandler tied to a new TaskRequestQueue.
                BaseActivity context = historicoFiltro.activity;
                MultiTaskHandler multiTaskHandler = new MultiTaskHandler(23, new TaskRequestQueue(context), historicoFiltro.screenName);
                Analytics.trackEvent(context, historicoFiltro.screenName, "Dialog Versao PRO", "Exibiu");
                AbstractDialog dialog = new VersaoProDialog(context, 1);
                // The dismiss listener is attached before show() so the handler receives the
                // dismissal.
                dialog.dismissListener = multiTaskHandler;
                dialog.show();
            }
            // Returning false after showing the dialog tells the caller the gated action must not
            // proceed.
            return false;
        }
        return true;
    }

    /**
     * Reads the same keys that onSaveInstanceState writes. A missing key leaves the field at its
     * current value, so a null filtro is later replaced with a default in refreshData.
     */
    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("filtro")) {
                filtro = savedInstanceState.getParcelable("filtro");
            }
            if (savedInstanceState.containsKey("id_veiculo")) {
                idVeiculo = savedInstanceState.getInt("id_veiculo");
            }
        }
    }

    /**
     * Redraws the expandable area and every optional picker from filtro. An id greater than zero
     * is looked up and its name shown. Zero or less clears the label. If the lookup returns null,
     * the button keeps whatever label it already had. Needs filtro non-null, the views bound in
     * setupUi and the DAOs built in init.
     */
    public final void updateFilterFields() {
        // The expand button and the expanded area are always given opposite visibility, so once
        // mostrarOutros is true the button disappears.
        maisFiltrosButtonLayout.setVisibility(filtro.mostrarOutros ? View.GONE : View.VISIBLE);
        maisFiltrosLayout.setVisibility(filtro.mostrarOutros ? View.VISIBLE : View.GONE);

        // Combustivel
        if (filtro.idCombustivel > 0) {
            // For example, idCombustivel 3 calls findByPrimaryKey(3), and that row's name becomes
            // the button value.
            CombustivelDTO combustivel = (CombustivelDTO) combustivelDao.findByPrimaryKey(filtro.idCombustivel);
            if (combustivel != null) {
                combustivelButton.setValor(combustivel.name);
            }
        } else {
            combustivelButton.setValor(null);
        }

        // Posto Combustivel
        if (filtro.idPostoCombustivel > 0) {
            PostoCombustivelDTO posto = (PostoCombustivelDTO) postoCombustivelDao.findByPrimaryKey(filtro.idPostoCombustivel);
            if (posto != null) {
                postoCombustivelButton.setValor(posto.nome);
            }
        } else {
            postoCombustivelButton.setValor(null);
        }

        // Tipo Motivo
        if (filtro.idTipoMotivo > 0) {
            TipoMotivoDTO tipoMotivo = (TipoMotivoDTO) tipoMotivoDao.findByPrimaryKey(filtro.idTipoMotivo);
            if (tipoMotivo != null) {
                tipoMotivoButton.setValor(tipoMotivo.nome);
            }
        } else {
            tipoMotivoButton.setValor(null);
        }

        // Tipo Despesa
        if (filtro.idTipoDespesa > 0) {
            TipoDespesaDTO tipoDespesa = (TipoDespesaDTO) tipoDespesaDao.findByPrimaryKey(filtro.idTipoDespesa);
            if (tipoDespesa != null) {
                tipoDespesaButton.setValor(tipoDespesa.nome);
            }
        } else {
            tipoDespesaButton.setValor(null);
        }

        // Local
        if (filtro.idLocal > 0) {
            LocalDTO localDTO = (LocalDTO) localDao.findByPrimaryKey(filtro.idLocal);
            if (localDTO != null) {
                localButton.setValor(localDTO.nome);
            }
        } else {
            localButton.setValor(null);
        }

        // Motorista
        if (filtro.idMotorista > 0) {
            ColaboradorDTO colaborador = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(filtro.idMotorista);
            if (colaborador != null) {
                // Drivers are shown by getFullName() rather than a single name field.
                motoristaButton.setValor(colaborador.getFullName());
            }
        } else {
            motoristaButton.setValor(null);
        }

        // Tipo Receita
        if (filtro.idTipoReceita > 0) {
            TipoReceitaDTO tipoReceita = (TipoReceitaDTO) tipoReceitaDao.findByPrimaryKey(filtro.idTipoReceita);
            if (tipoReceita != null) {
                tipoReceitaButton.setValor(tipoReceita.nome);
            }
        } else {
            tipoReceitaButton.setValor(null);
        }

        // Tipo Servico
        if (filtro.idTipoServico > 0) {
            TipoServicoDTO tipoServico = (TipoServicoDTO) tipoServicoDao.findByPrimaryKey(filtro.idTipoServico);
            if (tipoServico != null) {
                tipoServicoButton.setValor(tipoServico.nome);
            }
        } else {
            tipoServicoButton.setValor(null);
        }

        // Forma de pagamento
        if (filtro.idFormaPagamento > 0) {
            FormaPagamentoDTO formaPagamento = (FormaPagamentoDTO) formaPagamentoDao.findByPrimaryKey(filtro.idFormaPagamento);
            if (formaPagamento != null) {
                formaPagamentoButton.setValor(formaPagamento.nome);
            }
        } else {
            formaPagamentoButton.setValor(null);
        }

        // Formulario
        if (filtro.idFormulario > 0) {
            FormularioDTO formulario = (FormularioDTO) formularioDao.findByPrimaryKey(filtro.idFormulario);
            if (formulario != null) {
                formularioButton.setValor(formulario.titulo);
            }
        } else {
            formularioButton.setValor(null);
        }

        // Period 6 shows the custom date fields
        if (filtro.periodo == 6) {
            // Both dates are formatted for display. When another period is chosen, only the layout
            // is hidden; dataInicial and dataFinal stay in filtro untouched.
            dataLayout.setVisibility(View.VISIBLE);
            // Data inicial
            dataInicialButton.setValor(AppUtils.formatDate(activity, filtro.dataInicial));
            // Data final
            dataFinalButton.setValor(AppUtils.formatDate(activity, filtro.dataFinal));
        } else {
            dataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the layout, the result code resource and the screen name used in analytics events. It
     * also creates every DAO with this activity, and the DAOs must exist before refreshData or
     * updateFilterFields run.
     */
    @Override
    public final void init() {
        layoutId = R.layout.historico_filtro_activity;
        resultCode = R.string.filtro;
        screenName = "Historico Filtro";
        // periodoFiltroDao supplies period names by id in refreshData.
        periodoFiltroDao = new OptionsProvider(activity, 2);
        postoCombustivelDao = new PostoCombustivelDAO(activity);
        combustivelDao = new CombustivelDao(activity);
        tipoMotivoDao = new TipoMotivoDAO(activity);
        tipoDespesaDao = new TipoDespesaDao(activity);
        tipoServicoDao = new TipoServicoDAO(activity);
        tipoReceitaDao = new TipoReceitaDAO(activity);
        colaboradorDao = new ColaboradorDao(activity);
        formaPagamentoDao = new FormaPagamentoDAO(activity);
        formularioDao = new FormularioDao(activity);
        localDao = new LocalDAO(activity);
    }

    /**
     * requestCode and resultCode are not checked; the chosen field comes from the "search_tipo"
     * extra and the value from "search_item". For example, SEARCH_LOCAL with item id 5 sets
     * filtro.idLocal to 5. Only filtro changes here; button labels reflect it when
     * updateFilterFields next runs.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            SearchType tipo = (SearchType) intent.getSerializableExtra("search_tipo");
            Search item = intent.getParcelableExtra("search_item");
            // Without both extras there is nothing to apply, so the filter stays unchanged.
            if (tipo == null || item == null) {
                return;
            }

            // A SearchType not listed in this switch leaves the filter unchanged.
            switch (tipo) {
                case SEARCH_FORMULARIO:
                    filtro.idFormulario = item.id;
                    break;
                case SEARCH_COMBUSTIVEL:
                    filtro.idCombustivel = item.id;
                    break;
                case SEARCH_POSTO_COMBUSTIVEL:
                    filtro.idPostoCombustivel = item.id;
                    break;
                case SEARCH_FORMA_PAGAMENTO:
                    filtro.idFormaPagamento = item.id;
                    break;
                case SEARCH_PERIODO:
                    // The period goes through setPeriodo instead of a direct field write like the
                    // other cases.
                    filtro.setPeriodo(item.id);
                    break;
                case SEARCH_TIPO_MOTIVO:
                    filtro.idTipoMotivo = item.id;
                    break;
                case SEARCH_TIPO_DESPESA:
                    filtro.idTipoDespesa = item.id;
                    break;
                case SEARCH_TIPO_RECEITA:
                    filtro.idTipoReceita = item.id;
                    break;
                case SEARCH_TIPO_SERVICO:
                    filtro.idTipoServico = item.id;
                    break;
                case SEARCH_MOTORISTA:
                    filtro.idMotorista = item.id;
                    break;
                case SEARCH_LOCAL:
                    filtro.idLocal = item.id;
                    break;
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from stacking duplicate menu items.
        menu.clear();
        getMenuInflater().inflate(R.menu.limpar_filtro, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * "Clear filter" replaces filtro with a fresh default and returns it at once with RESULT_OK,
     * so clearing also applies and closes the screen. Other items go to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_limpar_filtro) {
            trackEvent(screenName, "Limpar Filtro", "Click");
            filtro = new FiltroHistoricoDTO();
            // The result intent comes from the base class; the new empty filter is added under the
            // same "filtro" key that onContentReady reads.
            Intent intent = createResultIntent();
            intent.putExtra("filtro", filtro);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves only meaningful values: a null filtro or an idVeiculo of zero or less is skipped, so
     * restoreState leaves those fields as they were.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            if (filtro != null) {
                outState.putParcelable("filtro", filtro);
            }

            if (idVeiculo > 0) {
                outState.putInt("id_veiculo", idVeiculo);
            }
        }
    }

    /**
     * Binds every view and attaches its listener. finish() when no vehicle id was given only
     * requests closing; the method still continues and binds the views below.
     */
    @Override
    public final void setupUi() {
        if (idVeiculo == DEFAULT_ID) {
            finish();
        }

        // periodoButton's label is set in refreshData from filtro.periodo.
        periodoButton = findViewById(R.id.fb_periodo);
        periodoButton.setOnClickListener(periodoClickListener);

        dataLayout = findViewById(R.id.ll_linha_form_data);

        // Data Inicial
        dataInicialButton = findViewById(R.id.fb_data_inicial);
        // The two date buttons get their own listener instances with distinct codes instead of
        // shared fields.
        dataInicialButton.setOnClickListener(new HistoricoFiltroClickListener(this, 7));
        // Data Final
        dataFinalButton = findViewById(R.id.fb_data_final);
        dataFinalButton.setOnClickListener(new HistoricoFiltroClickListener(this, 8));

        // Abastecimento
        abastecimentoSwitch = findViewById(R.id.sw_abastecimento);
        // The same listener instance handles all six switches.
        abastecimentoSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // Despesa
        despesaSwitch = findViewById(R.id.sw_despesa);
        despesaSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // Receita
        receitaSwitch = findViewById(R.id.sw_receita);
        receitaSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // Servicos
        servicoSwitch = findViewById(R.id.sw_servico);
        servicoSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // Percurso
        percursoSwitch = findViewById(R.id.sw_percurso);
        percursoSwitch.setOnCheckedChangeListener(switchCheckedListener);
        // Checklist
        checklistSwitch = findViewById(R.id.sw_checklist);
        checklistSwitch.setOnCheckedChangeListener(switchCheckedListener);

        // Botao mais filtros
        maisFiltrosButtonLayout = findViewById(R.id.ll_btn_mais_filtros);
        // Clicking this layout is handled by maisFiltrosClickListener; its visibility is set in
        // updateFilterFields from filtro.mostrarOutros.
        maisFiltrosButtonLayout.setOnClickListener(maisFiltrosClickListener);

        // Mais filtros layout
        maisFiltrosLayout = findViewById(R.id.ll_mais_filtro); // Mais filtro

        // Combustivel
        combustivelButton = findViewById(R.id.fb_combustivel);
        combustivelButton.setOnClickListener(combustivelClickListener);
        // Posto Combustivel
        postoCombustivelButton = findViewById(R.id.fb_posto_combustivel);
        postoCombustivelButton.setOnClickListener(postoCombustivelClickListener);
        // Tipo Despesa
        tipoDespesaButton = findViewById(R.id.fb_tipo_despesa);
        tipoDespesaButton.setOnClickListener(tipoDespesaClickListener);
        // Tipo Receita
        tipoReceitaButton = findViewById(R.id.fb_tipo_receita);
        tipoReceitaButton.setOnClickListener(tipoReceitaClickListener);
        // Tipo Servico
        tipoServicoButton = findViewById(R.id.fb_tipo_servico);
        tipoServicoButton.setOnClickListener(tipoServicoClickListener);
        // Tipo Motivo
        tipoMotivoButton = findViewById(R.id.fb_tipo_motivo);
        tipoMotivoButton.setOnClickListener(tipoMotivoClickListener);
        // Local
        localButton = findViewById(R.id.fb_local);
        localButton.setOnClickListener(localClickListener);
        // Motorista
        motoristaButton = findViewById(R.id.fb_motorista);
        motoristaButton.setOnClickListener(motoristaClickListener);
        // Forma Pagamento
        formaPagamentoButton = findViewById(R.id.fb_forma_pagamento);
        formaPagamentoButton.setOnClickListener(formaPagamentoClickListener);
        // Formulario
        formularioButton = findViewById(R.id.fb_formulario);
        formularioButton.setOnClickListener(formularioClickListener);

        aplicarButton = findViewById(R.id.btn_aplicar_filtro);
        aplicarButton.setOnClickListener(aplicarClickListener);
        // Window insets are applied to the apply button with the three given values.
        UiUtils.applyWindowInsets(activity, aplicarButton, 16, 16, 16);
    }

    /**
     * Guarantees a filter exists, then copies it into the views. A positive period id is looked up
     * and its name shown, and a period of zero or less clears the label. The switches are set from
     * the mostrar flags, and updateFilterFields fills in the rest.
     */
    @Override
    public final void refreshData() {
        if (filtro == null) {
            // Used when neither the intent nor saved state supplied a filter, so everything below
            // can read filtro safely.
            filtro = new FiltroHistoricoDTO();
        }

        // Periodo
        if (filtro.periodo > 0) {
            PeriodoFiltroDTO periodo = periodoFiltroDao.getPeriodoFiltro(filtro.periodo);
            periodoButton.setValor(periodo.nome);
        } else {
            periodoButton.setValor(null);
        }

        // STATUS PRINCIPAIS
        abastecimentoSwitch.setChecked(filtro.mostrarAbastecimentos);
        // setChecked fires the listener attached in setupUi whenever the checked state actually
        // changes.
        despesaSwitch.setChecked(filtro.mostrarDespesas);
        receitaSwitch.setChecked(filtro.mostrarReceitas);
        servicoSwitch.setChecked(filtro.mostrarServicos);
        percursoSwitch.setChecked(filtro.mostrarPercursos);
        checklistSwitch.setChecked(filtro.mostrarFormularios);

        // The optional pickers and date fields are redrawn last, after the period and switches.
        updateFilterFields();
    }

    /**
     * Reads the launch extras. Each extra is read only when present, so a missing one leaves the
     * current value in place. A missing "id_veiculo" keeps DEFAULT_ID unless restored state set
     * it.
     */
    @Override
    public final void onContentReady() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id_veiculo")) {
                idVeiculo = intent.getIntExtra("id_veiculo", DEFAULT_ID);
            }

            if (intent.hasExtra("filtro")) {
                // The filter arrives under the same "filtro" key used for saved state and for the
                // result.
                filtro = intent.getParcelableExtra("filtro");
            }
        }
    }

    /**
     * Ads are set up only without PRO. After the base setup, which the code assumes has created
     * adManager, it initializes the Mobile Ads SDK with the manager's host context. It then loads
     * a rewarded ad for the ad_premiado unit.
     */
    @Override
    public final void setupAds() {
        if (!TaskRequestQueue.isProAvailable(activity)) {
            super.setupAds();
            AdManager manager = adManager;
            Context context = manager.host;
            MobileAds.initialize(context);
            Activity adActivity = manager.activity;
            String adUnitId = context.getString(R.string.ad_premiado);
            AdRequest.Builder builder = new AdRequest.Builder();
            // The load runs asynchronously; the result or failure is delivered to the manager's
            // rewardedAdLoadCallback, not returned here.
            RewardedAd.load(adActivity, adUnitId, builder.build(), manager.rewardedAdLoadCallback);
        }
    }
}
