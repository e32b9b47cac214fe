/*
 * Drives the form for creating or editing a reminder for the current vehicle, held as a
 * LembreteDTO in the inherited registro. init picks the layout and DAOs. setupUi binds views and
 * listeners. refreshData loads or creates the record and calls fillForm, which rebuilds the
 * controls from registro and ends in refreshForecast. refreshForecast looks up the latest matching
 * expense or service to preview the next due odometer and date, and sets odometroInicialVisivel,
 * which validate reads later. onActivityResult writes picked type and period ids into registro,
 * and onBeforeSave copies typed field values back into it.
 */
package br.com.ixdavel.ctncar.activity;

import app.util2.AlertDialogBuilder;
import app.util2.MiscUtils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormSelector;
import br.com.ixdavel.ctncar.utils.RobotoCheckBox;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.google.android.material.textfield.TextInputLayout;
import app.util3.NumberFieldUtils;

import java.util.Calendar;
import java.util.Date;

import app.listeners.CadastroLembreteCheckListener;
import app.listeners.CadastroLembreteClickListener;
import app.listeners.CadastroLembreteListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.LembreteTextWatcher;

import app.util3.AppUtils;
import app.util3.DateRange;
import app.util3.SearchType;

/**
 * Nearly every method below casts the inherited registro to LembreteDTO, so registro must hold
 * that type before fillForm, refreshForecast, validate or onBeforeSave run; refreshData sets it
 * whenever a vehicle is loaded.
 */
public class CadastroLembreteActivity extends CadastroVeiculoBaseActivity
{

    public static final int DEFAULT_TIPO = 0;

    // Telas
    public RobotoEditText etObservacao;

    // Caixa Tipo
    public FormSelector fsDespesaServico;
    /**
     * Shows the name of the chosen expense or service type; fillForm switches its label between
     * the two according to registro.tipo.
     */
    public FormButton fbTipos;

    // Caixa Distancia
    public RobotoCheckBox cbDistancia;
    public TextInputLayout tiOdometro;
    /**
     * Holds a meaning that depends on the mode: in single mode it is the target odometer reading,
     * and in repeat mode it is the distance between repetitions. onBeforeSave writes it to
     * odometro or repetirDistancia to match.
     */
    public RobotoEditText etOdometro;

    // Caixa Periodo
    public RobotoCheckBox cbPeriodo;
    public TextInputLayout tiQuantidade;
    public FormButton fbDataTempo;
    /**
     * Mirrors registro.unicoRepetir; true selects single mode and false selects repeat mode
     * throughout fillForm, refreshForecast, validate and onBeforeSave.
     */
    public FormSelector fsUnicoRepetir;
    public RobotoEditText etQuantidade;
    public RobotoTextView tvUltimoOdometro;
    public LinearLayout llLinhaFormOdometroInicial;
    /**
     * Used only in repeat mode, where its value is saved into registro.odometro as the starting
     * reading.
     */
    public RobotoEditText etOdometroInicial;

    /**
     * Start-date button for repeat mode; it shows registro.data and is visible only when
     * refreshForecast finds no earlier expense or service to start from.
     */
    public FormButton fbDataInicial;
    // Caixa previsão
    public LinearLayout llPrevisaoProximoLembrete;
    public LinearLayout llLinhaPrevOdometro;
    public RobotoTextView tvPrevisaoDespesaServico;
    public RobotoTextView tvPrevisaoOdometro;
    public LinearLayout llLinhaPrevData;
    public RobotoTextView tvPrevisaoData;

    // Dados
    public TipoDespesaDao tipoDespesaDao;
    public TipoServicoDAO tipoServicoDao;
    /**
     * Set to true only by refreshForecast, in repeat mode with a chosen type and a nonzero
     * interval, when no earlier expense or service exists. validate then demands the initial
     * odometer and date. The value stays as it was until refreshForecast runs again.
     */
    public boolean odometroInicialVisivel = false;

    // Listeners
    public final LembreteTextWatcher odometroWatcher = new LembreteTextWatcher(this, 0);
    public final LembreteTextWatcher quantidadeWatcher = new LembreteTextWatcher(this, 1);
    public final CadastroLembreteClickListener tiposClickListener = new CadastroLembreteClickListener(this, 0);

    
    @Override
    public final void init()
    {
        // Only stores configuration and creates DAOs. No views exist yet, so nothing here may
        // touch the layout.
        this.layoutId = R.layout.cadastro_lembrete_activity;
        this.resultCode = R.string.lembrete;
        this.defaultColor = R.color.ab_lembrete;

        this.screenName = "Cadastro de Lembrete";
        // The veiculoDao field gets a LembreteDAO here, and refreshData uses it to load the
        // reminder by registroId.
        this.veiculoDao = new LembreteDAO(activity);

        this.tipoDespesaDao = new TipoDespesaDao(activity);
        this.tipoServicoDao = new TipoServicoDAO(activity);
    }


    

    @Override
    public final void setupUi()
    {
        // verifica se veiculo foi carregado do banco
        if (veiculo == null)
        {
            finishWithResult();
            return;
        }


        // caixa despesa/serviço
        this.fsDespesaServico = findViewById(R.id.fs_despesa_servico);
        fsDespesaServico.setCallbacks(new CadastroLembreteListener(this, 1));

        // caixa tipo
        this.fbTipos = findViewById(R.id.fb_tipos);
        this.fbTipos.setOnClickListener(tiposClickListener);

        this.fsUnicoRepetir = findViewById(R.id.fs_unico_repetir);
        this.fsUnicoRepetir.setCallbacks(new CadastroLembreteListener(this, 2));

        // caixa distância
        this.cbDistancia = findViewById(R.id.cb_distancia);
        // The checkbox text and the two odometer suffixes come from the vehicle's distance unit,
        // so every distance on the form uses the same unit.
        cbDistancia.setText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        cbDistancia.setOnCheckedChangeListener(new CadastroLembreteCheckListener(this, 0));

        this.tiOdometro = findViewById(R.id.ti_odometro);
        this.etOdometro = findViewById(R.id.et_odometro);
        etOdometro.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        etOdometro.addTextChangedListener(odometroWatcher);

        // caixa período
        this.cbPeriodo = findViewById(R.id.cb_periodo);
        cbPeriodo.setOnCheckedChangeListener(new CadastroLembreteCheckListener(this, 1));


        this.tiQuantidade = findViewById(R.id.ti_quantidade);
        this.etQuantidade = findViewById(R.id.et_quantidade);
        etQuantidade.addTextChangedListener(quantidadeWatcher);


        // No click listener is set here. fillForm attaches one per mode: a date listener in single
        // mode, periodoClickListener in repeat mode, or none when the period box is unchecked.
        this.fbDataTempo = findViewById(R.id.fb_data_tempo);

        this.llLinhaFormOdometroInicial = findViewById(R.id.ll_linha_form_odometro_inicial);
        this.etOdometroInicial = findViewById(R.id.et_odometro_inicial);
        etOdometroInicial.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        this.tvUltimoOdometro = findViewById(R.id.tv_ultimo_odometro);

        this.fbDataInicial = findViewById(R.id.fb_data_inicial);
        fbDataInicial.setOnClickListener(new CadastroLembreteClickListener(this, 1));

        // Outros
        etObservacao = findViewById(R.id.et_observacao);

        // Caixa de previsão
        this.llPrevisaoProximoLembrete = findViewById(R.id.LL_PrevisaoProximoLembrete);
        this.tvPrevisaoDespesaServico = findViewById(R.id.TV_PrevisaoDespesaServico);
        this.llLinhaPrevOdometro = findViewById(R.id.LL_LinhaPrevOdometro);
        this.llLinhaPrevData = findViewById(R.id.LL_LinhaPrevData);

        RobotoTextView tvTituloPrevOdometro = findViewById(R.id.TV_TituloPrevOdometro);
        // The title of the forecast odometer line also follows the vehicle's distance unit.
        tvTituloPrevOdometro.setText(AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia()));

        this.tvPrevisaoOdometro = findViewById(R.id.TV_PrevisaoOdometro);
        this.tvPrevisaoData = findViewById(R.id.TV_PrevisaoData);

    }

    
    @Override
    public final void refreshData()
    {
        if(veiculo == null) return;

        // pega o registro para edição
        if (registroId == 0 && registro == null)
        {
            registro = new LembreteDTO(activity);
        }
        else
        {
            if (registro != null)
            {
                // já possui um item da activity anterior
            }
            else
            {
                // carrega um registro inicial
                registro = veiculoDao.findByPrimaryKey(this.registroId);
            }

            etObservacao.setText(((LembreteDTO) registro).observacao);
        }

        

        // preenche o formulário
        fillForm();
        
        // ****** NOTIFICACAO
        AppUtils.checkPermission(activity, 2, true, R.string.permissao_notificacao_descricao);

    }
    
    /**
     * Rebuilds every control from registro without reading the views, so any typed value not yet
     * copied by onBeforeSave is overwritten. It ends by calling refreshForecast.
     */
    public final void fillForm()
    {
        // checks
        cbDistancia.setChecked(((LembreteDTO) registro).temValor);
        cbPeriodo.setChecked(((LembreteDTO) registro).temData);

        // caixa despesa servico
        fsDespesaServico
                .setIcone(((LembreteDTO) registro).tipo ? R.drawable.ic_form_despesa : R.drawable.ic_form_servico);
        this.fsDespesaServico.setValor(((LembreteDTO) registro).tipo);

        // caixa tipo
        fbTipos.setLabel(((LembreteDTO) registro).tipo ? R.string.tipo_despesa : R.string.tipo_servico);

        if(((LembreteDTO) registro).tipo)
        {
            // An id of 0 or less clears the button. A positive id whose row is not found leaves
            // the button's previous text in place.
            if (((LembreteDTO) registro).idTipoDespesa > 0)
            {
                TipoDespesaDTO tmp = (TipoDespesaDTO) tipoDespesaDao.findByPrimaryKey(((LembreteDTO) registro).idTipoDespesa);
                if (tmp != null)
                {
                    fbTipos.setValor(tmp.nome);
                }
            }
            else
            {
                fbTipos.setValor(null);
            }
        }
        else
        {
            if (((LembreteDTO) registro).idTipoServico > 0)
            {
                TipoServicoDTO tmp = (TipoServicoDTO) tipoServicoDao.findByPrimaryKey(((LembreteDTO) registro).idTipoServico);
                if (tmp != null)
                {
                    fbTipos.setValor(tmp.nome);
                }
            }
            else
            {
                fbTipos.setValor(null);
            }
        }

        // unico/repetir
        fsUnicoRepetir.setValor(((LembreteDTO) registro).unicoRepetir);

        // Odometro e Quantidade
        if (((LembreteDTO) registro).unicoRepetir)
        {
            tiOdometro.setHint(getString(R.string.odometro));
            tiQuantidade.setVisibility(View.GONE);
            tvUltimoOdometro.setVisibility(View.GONE);


            if (((LembreteDTO) registro).temValor)
            {
                tiOdometro.setEnabled(true);
                final double odometro = ((LembreteDTO) registro).odometro;
                if (odometro > 0)
                {
                    etOdometro.setText(AppUtils.formatOdometro(activity, odometro, veiculo.getUnidadeDistancia()));
                }
                else
                {
                    etOdometro.setText(null);
                }

            }
            else
            {
                tiOdometro.setEnabled(false);
                etOdometro.setText(null);
            }

            // Data
            cbPeriodo.setText(R.string.data);
            fbDataTempo.setLabel(R.string.data);

            if (((LembreteDTO) registro).temData)
            {
                // Checking the date box with no date yet sets registro.data to the current time,
                // so the record changes, not just the view.
                if (((LembreteDTO) registro).data == null)
                {
                    ((LembreteDTO) registro).data = new Date();
                }
                fbDataTempo.setEnabled(true);
                fbDataTempo.setValor(AppUtils.formatDate(activity, ((LembreteDTO) registro).data));
                fbDataTempo.setOnClickListener(new CadastroLembreteClickListener(this, 2));
            }
            else
            {
                fbDataTempo.setEnabled(false);
                fbDataTempo.setOnClickListener(null);
                fbDataTempo.setValor(null);
            }
        }
        else
        {
            tiOdometro.setHint(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
            tiQuantidade.setVisibility(View.VISIBLE);

            if (((LembreteDTO) registro).temValor)
            {
                tiOdometro.setEnabled(true);
                final double odometro = ((LembreteDTO) registro).repetirDistancia;
                if (odometro > 0)
                {
                    etOdometro.setText(AppUtils.formatOdometro(activity, odometro, veiculo.getUnidadeDistancia()));
                }
                else
                {
                    etOdometro.setText(null);
                }

                // Odometro Inicial
                final double odometroInicial = ((LembreteDTO) registro).odometro;

                if (odometroInicial > 0)
                {
                    etOdometroInicial.setText(AppUtils.formatOdometro(activity, odometroInicial, veiculo.getUnidadeDistancia()));
                }
                else
                {
                    etOdometroInicial.setText(null);
                }

                // The vehicle's last odometer comes from AppUtils.getCoefficient. The hint line
                // under the field is shown only when that value is above 0.
                final double ultimoOdometro = AppUtils.getCoefficient(activity, idVeiculo);
                tvUltimoOdometro.setText(AppUtils.getLastOdometroText(activity, ultimoOdometro, veiculo.getUnidadeDistancia()));
                tvUltimoOdometro.setVisibility((ultimoOdometro > 0) ? View.VISIBLE : View.GONE);
            }
            else
            {
                tiOdometro.setEnabled(false);
                etOdometro.setText(null);

                tvUltimoOdometro.setVisibility(View.GONE);
            }

            // tempo
            cbPeriodo.setText(R.string.tempo);
            fbDataTempo.setLabel(R.string.periodo);

            if (((LembreteDTO) registro).temData)
            {
                tiQuantidade.setEnabled(true);
                final int quantidade = ((LembreteDTO) registro).repetirTempo;
                if (quantidade > 0)
                {
                    etQuantidade.setText(quantidade > 0 ? String.valueOf(quantidade) : "");
                }
                else
                {
                    etQuantidade.setText(null);
                }

                fbDataTempo.setEnabled(true);
                fbDataTempo.setOnClickListener(periodoClickListener);

                final int idPeriodo = ((LembreteDTO) registro).periodo;

                // Period ids map to descriptions through OptionsProvider. An id of 0 means no
                // period is chosen yet, so the button is left blank.
                if (idPeriodo > 0)
                {
                    OptionsProvider optionsProvider = new OptionsProvider(activity, 1);
                    optionsProvider.getPeriodo(idPeriodo);
                    fbDataTempo.setValor(optionsProvider.getPeriodo(((LembreteDTO) registro).periodo).descricao);
                }
                else
                {
                    fbDataTempo.setValor(null);
                }
            }
            else
            {
                // Only the controls are disabled here; the text already in etQuantidade is left as
                // is.
                tiQuantidade.setEnabled(false);
                fbDataTempo.setEnabled(false);
                fbDataTempo.setOnClickListener(null);
                fbDataTempo.setValor(null);
            }
        }

        // Called last so the forecast sees the values just set, including a date defaulted above.
        refreshForecast();
    }

    /**
     * In repeat mode, picks one of three layouts: the forecast panel, the initial odometer/date
     * fields, or neither. Single mode hides all of them and clears odometroInicialVisivel.
     */
    public final void refreshForecast()
    {
        boolean hasOdometro = false;
        boolean hasData = false;

        if(!((LembreteDTO) registro).unicoRepetir)
        {
            // An interval counts only when its box is checked and its value is positive, and the
            // time interval also needs a period. For example, temData true, repetirTempo 6 and
            // periodo 0 leave timeInterval at 0.
            double distanceInterval = 0;
            if(((LembreteDTO) registro).temValor && ((LembreteDTO) registro).repetirDistancia > 0) distanceInterval = ((LembreteDTO) registro).repetirDistancia;
            int timeInterval = 0;
            if(((LembreteDTO) registro).temData && ((LembreteDTO) registro).repetirTempo > 0 && ((LembreteDTO) registro).periodo > 0) timeInterval = ((LembreteDTO) registro).repetirTempo;

            if(distanceInterval != 0 || timeInterval != 0)
            {
                double previousOdometro = 0;
                Date previousDate = null;

                // The lookup runs only when a type id for the current tipo is set. With no type
                // chosen, everything is hidden and the method returns early, leaving
                // odometroInicialVisivel unchanged.
                if(((LembreteDTO) registro).tipo && ((LembreteDTO) registro).idTipoDespesa > 0)
                {
                    final DespesaDTO despesa = getLastDespesa(activity, idVeiculo, ((LembreteDTO) registro).idTipoDespesa);
                    if(despesa != null)
                    {
                        // A found record sets both flags together, so the forecast branch runs
                        // even if that record's odometer is 0 or its date is null. The inner
                        // checks then hide whichever line lacks data.
                        hasData = true;
                        hasOdometro = true;
                        previousOdometro = despesa.odometro;
                        previousDate = despesa.data;

                        tvPrevisaoDespesaServico.setText(R.string.previsao_lembrete_base_despesa);
                    }
                }
                else if (!((LembreteDTO) registro).tipo && ((LembreteDTO) registro).idTipoServico > 0)
                {
                    final ServicoDTO servico = getLastServico(activity, idVeiculo, ((LembreteDTO) registro).idTipoServico);
                    if(servico != null)
                    {
                        hasData = true;
                        hasOdometro = true;
                        previousOdometro = servico.odometro;
                        previousDate = servico.data;

                        tvPrevisaoDespesaServico.setText(R.string.previsao_lembrete_base_servico);
                    }
                }
                else
                {
                    llPrevisaoProximoLembrete.setVisibility(View.GONE);
                    llLinhaFormOdometroInicial.setVisibility(View.GONE);
                    fbDataInicial.setVisibility(View.GONE);
                    return;
                }

                if(hasData || hasOdometro) // caso a despesa ou servico anterior exista...
                {
                    // An earlier record supplies the starting point, so the initial fields are
                    // hidden and validate skips their checks.
                    llLinhaFormOdometroInicial.setVisibility(View.GONE);
                    fbDataInicial.setVisibility(View.GONE);
                    odometroInicialVisivel = false;
                    llPrevisaoProximoLembrete.setVisibility(View.VISIBLE);

                    if (hasOdometro && previousOdometro > 0 && distanceInterval > 0)
                    {
                        llLinhaPrevOdometro.setVisibility(View.VISIBLE);
                        // The next due reading is the last reading plus the interval. For example,
                        // a last service at 45000 with repetirDistancia 10000 gives 55000.
                        final double nextOdometro = previousOdometro + distanceInterval;
                        tvPrevisaoOdometro.setText(AppUtils.formatDistance(activity, nextOdometro, veiculo.getUnidadeDistancia()));
                    }
                    else
                    {
                        llLinhaPrevOdometro.setVisibility(View.GONE);
                    }

                    if (hasData && previousDate != null && timeInterval > 0 && ((LembreteDTO) registro).periodo > 0)
                    {

                        llLinhaPrevData.setVisibility(View.VISIBLE);
                        // periodo 1 adds days, 3 adds years, and any other positive value falls to
                        // the default and adds months. For example, timeInterval 6 with periodo 2
                        // lands six calendar months after the previous date.
                        switch (((LembreteDTO) registro).periodo)
                        {
                            case 1:
                                final Date nextDatePeriodoDias = AppUtils.addToDate(previousDate, Calendar.DAY_OF_MONTH, timeInterval);
                                tvPrevisaoData.setText(AppUtils.formatDate(activity, nextDatePeriodoDias));
                                break;
                            case 3:
                                final Date nextDatePeriodoAnos = AppUtils.addToDate(previousDate, Calendar.YEAR, timeInterval);
                                tvPrevisaoData.setText(AppUtils.formatDate(activity, nextDatePeriodoAnos));
                                break;
                            default:
                                final Date nextDatePeriodoMeses = AppUtils.addToDate(previousDate, Calendar.MONTH, timeInterval);
                                tvPrevisaoData.setText(AppUtils.formatDate(activity, nextDatePeriodoMeses));
                                break;
                        }
                    }
                    else
                    {
                        llLinhaPrevData.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // No earlier record exists, so the user must give a starting point. Each
                    // initial control is shown only if its own interval is active.
                    odometroInicialVisivel = true;
                    llPrevisaoProximoLembrete.setVisibility(View.GONE);

                    if(((LembreteDTO) registro).temValor && distanceInterval > 0)
                    {
                        llLinhaFormOdometroInicial.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        llLinhaFormOdometroInicial.setVisibility(View.GONE);
                    }
                    if(((LembreteDTO) registro).temData && timeInterval > 0)
                    {
                        fbDataInicial.setVisibility(View.VISIBLE);
                        // As in fillForm, a missing start date becomes the current time on the
                        // record itself.
                        if(((LembreteDTO) registro).data == null) ((LembreteDTO) registro).data = new Date();
                        fbDataInicial.setValor(AppUtils.formatDate(activity, ((LembreteDTO) registro).data));
                    }
                    else
                    {
                        fbDataInicial.setVisibility(View.GONE);
                    }

                }
            }
            else
            {
                // Both intervals are zero, so there is nothing to forecast or start from.
                // odometroInicialVisivel keeps its earlier value.
                llPrevisaoProximoLembrete.setVisibility(View.GONE);
                llLinhaFormOdometroInicial.setVisibility(View.GONE);
                fbDataInicial.setVisibility(View.GONE);
            }
        }
        else
        {
            odometroInicialVisivel = false;
            llPrevisaoProximoLembrete.setVisibility(View.GONE);
            llLinhaFormOdometroInicial.setVisibility(View.GONE);
            fbDataInicial.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the most recent expense of the given type for the vehicle. It sorts by D.Data
     * descending, reads only the first row, and returns null when there are no rows or an
     * SQLException is logged.
     */
    private DespesaDTO getLastDespesa(Context context, int idVeiculo, int idTipoDespesa)
    {
        DespesaDTO result = null;

        try
        {
            final SQLiteDatabase db = DatabaseManager.getDatabase(context);
            final String query = " SELECT"
                    + "     D.*"
                    + " FROM"
                    + "     TbDespesa D"
                    + " INNER JOIN"
                    + "     TbDespesaTipoDespesa DT ON D.IdDespesa = DT.IdDespesa"
                    + " WHERE"
                    + "     D.IdVeiculo = ? AND"
                    + "     DT.IdTipoDespesa = ?"
                    + " ORDER BY"
                    + "     D.Data DESC";

            final String[] values = {String.valueOf(idVeiculo), String.valueOf(idTipoDespesa)};
            final Cursor c = db.rawQuery(query, values);

            // getCount is checked before moveToFirst, so an empty result returns null without
            // reading a row. Both branches close the cursor.
            if (c.getCount() > 0)
            {
                c.moveToFirst();
                result = new DespesaDTO(context);
                result.readCursor(c);
                c.close();
            }
            else
            {
                c.close();
            }
        }
        catch (final SQLException e)
        {
            AppUtils.logError(context, "E000054", e);
            result = null;
        }

        return result;
    }

    /**
     * Same lookup as getLastDespesa, over services joined to their service types. It logs under
     * the same error code string.
     */
    private ServicoDTO getLastServico(Context context, int idVeiculo, int idTipoServico)
    {
        ServicoDTO result = null;

        try
        {
            final SQLiteDatabase db = DatabaseManager.getDatabase(context);
            final String query = " SELECT"
                    + "     S.*"
                    + " FROM"
                    + "     TbServico S"
                    + " INNER JOIN"
                    + "     TbServicoTipoServico ST ON S.IdServico = ST.IdServico"
                    + " WHERE"
                    + "     S.IdVeiculo = ? AND"
                    + "     ST.IdTipoServico = ?"
                    + " ORDER BY"
                    + "     S.Data DESC";

            final String[] values = {String.valueOf(idVeiculo), String.valueOf(idTipoServico)};
            final Cursor c = db.rawQuery(query, values);

            if (c.getCount() > 0)
            {
                c.moveToFirst();
                result = new ServicoDTO(context);
                result.readCursor(c);
                c.close();
            }
            else
            {
                c.close();
            }
        }
        catch (final SQLException e)
        {
            AppUtils.logError(context, "E000054", e);
            result = null;
        }

        return result;
    }

    
    @Override
    public final void onBeforeSave()
    {
        ((LembreteDTO) registro).idVeiculo = idVeiculo;

        // Only the id that matches tipo is kept. For example, tipo true with idTipoDespesa 4 and
        // idTipoServico 7 saves 4 and clears the service id.
        if (((LembreteDTO) registro).tipo)
        {
            ((LembreteDTO) registro).idTipoServico = 0;
        }
        else
        {
            ((LembreteDTO) registro).idTipoDespesa = 0;
        }


        // Parsed once here; where the value is stored depends on the mode below.
        final double odometro = NumberFieldUtils.getDouble(etOdometro);

        // Single mode: the typed reading becomes the target odometer, and every repeat field is
        // zeroed so no interval or period is left on the record.
        if(((LembreteDTO) registro).unicoRepetir)
        {
            ((LembreteDTO) registro).odometro = odometro;
            ((LembreteDTO) registro).repetirDistancia = 0;
            ((LembreteDTO) registro).periodo = 0;
            ((LembreteDTO) registro).repetirTempo = 0;
        }
        else
        {

            // Repeat mode: odometro takes the initial field even when its row is hidden, so it
            // keeps whatever fillForm loaded. periodo is not touched here; onActivityResult sets
            // it.
            final double odometroInicial = NumberFieldUtils.getDouble(etOdometroInicial);

            ((LembreteDTO) registro).odometro = odometroInicial;
            ((LembreteDTO) registro).repetirDistancia = odometro;

            final int quantidade = AppUtils.parseIntSafe(activity, etQuantidade.getText().toString());
            ((LembreteDTO) registro).repetirTempo = quantidade;
        }

        ((LembreteDTO) registro).observacao = etObservacao.getText().toString();
    }

    /**
     * Stops at the first failing check, shows its message and returns false. It reads flags, ids,
     * data and periodo from registro, but the numbers from the views.
     */
    @Override
    public final boolean validate()
    {
        //caixa tipo
        if(((LembreteDTO)registro).tipo)
        {
            // The type ids are set only through onActivityResult, so 0 means the user never picked
            // a type.
            if(((LembreteDTO) registro).idTipoDespesa == 0)
            {
                showFieldErrorRes(R.string.tipo_despesa, R.id.fb_tipos);
                return false;
            }
        }
        else
        {
            if(((LembreteDTO) registro).idTipoServico == 0)
            {
                showFieldErrorRes(R.string.tipo_servico, R.id.fb_tipos);
                return false;
            }
        }

        // caixa distancia e periodo
        if (!((LembreteDTO) registro).temValor && !((LembreteDTO) registro).temData)
        {
            // At least one of distance or period must be checked; with neither checked, saving is
            // refused.
            fromIndex(R.string.selecione);
            clearError(R.id.ll_linha_form_distancia);
            clearError(R.id.ll_linha_form_periodo);
            return false;
        }


        if(((LembreteDTO) registro).unicoRepetir)
        {
            if(((LembreteDTO) registro).temValor)
            {
                final double odometro = NumberFieldUtils.getDouble(etOdometro);

                // Rejects zero and negative readings, and the next block also rejects a reading
                // below the vehicle's last known one.
                if (!(odometro > 0))
                {
                    showFieldError(R.id.ll_linha_form_distancia, AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia()));
                    return false;
                }

                final double ultimo = AppUtils.getCoefficient(activity, idVeiculo);

                // The comparison runs only when a last reading is known, that is, above 0.
                if(ultimo > 0)
                {
                    if (odometro < ultimo)
                    {
                        showFieldWarning(R.string.erro_odometro, R.id.ll_linha_form_distancia);
                        return false;
                    }
                }
            }

            if(((LembreteDTO) registro).temData)
            {
                if(((LembreteDTO) registro).data == null)
                {
                    showFieldErrorRes(R.string.data, R.id.ll_linha_form_periodo);
                    return false;
                }
                else
                {
                    Date ultima = null;

                    // The reminder date must fall strictly after the end of the vehicle's odometer
                    // range and strictly after now. Date.compareTo returns 1 only for a later
                    // instant, so an equal time also fails.
                    DateRange range = new VeiculoDao(activity).getOdometerRange(idVeiculo);
                    if(range != null && range.endDate != null)
                    {
                        ultima = range.endDate;
                    }

                    if(ultima != null && ((LembreteDTO) registro).data.compareTo(ultima) != 1)
                    {
                        showFieldWarning(R.string.erro_data, R.id.ll_linha_form_periodo);
                        return false;
                    }

                    final Date now = new Date();
                    if(((LembreteDTO) registro).data.compareTo(now) != 1)
                    {
                        showFieldWarning(R.string.erro_data_hoje, R.id.ll_linha_form_periodo);
                        return false;
                    }
                }
            }
        }
        else
        {

            if(((LembreteDTO) registro).temValor)
            {
                final double odometro = NumberFieldUtils.getDouble(etOdometro);

                if (odometro == 0)
                {
                    showFieldError(R.id.ll_linha_form_distancia, MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
                    return false;
                }
            }

            if(((LembreteDTO) registro).temData)
            {
                // In repeat mode the period needs both a nonzero quantity and a chosen period id
                // before saving.
                final int quantidade = AppUtils.parseIntSafe(activity, etQuantidade.getText().toString());

                if(quantidade == 0)
                {
                    showFieldErrorRes(R.string.quantidade, R.id.ll_linha_form_periodo);
                    return false;
                }

                if(((LembreteDTO) registro).periodo == 0)
                {
                    showFieldErrorRes(R.string.periodo, R.id.ll_linha_form_periodo);
                    return false;
                }
            }

            // Initial-value checks apply only when refreshForecast found no prior expense or
            // service. Otherwise that record is the starting point and these fields are hidden.
            if(odometroInicialVisivel) //qnd ao adicionar e nao achar o servico ou despesa anterior
            {
                if(((LembreteDTO) registro).temValor)
                {
                    final double odometroInicial = NumberFieldUtils.getDouble(etOdometroInicial);

                    if (!(odometroInicial > 0))
                    {
                        showFieldErrorRes(R.string.odometro_inicial, R.id.ll_linha_form_odometro_inicial);
                        return false;
                    }

                    // Same floor as single mode: the starting reading may not be below the last
                    // known odometer.
                    final double ultimo = AppUtils.getCoefficient(activity, idVeiculo);

                    if(ultimo > 0)
                    {
                        if (odometroInicial < ultimo)
                        {
                            showFieldWarning(R.string.erro_odometro, R.id.ll_linha_form_odometro_inicial);
                            return false;
                        }
                    }
                }

                if(((LembreteDTO) registro).temData)
                {
                    if(((LembreteDTO) registro).data == null)
                    {
                        showFieldErrorRes(R.string.data_inicial, R.id.fb_data_inicial);
                        return false;
                    }
                    else
                    {
                        Date ultima = null;

                        // Same date rule as single mode, now reported on the start-date button.
                        DateRange range = new VeiculoDao(activity).getOdometerRange(idVeiculo);
                        if(range != null && range.endDate != null)
                        {
                            ultima = range.endDate;
                        }

                        if(ultima != null && ((LembreteDTO) registro).data.compareTo(ultima) != 1)
                        {
                            showFieldWarning(R.string.erro_data, R.id.fb_data_inicial);
                            return false;
                        }

                        final Date now = new Date();
                        if(((LembreteDTO) registro).data.compareTo(now) != 1)
                        {
                            showFieldWarning(R.string.erro_data_hoje, R.id.fb_data_inicial);
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }
    
 
     @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // The base class handles the result first; this override then reads the search extras.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null)
        {
            // The switch uses the SearchType ordinal, so reordering that enum's constants changes
            // which case runs.
            final SearchType searchType = (SearchType) data.getSerializableExtra("search_tipo");
            final Search dialogItem = data.getParcelableExtra("search_item");
            if (searchType != null)
            {
                switch (searchType.ordinal())
                {
                    // Picking an expense type clears the service id and the reverse case clears
                    // the expense id, keeping the pair exclusive as onBeforeSave does. The form
                    // itself is not refreshed here.
                    case 5:
                        if (dialogItem != null)
                        {
                            ((LembreteDTO)registro).idTipoDespesa = dialogItem.id;
                            ((LembreteDTO)registro).idTipoServico = 0;
                        }
                        break;

                    case 8:
                        if (dialogItem != null)
                        {
                            ((LembreteDTO)registro).idTipoDespesa = 0;
                            ((LembreteDTO)registro).idTipoServico = dialogItem.id;
                        }
                        break;

                    // Stores the picked period id, which fillForm turns into a description through
                    // OptionsProvider.
                    case 17:
                        if (dialogItem != null)
                        {
                            ((LembreteDTO)registro).periodo = dialogItem.id;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    

    /*
     * LISTENERS
     */
 
     
 // Periodo
    public final CadastroLembreteClickListener periodoClickListener = new CadastroLembreteClickListener(this, 3);



    /*
     * DIALOGOS
     */

    /**
     * Exibe um dialogo para seleção de data do lembrete
     */
    public final void showDatePicker()
    {
        // Copies the typed values into registro first, so the dialog starts from the current
        // registro.data and anything that later rebuilds the form from registro keeps them.
        this.onBeforeSave();
        try
        {
            // The soft keyboard is dismissed using the observation field's window token before the
            // dialog appears.
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etObservacao.getWindowToken(), 0);

            // The theme and callback are set before show. Any exception here is logged, and no
            // dialog is shown.
            final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, ((LembreteDTO)registro).data, 3);
            dialog.theme = R.style.dialog_theme_lembrete;
            dialog.callback = new CadastroLembreteListener(this, 0);
            dialog.show();
        }
        catch (final Exception e)
        {
            AppUtils.logError(activity, "E000305", e);
        }
    }

}
