/*
 * Form for recording a trip (PercursoDTO) of the current vehicle: start and end odometer, dates
 * and times, origin, destination, reason type, driver, value per distance, note and an attached
 * file. refreshData builds a new record with defaults taken from the vehicle's latest trip, or
 * loads an existing one, then fills the form from registro. onBeforeSave copies the editable
 * fields back into registro; refreshData also calls it so the total value shown reflects the
 * current fields. The picker buttons use PercursoClickListener, and their results come back
 * through onActivityResult, which stores only the chosen ids. validate checks the fields in a
 * fixed order, and save persists the attached file before the record.
 */
package br.com.ixdavel.ctncar.activity;

import app.util2.MiscUtils;

import android.content.Intent;
import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import androidx.annotation.NonNull;

import app.listeners.PostSaveCallback;
import com.google.android.material.textfield.TextInputLayout;
import app.util3.NumberFieldUtils;

import java.util.Calendar;
import java.util.Date;

import app.listeners.DeleteRecordListener;
import app.listeners.ViewFocusListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.PercursoClickListener;

import app.tasks.TaskRequestQueue;

import app.util3.PlanFeatures;
import app.util3.SearchType;
import app.util3.AppUtils;

import app.callbacks.SaveCallback;

/**
 * Activity para cadastro de percurso
 */
public class CadastroPercursoActivity extends CadastroVeiculoBaseActivity {
    public static final int REQUEST_CODE = 0;
    //region OBJETOS GLOBAIS
    //region UI
    public FormFileButton ffbArquivo;
    /**
     * Shows the last odometer text only when the vehicle coefficient is above 0.
     */
    public RobotoTextView tvUltimoOdometro;
    public RobotoEditText etOdometroInicial;
    public RobotoEditText etOdometroFinal;
    /**
     * Optional value per distance unit; it is one of the fields onBeforeSave copies before the
     * total value is computed.
     */
    public RobotoEditText etValorDistancia;
    /**
     * Displays registro.getValorPercurso(), formatted as currency at the end of refreshData.
     */
    public RobotoEditText etValorTotal;
    public RobotoEditText etObservacao;
    public FormButton fbDataInicial;
    public FormButton fbDataFinal;
    public FormButton fbHoraInicial;
    public FormButton fbHoraFinal;
    public FormButton fbOrigem;
    public FormButton fbDestino;
    public FormButton fbTipoMotivo;
    public FormButton fbMotorista;
    //endregion

    //region DAO
    public LocalDAO localDAO;
    /**
     * These DAOs, with localDAO, turn the ids stored in the trip into names for the form buttons.
     */
    public TipoMotivoDAO tipoMotivoDAO;
    public ColaboradorDao colaboradorDAO;
    //endregion
    //endregion

    //region METODOS
    //region ABSTRATOS

    @Override
    public void init() {
        layoutId = R.layout.cadastro_percurso_activity;
        resultCode = R.string.percurso;
        screenName = "Cadastro de Percurso";
        defaultColor = R.color.ab_percurso;

        localDAO = new LocalDAO(activity);
        veiculoDao = new PercursoDAO(activity);
        tipoMotivoDAO = new TipoMotivoDAO(activity);
        colaboradorDAO = new ColaboradorDao(activity);
    }

    @Override
    public void setupUi() {
        // Without a vehicle the screen finishes at once and no views are bound; refreshData also
        // returns early in this case.
        if (veiculo == null) {
            finishWithResult();
            return;
        }

        tvUltimoOdometro = findViewById(R.id.tv_ultimo_odometro);

        etOdometroInicial = findViewById(R.id.et_odometro_inicial);
        // Both odometer fields show the vehicle's distance unit as a suffix.
        etOdometroInicial.setSuffixText(MiscUtils.distanceUnit
                (veiculo.getUnidadeDistancia()));
        etOdometroFinal = findViewById(R.id.et_odometro_final);
        etOdometroFinal.setSuffixText(MiscUtils.distanceUnit
                (veiculo.getUnidadeDistancia()));

        fbDataInicial = findViewById(R.id.fb_data_inicial);
        fbDataFinal = findViewById(R.id.fb_data_final);
        fbHoraInicial = findViewById(R.id.fb_hora_inicial);
        fbHoraFinal = findViewById(R.id.fb_hora_final);
        fbTipoMotivo = findViewById(R.id.fb_tipo_motivo);
        fbTipoMotivo.setOnClickListener(tipoMotivoClickListener);

        fbOrigem = findViewById(R.id.fb_origem);
        fbOrigem.setOnClickListener(origemClickListener);

        fbDestino = findViewById(R.id.fb_destino);
        fbDestino.setOnClickListener(destinoClickListener);

        TextInputLayout tiValorDistancia = findViewById(R.id.ti_valor_distancia);
        // The hint combines the formatted value-per-distance label with the vehicle unit and the
        // not-required text.
        String texto = String.format(getString(R.string.valor_distancia),
                MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        tiValorDistancia.setHint(texto + " " + getString(R.string.nao_obrigatorio));

        etValorDistancia = findViewById(R.id.et_valor_distancia);
        etValorDistancia.configureNumberInput();

        etValorTotal = findViewById(R.id.et_valor_total);
        etObservacao = findViewById(R.id.et_observacao);

        // One focus listener instance serves all three numeric fields.
        etOdometroInicial.setOnFocusChangeListener(odometerFocusListener);
        etOdometroFinal.setOnFocusChangeListener(odometerFocusListener);
        etValorDistancia.setOnFocusChangeListener(odometerFocusListener);
        // Each date and time button gets its own listener code (3 to 6), so the same listener
        // class can tell them apart.
        fbDataInicial.setOnClickListener(new PercursoClickListener(this, 3));
        fbHoraInicial.setOnClickListener(new PercursoClickListener(this, 4));
        fbDataFinal.setOnClickListener(new PercursoClickListener(this, 5));
        fbHoraFinal.setOnClickListener(new PercursoClickListener(this, 6));

        fbMotorista = findViewById(R.id.fb_motorista);
        fbMotorista.setOnClickListener(motoristaClickListener);

        // Arquivo
        ffbArquivo = findViewById(R.id.ffb_arquivo);
        ffbArquivo.setCtx(this);
    }

    @Override
    public void refreshData() {
        if (veiculo == null)
            // Sem veiculo nao carrega os dados
            return;

        // The coefficient controls the visibility of the last-odometer text and is the lower bound
        // for reusing the last final odometer.
        double coeficiente = AppUtils.getCoefficient(activity, idVeiculo);

        tvUltimoOdometro.setVisibility(coeficiente > 0 ? View.VISIBLE : View.GONE);
        tvUltimoOdometro.setText(
                AppUtils.getLastOdometroText(activity, coeficiente, veiculo.getUnidadeDistancia()));

        int id = registroId;

        // New trip defaults: start now and end one hour later, for example start 14:00 and end
        // 15:00.
        if (id == 0 && registro == null) {
            // Carrega a partir dos dados do cadastro mais recente do banco se possivel
            registro = new PercursoDTO(activity);
            ((PercursoDTO) registro).dataHoraInicial = new Date();

            // Calcula por padrao o horario final como uma hora depois do inicial
            ((PercursoDTO) registro).dataHoraFinal =
                    AppUtils.addToDate(new Date(), Calendar.HOUR, 1);

            // The driver defaults to the current user only when the pro check passes.
            if (TaskRequestQueue.isProAvailable(activity)) {
                int currentUserId = ColaboradorDao.findCurrentUserId(activity);
                ((PercursoDTO) registro).idMotorista = currentUserId;
            }

            // Picks the trip of this vehicle with a final odometer set and the highest start
            // odometer.
            PercursoDTO ultimo = (PercursoDTO) ((PercursoDAO) veiculoDao).queryFirst(
                    "OdometroFinal>0 AND IdVeiculo =?",
                    new String[]{String.valueOf(idVeiculo)}, "OdometroInicial DESC");
            // Its final odometer becomes the new start only if it reaches the coefficient; for
            // example a coefficient of 12000 and a last final of 11800 leave the start at 0. Its
            // value per distance is copied only if positive.
            if (ultimo != null) {
                // Preenche com o ultimo odometro final
                if (ultimo.odometroFinal >= coeficiente)
                    ((PercursoDTO) registro).odometroInicial = ultimo.odometroFinal;

                if (ultimo.valorDistancia > 0)
                    ((PercursoDTO) registro).valorDistancia = ultimo.valorDistancia;
            }
        }
        else {
            // Percurso vindo de algum outro lugar
            if (registro != null)
                registro = registro;
            else
                registro = ((PercursoDAO) veiculoDao).findByPrimaryKey(id);
        }

        //region PREENCHE OS CAMPOS COM DADOS
        if (((PercursoDTO) registro).odometroInicial > 0)
            etOdometroInicial.setText
                    (AppUtils.formatOdometro(activity, ((PercursoDTO) registro).odometroInicial, veiculo.getUnidadeDistancia()));

        // Zero odometers are left out of the fields, so an empty field reads as not filled.
        if (((PercursoDTO) registro).odometroFinal > 0)
            etOdometroFinal.setText
                    (AppUtils.formatOdometro(activity, ((PercursoDTO) registro).odometroFinal, veiculo.getUnidadeDistancia()));

        // The end time set here replaces the one-hour default with the present time.
        if (((PercursoDTO) registro).odometroInicial > 0 && ((PercursoDTO) registro).odometroFinal == 0)
            // Caso seja um veiculo com odometro definido e odometro final nao definido
            // Deve colocar o usuario no campo odometro final visto que tambem ja ira mostrar
            // o teclado
        {
            // Data final passa a ser o momento atual
            ((PercursoDTO) registro).dataHoraFinal = new Date();
            etOdometroFinal.requestFocus();
        }

        // Zero values per distance are not written into the field.
        if (((PercursoDTO) registro).valorDistancia > 0)
            etValorDistancia.setText
                    (AppUtils.formatAmount(((PercursoDTO) registro).valorDistancia, activity));

        etObservacao.setText(((PercursoDTO) registro).observacao);

        // Ids above 0 are resolved to names; if the record isn't found, setValor isn't called and
        // the button keeps its previous text.
        if (((PercursoDTO) registro).idLocalOrigem > 0) {
            LocalDTO local = (LocalDTO) localDAO.findByPrimaryKey(((PercursoDTO) registro).idLocalOrigem);
            if (local != null)
                fbOrigem.setValor(local.nome);
        }
        else {
            fbOrigem.setValor(null);
        }

        if (((PercursoDTO) registro).idLocalDestino > 0) {
            LocalDTO local = (LocalDTO) localDAO.findByPrimaryKey(((PercursoDTO) registro).idLocalDestino);
            if (local != null)
                fbDestino.setValor(local.nome);
        }
        else {
            fbDestino.setValor(null);
        }

        if (((PercursoDTO) registro).idTipoMotivo > 0) {
            TipoMotivoDTO tipoMotivo = (TipoMotivoDTO) tipoMotivoDAO.findByPrimaryKey(((PercursoDTO) registro).idTipoMotivo);
            if (tipoMotivo != null)
                fbTipoMotivo.setValor(tipoMotivo.nome);
        }
        else {
            fbTipoMotivo.setValor(null);
        }


        // Corporate users don't see the driver button, but registro.idMotorista is kept.
        if (PlanFeatures.isCorporateUser(activity)) {
            fbMotorista.setVisibility(View.GONE);
        }
        else {
            fbMotorista.setVisibility(View.VISIBLE);

            if (((PercursoDTO) registro).idMotorista > 0) {
                ColaboradorDTO colaborador
                        = (ColaboradorDTO) colaboradorDAO.findByPrimaryKey(((PercursoDTO) registro).idMotorista);
                if (colaborador != null)
                    fbMotorista.setValor(colaborador.getFullName());
            }
            else {
                fbMotorista.setValor(null);
            }
        }

        // The fields must be filled before onBeforeSave, because it reads them back into registro
        // together with idVeiculo and the file.
        ffbArquivo.setArquivoDTO(((PercursoDTO) registro).getArquivo());
        // Atualiza o registro com os campos para calcular o custo total
        onBeforeSave();
        etValorTotal.setText
                (AppUtils.formatCurrency(((PercursoDTO) registro).getValorPercurso(), activity));

        // Runs last so the buttons show dataHoraFinal after any reset above.
        updateDateTimeButtons();
        //endregion
    }

    @Override
    public void saveNew(final SaveCallback callback) {
        // The caller's callback is wrapped in a PostSaveCallback with code 27 before the base
        // save.
        super.saveNew(new PostSaveCallback(27, this, (DeleteRecordListener) callback));
    }

    @Override
    public void save(DeleteRecordListener listener) {
        // The file is persisted first; if that fails the record isn't saved and the error points
        // to the file button.
        if (ffbArquivo.persistArquivo()) {
            super.save(listener);
        }
        else {
            showFieldErrorRes(R.string.arquivo, R.id.ffb_arquivo);
        }
    }

    @Override
    public void onBeforeSave() {
        ((PercursoDTO) registro).idVeiculo = idVeiculo;

        double odometroInicial = NumberFieldUtils.getDouble(etOdometroInicial);
        ((PercursoDTO) registro).odometroInicial = odometroInicial;

        double odometroFinal = NumberFieldUtils.getDouble(etOdometroFinal);
        ((PercursoDTO) registro).odometroFinal = odometroFinal;

        double valorDistancia = NumberFieldUtils.getDouble(etValorDistancia);
        ((PercursoDTO) registro).valorDistancia = valorDistancia;

        String observacao = etObservacao.getText().toString();
        ((PercursoDTO) registro).observacao = observacao;
        ((PercursoDTO) registro).arquivo = ffbArquivo.getArquivoDTO();

        registro = registro;
    }

    @Override
    public boolean validate() {
        // Checks run in order: origin, start odometer, destination, end after start, then the end
        // odometer if filled; the first failure stops validation.
        if (((PercursoDTO) registro).idLocalOrigem == 0) {
            showFieldErrorRes(R.string.origem, R.id.fb_origem);
            return false;
        }

        double odometroInicial = NumberFieldUtils.getDouble(etOdometroInicial);

        // An empty or zero start odometer is rejected; otherwise AppUtils.validateOdometro checks
        // it against the vehicle history at the start date.
        if (odometroInicial == 0) {
            etOdometroInicial.requestFocus();
            showFieldErrorRes(R.string.odometro_inicial, R.id.ll_linha_form_odometro_inicial);
            return false;
        } else if (!AppUtils.validateOdometro(activity, idVeiculo,
                odometroInicial, ((PercursoDTO) registro).dataHoraInicial, veiculo.getUnidadeDistancia(),
                etOdometroInicial)) {
            etOdometroInicial.requestFocus();
            clearError(R.id.ll_linha_form_odometro_inicial);
            return false;
        }

        if (((PercursoDTO) registro).idLocalDestino == 0) {
            showFieldErrorRes(R.string.destino, R.id.fb_destino);
            return false;
        }

        // Any result other than 1 rejects the trip, so an end time equal to or before the start
        // fails; for example 10:00 to 10:00 gives 0.
        int i = ((PercursoDTO) registro).dataHoraFinal.compareTo(((PercursoDTO) registro).dataHoraInicial);
        if (i != 1) {
            fromIndex(R.string.erro_dif_datas);
            clearError(R.id.ll_linha_form_data_final);
            return false;
        } else if (!NumberFieldUtils.isEmpty(etOdometroFinal)) {
            // Caso campo esteja preenchido, ve se eh valido
            double odometroFinal = NumberFieldUtils.getDouble(etOdometroFinal);

            // The end odometer must be strictly greater; for example 1500 to 1500 is rejected.
            if (odometroInicial >= odometroFinal) {
                fromIndex(R.string.erro_dif_odometro);
                etOdometroFinal.requestFocus();
                clearError(R.id.ll_linha_form_odometro_final);
                return false;
            } else if (!AppUtils.validateOdometro(activity, idVeiculo,
                    odometroFinal, ((PercursoDTO) registro).dataHoraFinal, veiculo.getUnidadeDistancia(),
                    etOdometroFinal)) {
                etOdometroFinal.requestFocus();
                clearError(R.id.ll_linha_form_odometro_final);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The superclass and then the file button see every result before the picker extras are
        // checked.
        super.onActivityResult(requestCode, resultCode, intent);

        ffbArquivo.onActivityResult(requestCode, resultCode, intent);

        // A picker result is recognised by its extras alone (search_tipo, search_item, search_id),
        // not by requestCode or resultCode.
        if (intent != null) {
            SearchType tipo = (SearchType) intent.getSerializableExtra
                    ("search_tipo");
            Search search = intent.getParcelableExtra("search_item");
            int dialogid = intent.getIntExtra("search_id", 0);

            if (tipo != null && search != null) {
                // Escolhe o campo pela posicao do tipo de busca
                switch (tipo.ordinal()) {
                    case 6:
                        ((PercursoDTO) registro).idTipoMotivo = search.id;
                        break;
                    case 21:
                        ((PercursoDTO) registro).idMotorista = search.id;
                        break;
                    case 1:
                        // For places the dialog id picks the field (1 origin, 2 destination); any
                        // other id is ignored.
                        if (dialogid == 1) {
                            // Local de origem
                            ((PercursoDTO) registro).idLocalOrigem = search.id;
                        } else if (dialogid == 2) {
                            // Local de destino
                            ((PercursoDTO) registro).idLocalDestino = search.id;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The file button handles the request code first, then the superclass gets the full
        // result.
        ffbArquivo.handlePermissionResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //endregion

    //region LISTENERS
    public final PercursoClickListener tipoMotivoClickListener = new PercursoClickListener(this, 0);
    public final PercursoClickListener origemClickListener = new PercursoClickListener(this, 1);
    public final PercursoClickListener destinoClickListener = new PercursoClickListener(this, 2);
    public final ViewFocusListener odometerFocusListener = new ViewFocusListener(this, 1);
    /**
     * The pickers use codes 0, 1, 2 and 7, the date and time buttons 3 to 6, and the odometer
     * fields share ViewFocusListener code 1.
     */
    public final PercursoClickListener motoristaClickListener = new PercursoClickListener(this, 7);
    //endregion

    //region AUXILIARES
    public void updateDateTimeButtons() {
        // Both timestamps go into separate date and time buttons, so registro and both dates must
        // be non-null when this runs.
        fbDataInicial.setValor(AppUtils.formatDate(activity,
                ((PercursoDTO) registro).dataHoraInicial));
        fbDataFinal.setValor(AppUtils.formatDate(activity,
                ((PercursoDTO) registro).dataHoraFinal));
        fbHoraInicial.setValor(AppUtils.formatTime(activity,
                ((PercursoDTO) registro).dataHoraInicial));
        fbHoraFinal.setValor(AppUtils.formatTime(activity,
                ((PercursoDTO) registro).dataHoraFinal));
    }
    //endregion
    //endregion
}
