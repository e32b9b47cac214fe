/*
 * Runs the form that creates or edits one odometer reading for a vehicle. init sets the layout,
 * theme and screen name, puts a LeituraDAO in veiculoDao and creates a driver DAO. setupUi binds
 * the widgets, and refreshData must run after both because it uses those views and that DAO; it
 * fills the form from a passed-in registro, one loaded by registroId, or a new LeituraDTO.
 * validate checks the odometer, then onBeforeSave copies the widget values into registro. Picker
 * results arrive in onActivityResult, where a driver search sets idMotorista.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.LeituraDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import app.callbacks.SaveCallback;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.LeituraClickListener;
import app.listeners.PostSaveCallback;
import app.tasks.TaskRequestQueue;
import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.NumberFieldUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.LeituraDAO;

public class CadastroLeituraActivity extends CadastroVeiculoBaseActivity
{
    public static final int DEFAULT_CODE = 0;
    public RobotoTextView totalTextView;
    public RobotoEditText odometroEditText, observacaoEditText;
    public FormButton dataButton, horaButton, colaboradorButton;
    public FormFileButton arquivoButton;

    /**
     * Created in init; refreshData uses it to turn the reading's idMotorista into a name for the
     * driver button.
     */
    public ColaboradorDao colaboradorDao;

    /**
     * Built with the value 4; the date and time buttons get their own listeners built with 0 and 1
     * in setupUi.
     */
    public final LeituraClickListener colaboradorListener = new LeituraClickListener(this, 4);

    @Override
    public final void setupUi()
    {
        // With no vehicle the screen closes before any view is bound, and refreshData makes the
        // same veiculo check so it never touches the unbound fields.
        if (veiculo == null) {
            finishWithResult();
            return;
        }

        totalTextView = findViewById(R.id.tvTotalLeitura);

        TextInputLayout odometroLayout = findViewById(R.id.tlOdometro);
        // The hint and the suffix both follow the vehicle's distance unit, so the same form serves
        // any unit the vehicle uses.
        String label = AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia());
        odometroLayout.setHint(label);

        odometroEditText = findViewById(R.id.etOdometro);
        odometroEditText.configureNumberInput();
        odometroEditText.setSuffixText(MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));

        observacaoEditText = findViewById(R.id.etObsAbastecimento);

        dataButton = findViewById(R.id.btnDataLeitura);
        dataButton.setOnClickListener(new LeituraClickListener(CadastroLeituraActivity.this, 0));

        horaButton = findViewById(R.id.btnHoraLeitura);
        horaButton.setOnClickListener(new LeituraClickListener(CadastroLeituraActivity.this, 1));

        colaboradorButton = findViewById(R.id.btnDriver);
        colaboradorButton.setOnClickListener(colaboradorListener);

        arquivoButton = findViewById(R.id.btnArquivo);
        // The file button gets the activity here, and the results it waits for are passed back to
        // it in onActivityResult.
        arquivoButton.setCtx(CadastroLeituraActivity.this);
    }

    @Override
    public final void refreshData()
    {
        if (veiculo == null) return;

        // The last-odometer line shows only for a positive value: 0 or less hides it, though its
        // text is still set.
        double total = AppUtils.getCoefficient(activity, idVeiculo);
        int totalVisibility = (total > 0) ? View.VISIBLE : View.GONE;
        totalTextView.setVisibility(totalVisibility);
        String formattedTotal = AppUtils.getLastOdometroText(activity, total, veiculo.getUnidadeDistancia());
        totalTextView.setText(formattedTotal);

        // Three sources for registro: one already present is kept; otherwise a non-zero registroId
        // loads the row through the LeituraDAO held in veiculoDao; otherwise a new reading is
        // built in the else branch.
        if (registroId != 0 || registro != null) {
            if (registro != null) {
                registro = (LeituraDTO) registro;
            } else {
                registro = ((LeituraDAO) veiculoDao).findByPrimaryKey(registroId);
            }

            LeituraDTO leituraDTO = (LeituraDTO) registro;

            // A missing date is set to now, so updateDateFields and validate always get a Date.
            if (leituraDTO.data == null) {
                leituraDTO.data = new Date();
            }

            double odometro = ((LeituraDTO) registro).odometro;
            // An odometer of 0 or less leaves the field blank for the user; validate rejects such
            // values anyway.
            if (odometro > 0) {
                String format = AppUtils.formatOdometro(activity, odometro, veiculo.getUnidadeDistancia());
                odometroEditText.setText(format);
            }

            String obs = ((LeituraDTO) registro).observacao;
            observacaoEditText.setText(obs);
        } else {
            // A new reading starts at the current time. Its driver defaults to the current user
            // only when isProAvailable is true, and its note comes from the optional "observacao"
            // intent extra.
            registro = new LeituraDTO(activity);
            ((LeituraDTO) registro).data = new Date();

            boolean driverEnabled = TaskRequestQueue.isProAvailable(activity);
            if (driverEnabled) {
                ((LeituraDTO) registro).idMotorista = ColaboradorDao.findCurrentUserId(activity);
            }

            Intent i = getIntent();
            String obs = i.getStringExtra("observacao");
            observacaoEditText.setText(obs);
        }

        // Corporate users get no driver button. Other users see the driver's name, and an id whose
        // collaborator can no longer be found is reset to 0 so it is not saved with the reading.
        boolean driverHidden = PlanFeatures.isCorporateUser(activity);
        if (driverHidden) {
            colaboradorButton.setVisibility(View.GONE);
        } else {
            colaboradorButton.setVisibility(View.VISIBLE);
            int idMotorista = ((LeituraDTO) registro).idMotorista;
            if (idMotorista > 0) {
                ColaboradorDTO colaboradorDTO = (ColaboradorDTO) colaboradorDao.findById(idMotorista);
                if (colaboradorDTO != null) {
                    colaboradorButton.setValor(colaboradorDTO.getFullName());
                } else {
                    ((LeituraDTO) registro).idMotorista = 0;
                    colaboradorButton.setValor(null);
                }
            } else {
                colaboradorButton.setValor(null);
            }
        }

        arquivoButton.setArquivoDTO(((LeituraDTO) registro).arquivo);

        updateDateFields();
    }

    @Override
    public final void init()
    {
        // The title string resource is kept in resultCode.
        layoutId = R.layout.activity_cadastro_leitura;
        resultCode = R.string.titulo_cadastro_leitura;
        setTheme(R.style.LeituraTheme);

        screenName = "Cadastro de Leitura";
        // refreshData casts veiculoDao back to LeituraDAO, so this field must keep holding a
        // LeituraDAO.
        veiculoDao = new LeituraDAO(activity);
        colaboradorDao = new ColaboradorDao(activity);
    }

    public final void focusOdometer()
    {
        odometroEditText.requestFocus();
        clearError(R.string.informe_odometro);
    }

    /**
     * Example: an odometro of 12500 gives leitura_mensagem_proxima filled with 12500 formatted in
     * the vehicle's unit; 0 or less gives null.
     */
    public final String buildSubtitle()
    {
        double subtitle = ((LeituraDTO) registro).odometro;
        if (subtitle > 0) {
            return String.format(getString(R.string.leitura_mensagem_proxima), AppUtils.formatDistance(activity, subtitle, veiculo.getUnidadeDistancia()));
        }

        return null;
    }

    @Override
    public final void saveNew(SaveCallback listener)
    {
        // The caller's listener is wrapped before it is registered. The cast requires a
        // DeleteRecordListener.
        listener = new PostSaveCallback(11, CadastroLeituraActivity.this, (DeleteRecordListener) listener);
        super.saveNew(listener);
    }

    /**
     * Only the vehicle, note, odometer and attachment are copied here. The date and the driver are
     * written into registro directly, the driver in onActivityResult.
     */
    @Override
    public final void onBeforeSave()
    {
        ((LeituraDTO) registro).idVeiculo = idVeiculo;
        ((LeituraDTO) registro).observacao = observacaoEditText.getText().toString();
        ((LeituraDTO) registro).odometro = NumberFieldUtils.getDouble(odometroEditText);
        ((LeituraDTO) registro).arquivo = arquivoButton.getArquivoDTO();
        registro = (LeituraDTO) registro;
    }

    @Override
    public final boolean validate()
    {
        // The checks run in order: blank field, value 0 or less, then AppUtils.validateOdometro
        // with the vehicle, value, reading date and unit. Each failure focuses the odometer and
        // returns false; e.g. "0" passes the blank check but fails the second one.
        if (NumberFieldUtils.isEmpty(odometroEditText)) {
            odometroEditText.requestFocus();
            showFieldErrorRes(R.string.mensagem_erro_titulo, R.string.informe_odometro);
            return false;
        }

        double odometro = NumberFieldUtils.getDouble(odometroEditText);
        if (odometro <= 0) {
            odometroEditText.requestFocus();
            showFieldErrorRes(R.string.mensagem_erro_titulo, R.string.informe_odometro);
            return false;
        }

        if (!AppUtils.validateOdometro(activity, idVeiculo, odometro, ((LeituraDTO) registro).data, veiculo.getUnidadeDistancia(), odometroEditText)) {
            odometroEditText.requestFocus();
            clearError(R.string.leitura_odometro_invalido);
            clearError(R.string.informe_odometro);
            return false;
        }

        return true;
    }
    
    /**
     * Both buttons are formatted from the single registro.data, so a date or time change takes
     * effect by updating that Date and calling this method.
     */
    public final void updateDateFields()
    {
        String data = AppUtils.formatDate(activity, ((LeituraDTO) registro).data);
        dataButton.setValor(data);

        String hora = AppUtils.formatTime(activity, ((LeituraDTO) registro).data);
        horaButton.setValor(hora);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The file button sees every result, including ones with no data; only results that carry
        // both search extras go on to the driver check.
        super.onActivityResult(requestCode, resultCode, data);

        arquivoButton.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;

        SearchType searchTipo = (SearchType) data.getSerializableExtra("search_tipo");
        Search search = data.getParcelableExtra("search_item");

        if (searchTipo == null || search == null) return;

        // Search type 21 returns the selected driver
        if (searchTipo.ordinal() == 21) {
            ((LeituraDTO) registro).idMotorista = search.id;
        }
    }
}
