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

import unnamed.BaseFormActivity;
import unnamed.ButtonListener;
import unnamed.CalculoUtils;
import unnamed.ClickHandler;
import unnamed.ColaboradorDAO;
import unnamed.DriverUtils;
import unnamed.EditTextUtils;
import unnamed.FormCallback;
import unnamed.FormResult;
import unnamed.FormatUtils;
import unnamed.LeituraDAO;
import unnamed.PreferenceUtils;
import unnamed.ResultHandler;
import unnamed.SearchTipo;
import unnamed.UnitUtils;

/**
 * Form to create or edit a reading (LeituraDTO) for the current vehicle. Units, the total and
 * validation all depend on config being present.
 */
public class CadastroLeituraActivity extends BaseFormActivity
{
    public static final int DEFAULT_CODE = 0;
    public RobotoTextView totalTextView;
    public RobotoEditText odometroEditText, observacaoEditText;
    public FormButton dataButton, horaButton, colaboradorButton;
    public FormFileButton arquivoButton;

    public ColaboradorDAO colaboradorDao;

    public final ClickHandler colaboradorListener = new ClickHandler(4, this);

    @Override
    public final void initViews()
    {
        // Without config no unit labels can be built, so the activity closes instead of showing a
        // form with no units.
        if (config == null) {
            closeActivity();
            return;
        }

        totalTextView = findViewById(R.id.tvTotalLeitura);

        TextInputLayout odometroLayout = findViewById(R.id.tlOdometro);
        String label = UnitUtils.getOdometroLabel(context, config.getUnit());
        odometroLayout.setHint(label);

        odometroEditText = findViewById(R.id.etOdometro);
        odometroEditText.setFormat(config.getUnit());
        odometroEditText.setSuffixText(UnitUtils.getUnitSuffix(config.getUnit()));

        observacaoEditText = findViewById(R.id.etObsAbastecimento);

        dataButton = findViewById(R.id.btnDataLeitura);
        dataButton.setOnClickListener(new ButtonListener(CadastroLeituraActivity.this, 0));

        horaButton = findViewById(R.id.btnHoraLeitura);
        horaButton.setOnClickListener(new ButtonListener(CadastroLeituraActivity.this, 1));

        colaboradorButton = findViewById(R.id.btnDriver);
        colaboradorButton.setOnClickListener(colaboradorListener);

        arquivoButton = findViewById(R.id.btnArquivo);
        arquivoButton.setCtx(CadastroLeituraActivity.this);
    }

    @Override
    public final void fillForm()
    {
        // When config is null, initViews returned early and the view fields were never assigned,
        // so nothing here may run.
        if (config == null) return;

        double total = CalculoUtils.getTotal(context, vehicleId);
        // A total of zero or less hides the label instead of showing an empty figure.
        int totalVisibility = (total > 0) ? View.VISIBLE : View.GONE;
        totalTextView.setVisibility(totalVisibility);
        String formattedTotal = FormatUtils.formatTotal(context, total, config.getUnit());
        totalTextView.setText(formattedTotal);

        // Edit path. A dto already held is kept as is; it is only loaded from the database by id
        // when there is none.
        if (id != 0 || dto != null) {
            if (dto != null) {
                dto = (LeituraDTO) dto;
            } else {
                dto = ((LeituraDAO) leituraDao).findById(id);
            }

            LeituraDTO leituraDTO = (LeituraDTO) dto;

            // A stored reading without a date gets the current time, so the date and time buttons
            // and validateForm always have a date.
            if (leituraDTO.data == null) {
                leituraDTO.data = new Date();
            }

            double odometro = ((LeituraDTO) dto).odometro;
            // A zero odometer leaves the field blank, so validateForm reports it as empty instead
            // of showing "0".
            if (odometro > 0) {
                String format = FormatUtils.formatOdometro(context, odometro, config.getUnit());
                odometroEditText.setText(format);
            }

            String obs = ((LeituraDTO) dto).observacao;
            observacaoEditText.setText(obs);
        } else {
            // New reading: it defaults to now, gets the default driver when drivers are enabled,
            // and takes its note from the optional "observacao" extra of the launching intent.
            dto = new LeituraDTO(context);
            ((LeituraDTO) dto).data = new Date();

            boolean driverEnabled = DriverUtils.isDriverEnabled(context);
            if (driverEnabled) {
                ((LeituraDTO) dto).idMotorista = ColaboradorDAO.getDefaultId(context);
            }

            Intent i = getIntent();
            String obs = i.getStringExtra("observacao");
            observacaoEditText.setText(obs);
        }

        boolean driverHidden = PreferenceUtils.isDriverHidden(context);
        if (driverHidden) {
            colaboradorButton.setVisibility(View.GONE);
        } else {
            colaboradorButton.setVisibility(View.VISIBLE);
            int idMotorista = ((LeituraDTO) dto).idMotorista;
            // A driver id that no longer resolves is reset to 0, so the reading is not kept
            // pointing at a missing driver.
            if (idMotorista > 0) {
                ColaboradorDTO colaboradorDTO = (ColaboradorDTO) colaboradorDao.findById(idMotorista);
                if (colaboradorDTO != null) {
                    colaboradorButton.setValor(colaboradorDTO.getNome());
                } else {
                    ((LeituraDTO) dto).idMotorista = 0;
                    colaboradorButton.setValor(null);
                }
            } else {
                colaboradorButton.setValor(null);
            }
        }

        arquivoButton.setArquivosDTO(((LeituraDTO) dto).getArquivosDTO());

        // This runs last because both branches above make sure dto.data is set.
        updateDateFields();
    }

    @Override
    public final void initConfig()
    {
        layoutResId = R.layout.activity_cadastro_leitura;
        titleResId = R.string.titulo_cadastro_leitura;
        themeResId = R.style.LeituraTheme;

        title = "Cadastro de Leitura";
        leituraDao = new LeituraDAO(context);
        colaboradorDao = new ColaboradorDAO(context, 1);
    }

    @Override
    public final void focusOdometer()
    {
        odometroEditText.requestFocus();
        showMessage(2131297032);
    }

    @Override
    public final String buildSubtitle()
    {
        // Only a positive odometer gives a subtitle. A null result means no subtitle is shown.
        double subtitle = ((LeituraDTO) dto).odometro;
        if (subtitle > 0) {
            return CalculoUtils.formatSubtitle(context, vehicleId, subtitle, config.getUnit(), R.string.leitura_mensagem_proxima);
        }

        return null;
    }

    @Override
    public final void setListener(FormCallback listener)
    {
        // The caller's listener is wrapped before it is registered. The cast requires a
        // FormResult.
        listener = new ResultHandler(CadastroLeituraActivity.this, (FormResult) listener, 11, false);
        super.setListener(listener);
    }

    @Override
    public final void updateDtoFromForm()
    {
        ((LeituraDTO) dto).idVeiculo = vehicleId;
        ((LeituraDTO) dto).observacao = observacaoEditText.getText().toString();
        ((LeituraDTO) dto).odometro = EditTextUtils.getDouble(odometroEditText);
        ((LeituraDTO) dto).arquivosDTO = arquivoButton.getArquivosDTO();
        dto = (LeituraDTO) dto;
    }

    @Override
    public final boolean validateForm()
    {
        // Checks run in this order: empty, not positive, then a check against the vehicle at the
        // reading's date. Each failure puts the focus back on the odometer field.
        if (EditTextUtils.isEmpty(odometroEditText)) {
            odometroEditText.requestFocus();
            showError(R.string.mensagem_erro_titulo, 2131297032);
            return false;
        }

        double odometro = EditTextUtils.getDouble(odometroEditText);
        if (odometro <= 0) {
            odometroEditText.requestFocus();
            showError(R.string.mensagem_erro_titulo, 2131297032);
            return false;
        }

        if (!CalculoUtils.isValidOdometro(context, vehicleId, odometro, ((LeituraDTO) dto).data, config.getUnit(), odometroEditText)) {
            odometroEditText.requestFocus();
            showMessage(2131297021);
            showMessage(2131297032);
            return false;
        }

        return true;
    }
    
    /**
     * Fills both buttons from dto.data, so dto.data must be non-null before this is called.
     */
    public final void updateDateFields()
    {
        String data = FormatUtils.formatDate(context, ((LeituraDTO) dto).data);
        dataButton.setValor(data);

        String hora = FormatUtils.formatTime(context, ((LeituraDTO) dto).data);
        horaButton.setValor(hora);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The attachment button sees every result before the null check, so file results are
        // handled whatever the data.
        arquivoButton.handleResult(requestCode, resultCode, data);

        if (data == null) return;

        SearchTipo searchTipo = (SearchTipo) data.getSerializableExtra("search_tipo");
        Search search = data.getParcelableExtra("search_item");

        // Results without both search extras come from other screens and are ignored.
        if (searchTipo == null || search == null) return;

        // Search type 21 returns the selected driver
        if (searchTipo.ordinal() == 21) {
            ((LeituraDTO) dto).idMotorista = search.id;
        }
    }
}
