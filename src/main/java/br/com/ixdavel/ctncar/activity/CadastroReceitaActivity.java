/*
 * Edits a ReceitaDTO record for the vehicle in idVeiculo, with odometer, value, type, driver,
 * date, time, notes and an attached file. setupUi binds the views only when a vehicle is loaded.
 * refreshData then either creates an entry dated now or loads one by registroId, and fills the
 * fields. Type and driver choices come back through onActivityResult as search results and are
 * stored as ids, while onBeforeSave copies the text fields into the record. save persists the
 * attachment first, and validate refuses, without PRO, a second entry for the same vehicle in the
 * same month, showing an upgrade dialog instead.
 */
package br.com.ixdavel.ctncar.activity;

import app.util2.MiscUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dialogs.AbstractDialog;
import app.dialogs.VersaoProDialog;
import app.listeners.CadastroReceitaClickListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.MultiTaskHandler;
import app.listeners.ReceitaCadastroCallbacks;
import app.tasks.TaskRequestQueue;
import app.util3.AdManager;
import app.util3.Analytics;
import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import app.listeners.PostSaveCallback;
import app.util3.NumberFieldUtils;

import java.util.Date;

import app.callbacks.SaveCallback;

public class CadastroReceitaActivity extends CadastroVeiculoBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public RobotoEditText odometerInput;
    public RobotoEditText valueInput;
    public RobotoEditText notesInput;
    public FormButton dateButton;
    public FormButton timeButton;
    public FormButton receiptTypeButton;
    public FormButton driverButton;
    public FormFileButton attachmentButton;
    public RobotoTextView lastOdometerView;
    public TipoReceitaDAO tipoReceitaDao;
    public ColaboradorDao colaboradorDao;
    /**
     * While this is true, validate skips the same-month upgrade prompt and lets the save go on.
     */
    public boolean proDialogShown = false;
    public final ReceitaCadastroCallbacks upgradeListener = new ReceitaCadastroCallbacks(this, DEFAULT_VALUE);
    public final CadastroReceitaClickListener receiptTypeClickListener = new CadastroReceitaClickListener(this, 2);
    public final CadastroReceitaClickListener driverClickListener = new CadastroReceitaClickListener(this, 3);

    @Override
    public final void saveNew(SaveCallback callback) {
        // The caller's callback is wrapped in a PostSaveCallback for the base save. The cast means
        // any callback that is not a DeleteRecordListener fails with a ClassCastException.
        super.saveNew(new PostSaveCallback(28, this, (DeleteRecordListener) callback));
    }

    @Override
    public final void onBeforeSave() {
        ((ReceitaDTO) registro).idVeiculo = idVeiculo;
        ((ReceitaDTO) registro).observacao = notesInput.getText().toString();
        ((ReceitaDTO) registro).odometro = NumberFieldUtils.getDouble(odometerInput);
        ((ReceitaDTO) registro).valor = NumberFieldUtils.getDouble(valueInput);
        ((ReceitaDTO) registro).arquivo = attachmentButton.getArquivoDTO();
    }

    @Override
    public final void save(DeleteRecordListener callback) {
        // The attachment is persisted before the base save. If that fails, the file field is
        // flagged and the base save is never called.
        if (!attachmentButton.persistArquivo()) {
            showFieldErrorRes(R.string.arquivo, R.id.ffb_arquivo);
            return;
        }

        super.save(callback);
    }
    @Override
    public final boolean validate() {
        //Validando o odometro
        if (!NumberFieldUtils.isEmpty(odometerInput)) {
            // An empty odometer is allowed. A filled one is checked by validateOdometro with the
            // record's date, the vehicle's distance unit and the input view.
            double odometro = NumberFieldUtils.getDouble(odometerInput);
            if (!AppUtils.validateOdometro(activity, idVeiculo, odometro, ((ReceitaDTO) registro).data, veiculo.getUnidadeDistancia(), odometerInput)) {
                odometerInput.requestFocus();
                clearError(R.id.ll_linha_form_data);
                clearError(R.id.ll_linha_form_odometro);
                return false;
            }
        }

        //Validar o valor
        if (NumberFieldUtils.getDouble(valueInput) == 0) {
            // Only exactly zero is rejected here, so a negative amount passes this check.
            valueInput.requestFocus();
            showFieldErrorRes(R.string.valor, R.id.ll_linha_form_valor);
            return false;
        }

        //Validando o tipo de receita
        if (((ReceitaDTO) registro).idTipoReceita == 0) {
            // A type id of 0 means no type has been chosen yet through the search result handled
            // in onActivityResult.
            showFieldErrorRes(R.string.tipo_receita, R.id.fb_tipo_receita);
            return false;
        }

        //Sem a versao PRO, verificando se ja existe outra receita no mesmo mes
        if (!TaskRequestQueue.isProAvailable(activity)) {
            // The query matches other rows of the same vehicle whose Data falls in the same year
            // and month as receita.data. IdReceita<>id keeps an edited entry from matching itself,
            // and a new entry (id 0) matches every other entry of that month.
            ReceitaDTO receita = (ReceitaDTO) registro;
            String[] args = new String[3];
            args[0] = String.valueOf(receita.id);
            args[1] = String.valueOf(idVeiculo);
            args[2] = AppUtils.formatDbDate(receita.data);
            if (veiculoDao.hasRows("IdReceita<> ? AND IdVeiculo=? AND strftime('%Y-%m', Data) = strftime('%Y-%m', ?)", args) && !proDialogShown) {
                // With an ad manager, its PRO dialog is shown; otherwise a VersaoProDialog is
                // tracked in analytics and shown. Either way the save is refused.
                if (adManager != null) {
                    adManager.showProDialog(screenName, 2, upgradeListener);
                    return false;
                }

                TaskRequestQueue proChecker = new TaskRequestQueue(activity);
                String screen = screenName;
                MultiTaskHandler handler = new MultiTaskHandler(23, proChecker, screen);
                Analytics.trackEvent(activity, screen, "Dialog Versao PRO", "Exibiu");
                // The MultiTaskHandler built with code 23 becomes the dialog's callback, and the
                // analytics event is logged before the dialog appears.
                AbstractDialog dialog = new VersaoProDialog(activity, 2);
                dialog.callback = handler;
                dialog.show();
                return false;
            }
        }

        return true;
    }
    /**
     * Both buttons render the single registro.data value, so the record must exist before this
     * runs; refreshData calls it as its last step.
     */
    public final void updateDateTexts() {
        dateButton.setValor(AppUtils.formatDate(activity, ((ReceitaDTO) registro).data));
        timeButton.setValor(AppUtils.formatTime(activity, ((ReceitaDTO) registro).data));
    }

    @Override
    public final void init() {
        layoutId = R.layout.cadastro_receita_activity;
        resultCode = R.string.receita;
        defaultColor = R.color.ab_receita;

        //Nome da tela
        screenName = "Cadastro de Receita";

        //Inicializando os DAOs
        veiculoDao = new ReceitaDAO(activity);
        // These DAOs are only read in refreshData, to turn the stored type and driver ids into
        // display names.
        tipoReceitaDao = new TipoReceitaDAO(activity);
        colaboradorDao = new ColaboradorDao(activity);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class and the attachment button see every result first. After that, an intent
        // that carries both search extras updates the type or driver id.
        attachmentButton.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = (Search) data.getParcelableExtra("search_item");

            if (tipo != null && item != null) {
                // The switch uses the enum ordinal, so cases 7 and 21 follow the declaration order
                // of SearchType. Only the id is stored here, and refreshData reads the names
                // again.
                switch (tipo.ordinal()) {
                    case 7: {
                        //Tipo de receita
                        ((ReceitaDTO) registro).idTipoReceita = item.id;
                        break;
                    }
                    case 21: {
                        //Motorista
                        ((ReceitaDTO) registro).idMotorista = item.id;
                        break;
                    }
                }
            }
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The attachment button receives every permission result, whatever its request code,
        // before the base class handles it.
        attachmentButton.handlePermissionResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void setupUi() {
        //Se nao houver veiculo cadastrado, nao ha como cadastrar receita
        if (veiculo == null) {
            // Without a vehicle the views are never bound, which is why refreshData returns at
            // once when veiculo is null.
            finishWithResult();
        } else {
            lastOdometerView = findViewById(R.id.tv_ultimoodometro);

            odometerInput = findViewById(R.id.et_odometro);
            // The suffix shows the vehicle's distance unit, the same unit that validate and
            // refreshData use for odometer values.
            odometerInput.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));

            valueInput = findViewById(R.id.et_valor);
            valueInput.configureNumberInput();

            notesInput = findViewById(R.id.et_observacao);

            dateButton = findViewById(R.id.fb_data);
            dateButton.setOnClickListener(new CadastroReceitaClickListener(this,0));

            timeButton = findViewById(R.id.fb_hora);
            timeButton.setOnClickListener(new CadastroReceitaClickListener(this, 1));

            receiptTypeButton = findViewById(R.id.fb_tipo_receita);
            receiptTypeButton.setOnClickListener(receiptTypeClickListener);

            driverButton = findViewById(R.id.fb_motorista);
            driverButton.setOnClickListener(driverClickListener);

            attachmentButton = findViewById(R.id.ffb_arquivo);
            attachmentButton.setCtx(this);
        }
    }


    @Override
    public final void refreshData() {
        if (veiculo == null) return;

        // The label is shown only when this value is greater than zero; otherwise it is hidden.
        double lastOdometer = AppUtils.getCoefficient(activity, this.idVeiculo);
        lastOdometerView.setVisibility(lastOdometer > 0 ? View.VISIBLE : View.GONE);
        lastOdometerView.setText(AppUtils.getLastOdometroText(activity, lastOdometer, veiculo.getUnidadeDistancia()));

        // A new entry is dated now. Its driver defaults to the current user only with PRO, and its
        // notes come from the observacao extra so the caller can prefill them.
        if (registroId == 0 && registro == null) {
            registro = new ReceitaDTO(activity);
            ((ReceitaDTO) registro).data = new Date();

            //Definindo o motorista
            if (TaskRequestQueue.isProAvailable(activity))
                ((ReceitaDTO) registro).idMotorista = ColaboradorDao.findCurrentUserId(activity);

            //Observacao
            Intent intent = getIntent();
            notesInput.setText(intent.getStringExtra("observacao"));
        } else {
            // A record already held by the activity is reused; only when none exists is it read
            // from the database.
            if (registro == null)
                registro = veiculoDao.findByPrimaryKey(registroId);

            //Definindo a data padrao
            if (((ReceitaDTO) registro).data == null)
                ((ReceitaDTO) registro).data = new Date();

            // Zero counts as unset, so a zero odometer or value leaves the field empty instead of
            // showing 0.
            if (((ReceitaDTO) registro).odometro > 0) {
                String odometro = AppUtils.formatOdometro(activity, ((ReceitaDTO) registro).odometro, veiculo.getUnidadeDistancia());
                odometerInput.setText(odometro);
            }

            if (((ReceitaDTO) registro).valor > 0) {
                String valor = AppUtils.formatAmount(((ReceitaDTO) registro).valor, activity);
                valueInput.setText(valor);
            }

            if (((ReceitaDTO) registro).idTipoReceita > 0) {
                TipoReceitaDTO tipoDespesa = (TipoReceitaDTO) tipoReceitaDao.findByPrimaryKey(((ReceitaDTO) registro).idTipoReceita);
                // A missing type row leaves the button text as it was.
                if (tipoDespesa != null)
                    receiptTypeButton.setValor(tipoDespesa.nome);
            } else
                receiptTypeButton.setValor(null);

            notesInput.setText(((ReceitaDTO) registro).observacao);
        }

        //Configurando o campo motorista
        if (PlanFeatures.isCorporateUser(activity)) {
            // Corporate users do not see the driver field, but any idMotorista already in the
            // record stays there.
            driverButton.setVisibility(View.GONE);
        } else {
            driverButton.setVisibility(View.VISIBLE);
            if (((ReceitaDTO) registro).idMotorista > 0) {
                ColaboradorDTO colaboradorDTO = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(((ReceitaDTO) registro).idMotorista);
                if (colaboradorDTO != null)
                    driverButton.setValor(colaboradorDTO.getFullName());
            } else {
                driverButton.setValor(null);
            }
        }


        //Configurando o campo anexo
        attachmentButton.setArquivoDTO(((ReceitaDTO) registro).getArquivo());

        //Ajustando o texto das datas
        updateDateTexts();
    }

    @Override
    public final void setupAds() {
        //Configurando os anuncios
        if(!TaskRequestQueue.isProAvailable(activity)) {
            // Only non-PRO users get ads. After the base setup, the ads SDK is initialised with
            // the AdManager's host context, and a rewarded ad with the ad_premiado unit id is
            // loaded for the manager's activity, with the result going to the manager's callback.
            super.setupAds();
            AdManager manager = adManager;
            Context context = manager.host;
            MobileAds.initialize(context);
            Activity hostActivity = manager.activity;
            String adUnitId = context.getString(R.string.ad_premiado);
            AdRequest.Builder builder = new AdRequest.Builder();
            RewardedAd.load(hostActivity, adUnitId, builder.build(), manager.rewardedAdLoadCallback);
        }
    }
}
