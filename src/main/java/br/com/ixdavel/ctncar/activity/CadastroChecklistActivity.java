/*
 * Create and edit form for a vehicle checklist, built on the base fields registro, registroId,
 * veiculo, idVeiculo and veiculoDao. refreshData builds a new ChecklistDTO dated now or reuses or
 * loads the existing one. It then fills the odometer, notes, chosen form with its answer list,
 * driver and date and time buttons. Search results arrive in onActivityResult and change the form
 * or driver id on registro. validate checks the odometer and requires an answer for each mandatory
 * question. onBeforeSave copies the inputs into registro, and saveNew wraps the callback in
 * PostSaveCallback.
 */
package br.com.ixdavel.ctncar.activity;

import app.util2.MiscUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.listeners.PostSaveCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistResposta;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

import app.util3.NumberFieldUtils;

import app.ui.listeners.ClickHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.listeners.ChecklistClickListener;
import app.listeners.DeleteRecordListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.ChecklistDateListener;

import app.listing.FormAdapter;

import app.tasks.TaskRequestQueue;

import app.util3.SearchType;
import app.util3.PlanFeatures;
import app.util3.AppUtils;

import app.callbacks.SaveCallback;

public class CadastroChecklistActivity extends CadastroVeiculoBaseActivity {

    public final static int ORDEM_INICIAL = 0;

    // Views
    public RobotoEditText odometroInput;
    public RobotoTextView ultimoOdometroView;
    public FormButton dataButton;
    public FormButton horaButton;
    public RobotoEditText observacaoInput;
    public FormButton formularioButton;
    public RobotoTextView descricaoView;
    public RecyclerView formularioRecycler;
    /**
     * When the form is found, it receives the same respostas list object that registro holds, so
     * changes made to that list are seen by registro.
     */
    public FormAdapter formularioAdapter;
    public FormButton motoristaButton;

    // Dao
    public FormularioDao formularioDao;
    public ColaboradorDao colaboradorDao;

    @Override
    public final void init() {

        layoutId = R.layout.cadastro_checklist_activity;
        resultCode = R.string.checklist;
        defaultColor = R.color.ab_checklist;
        screenName = "Cadastro de Checklist";

        // DAO
        veiculoDao = new ChecklistDao(activity);
        formularioDao = new FormularioDao(activity);
        colaboradorDao = new ColaboradorDao(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the launched activity set no result Intent; registro is then left
        // untouched.
        if (data != null) {

            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = data.getParcelableExtra("search_item");

            if (tipo != null && item != null) {

                int ordinal = tipo.ordinal();
                // Branches by enum position, so reordering the SearchType constants changes which
                // branch runs. Ordinal 20 sets the form and clears the answers, so refreshData
                // starts that form with an empty list; ordinal 21 sets the driver.
                if (ordinal == 20) {
                    ((ChecklistDTO) registro).idFormulario = item.id;
                    ((ChecklistDTO) registro).respostas = null;
                } else if (ordinal == 21) {
                    ((ChecklistDTO) registro).idMotorista = item.id;
                }
            }
        }
    }

    @Override
    public final void setupUi() {

        // Verifica se o veiculo é nulo
        if (veiculo == null) {

            finishWithResult();
            return;
        }

        // Textview
        ultimoOdometroView = findViewById(R.id.tv_ultimoodometro);

        // Inputs
        odometroInput = findViewById(R.id.et_odometro);
        odometroInput.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));

        observacaoInput = findViewById(R.id.et_observacao);

        dataButton = findViewById(R.id.fb_data);
        dataButton.setOnClickListener(new ChecklistClickListener(this, 0));

        horaButton = findViewById(R.id.fb_hora);
        horaButton.setOnClickListener(new ChecklistClickListener(this, 1));

        formularioButton = findViewById(R.id.fb_formulario);
        formularioButton.setOnClickListener(formularioListener);

        descricaoView = findViewById(R.id.tv_descricao);

        formularioRecycler = findViewById(R.id.rv_formulario);
        formularioRecycler.setNestedScrollingEnabled(false);
        formularioRecycler.setHasFixedSize(false);
        formularioRecycler.setLayoutManager(new LinearLayoutManager(activity));

        formularioAdapter = new FormAdapter();
        // Callbacks from the form items go to ChecklistDateListener code 0.
        formularioAdapter.listener = new ChecklistDateListener(this, 0);
        formularioRecycler.setAdapter(formularioAdapter);

        motoristaButton = findViewById(R.id.fb_motorista);
        motoristaButton.setOnClickListener(motoristaListener);
    }

    @Override
    public final void refreshData() {

        if (veiculo == null) {
            return;
        }

        // The hint shows the value from AppUtils.getCoefficient for this vehicle and is hidden
        // when that value is 0 or less.
        double ultimoOdometro = AppUtils.getCoefficient(activity, idVeiculo);
        ultimoOdometroView.setVisibility(ultimoOdometro > 0 ? View.VISIBLE : View.GONE);
        ultimoOdometroView.setText(AppUtils.getLastOdometroText(activity,
                ultimoOdometro, veiculo.getUnidadeDistancia()));

        // A new record is built only when there is neither a saved id nor a record in memory; a
        // registro already in memory is reused, which keeps changes made by onActivityResult.
        if (registroId == 0 && registro == null) {

            // Monta o objeto com as informacoes iniciais
            registro = new ChecklistDTO(activity);
            ((ChecklistDTO) registro).data = new Date();

            // The current user becomes the default driver only when isProAvailable is true;
            // otherwise idMotorista keeps the DTO's own value.
            if (TaskRequestQueue.isProAvailable(activity)) {
                ((ChecklistDTO) registro).idMotorista = ColaboradorDao.findCurrentUserId(activity);
            }

            Intent intent = getIntent();
            // Notes can be prefilled from the launching Intent's observacao extra; a missing extra
            // gives null, which leaves the field empty.
            observacaoInput.setText(intent.getStringExtra("observacao"));
        } else {
            // The in-memory record is preferred; only a missing one is read from the database by
            // registroId.
            if (registro != null) {

                // Recarrega o objeto de volta
                registro = registro;
            } else {

                // Faz a busca no banco
                registro = ((ChecklistDao) veiculoDao).findByPrimaryKey(registroId);
            }

            // Verifica se a data é nula
            if (((ChecklistDTO) registro).data == null) {
                ((ChecklistDTO) registro).data = new Date();
            }

            // Ajusta odometro
            if (((ChecklistDTO) registro).odometro > 0) {
                // The odometer is written only when positive, so a reading of 0 leaves the field
                // empty instead of showing 0.
                String odometro = AppUtils.formatOdometro(activity,
                        ((ChecklistDTO) registro).odometro, veiculo.getUnidadeDistancia());
                odometroInput.setText(odometro);
            }

            // Recebe dados
            observacaoInput.setText(((ChecklistDTO) registro).observacao);
        }

        // Ajusta o status do Formulario
        int idFormulario = ((ChecklistDTO) registro).idFormulario;
        // With a form id the form is loaded for its title, description and answer list; with id 0
        // the button and description are cleared.
        if (idFormulario > 0) {

            FormularioDTO formulario = (FormularioDTO) formularioDao.findByPrimaryKey(idFormulario);
            if (formulario != null) {

                formularioButton.setValor(formulario.titulo);
                if (TextUtils.isEmpty(formulario.descricao)) {

                    descricaoView.setVisibility(View.GONE);
                } else {

                    descricaoView.setVisibility(View.VISIBLE);
                    descricaoView.setText(formulario.descricao);
                }

                // Atualiza os itens do formulario
                List respostas = ((ChecklistDTO) registro).respostas;
                formularioAdapter.formulario = formulario;
                // For a null list, the adapter and registro.respostas share a fresh empty list.
                if (respostas == null) {
                    respostas = new ArrayList<>();
                    ((ChecklistDTO) registro).respostas = respostas;
                }
                formularioAdapter.respostas = respostas;
                formularioAdapter.notifyDataSetChanged();
            } else {

                // The form id no longer resolves: the adapter gets no form and either the existing
                // answers or an empty list not linked to registro.
                List respostas = ((ChecklistDTO) registro).respostas;
                formularioAdapter.formulario = null;
                formularioAdapter.respostas = respostas == null ? new ArrayList<>() : respostas;
                formularioAdapter.notifyDataSetChanged();
            }
        } else {

            formularioButton.setValor(null);

            descricaoView.setText(null);
            descricaoView.setVisibility(View.GONE);
        }

        // Define o motorista
        if (PlanFeatures.isCorporateUser(activity)) {

            motoristaButton.setVisibility(View.GONE);
        } else {

            motoristaButton.setVisibility(View.VISIBLE);

            int idMotorista = ((ChecklistDTO) registro).idMotorista;
            if (idMotorista > 0) {

                ColaboradorDTO motorista = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(idMotorista);
                if (motorista != null) {
                    motoristaButton.setValor(motorista.getFullName());
                }
            } else {

                motoristaButton.setValor(null);
            }
        }

        // Atualiza o campo data e hora
        atualizarValores();
    }

    /**
     * Both buttons render the same registro.data, one as a date and one as a time.
     */
    public final void atualizarValores() {

        // Recebe a data
        dataButton.setValor(AppUtils.formatDate(activity, ((ChecklistDTO) registro).data));
        horaButton.setValor(AppUtils.formatTime(activity, ((ChecklistDTO) registro).data));
    }

    /**
     * Copies only the vehicle id, notes and parsed odometer; the form id, driver, date and answers
     * are whatever registro already holds.
     */
    @Override
    public final void onBeforeSave() {
        ((ChecklistDTO) registro).idVeiculo = idVeiculo;
        ((ChecklistDTO) registro).observacao = observacaoInput.getText().toString();
        ((ChecklistDTO) registro).odometro = NumberFieldUtils.getDouble(odometroInput);
    }

    @Override
    public final boolean validate() {

        // Valida o odometro
        if (!NumberFieldUtils.isEmpty(odometroInput)) {
            double odometro = NumberFieldUtils.getDouble(odometroInput);
            ChecklistDTO checklist = ((ChecklistDTO) registro);
            if (!AppUtils.validateOdometro(activity, idVeiculo, odometro, checklist.data,
                    veiculo.getUnidadeDistancia(), odometroInput)) {

                odometroInput.requestFocus();
                clearError(R.id.ll_linha_form_data);
                clearError(R.id.ll_linha_form_odometro);

                return false;
            }
        }

        // Valida o formulario
        int idFormulario = ((ChecklistDTO) registro).idFormulario;
        // A form is required: id 0 puts a field error on the form button and blocks saving.
        if (idFormulario == 0) {

            showFieldErrorRes(R.string.formulario, R.id.fb_formulario);
            return false;
        }

        FormularioDTO formulario = (FormularioDTO) formularioDao.findByPrimaryKey(idFormulario);
        // A form id that no longer resolves fails validation without showing any message.
        if (formulario == null) {
            return false;
        }

        for (WsFormularioQuestaoDTO questao : (List<WsFormularioQuestaoDTO>) formulario.questoes) {

            // A mandatory question needs an answer with its question id and non-empty text. For
            // example, mandatory question 7 with answers [(7, "")] fails and the snackbar names
            // its title, while [(7, "OK")] passes. Only the first failing question is reported.
            if (questao.obrigatorio) {

                boolean isValid = false;

                List<WsChecklistResposta> respostas = ((ChecklistDTO) registro).respostas;
                if (respostas != null && respostas.size() > 0) {

                    for (WsChecklistResposta resposta : (List<WsChecklistResposta>) ((ChecklistDTO) registro).respostas) {

                        if (questao.idFormularioQuestao == resposta.idFormularioQuestao &&
                                !TextUtils.isEmpty(resposta.resposta)) {

                            isValid = true;
                        }
                    }
                }

                if (!isValid) {

                    String mensagem = String.format(getString(R.string.erro_campo), questao.titulo);
                    AppUtils.showWarningSnackbar(activity, mensagem, formularioRecycler);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public final void saveNew(SaveCallback callback) {

        DeleteRecordListener deleteRecordListener = (DeleteRecordListener) callback;
        // The incoming callback must be a DeleteRecordListener, or the cast throws
        // ClassCastException; it is wrapped with code 5 before the base save runs.
        super.saveNew(new PostSaveCallback(5, this, deleteRecordListener));
    }

    // Listener
    public final ClickHandler formularioListener = new ClickHandler(this, 4);
    /**
     * Created as field initializers during construction, before setupUi attaches them to the
     * buttons.
     */
    public final ChecklistClickListener motoristaListener = new ChecklistClickListener(this, 2);
}
