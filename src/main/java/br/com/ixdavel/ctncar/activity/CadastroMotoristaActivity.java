/*
 * Registers a new driver from a three-field form (first name, last name, email) and sends it to
 * the web service. init creates a UsuarioMotoristaDTO with a random unique id, setupUi binds the
 * fields and wires the button, and refreshData copies the DTO back into the fields. A click
 * validates, copies the field text into the DTO, checks connectivity, then gets a token through
 * SessionManager.checkLogin and posts the DTO's web model with Retrofit. On success it shows a
 * toast and finishes with result 99. Typed data survives recreation: onPause copies the fields
 * into the DTO, which is parcelled under "CadastroDTO" and read back in restoreState.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioMotoristaDTO;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import app.api.ColaboradorService;
import app.api.TokenStore;
import app.sync2.SessionManager;
import app.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.UUID;

import app.util3.AppUtils;

public class CadastroMotoristaActivity extends BaseActivity {
    private UsuarioMotoristaDTO motoristaDTO;

    //region Campos
    private RobotoEditText nomeField, sobrenomeField, emailField;
    private RobotoButton criarContaButton;
    //endregion

    /**
     * Tenta salvar o Motorista
     */
    private void attemptSave() {
        // The DTO is only filled after validation passes, so an invalid form never reaches the
        // network call from this path.
        if (validateFields()) {
            copyFieldsToDto();

            // When offline, no request is attempted; a snackbar anchored on the create button is
            // shown instead.
            if (AppUtils.isNetworkAvailable(activity)) {
                saveMotorista();
            } else {
                AppUtils.showNoInternetSnackbar(activity, criarContaButton);
            }
        }
    }

    /**
     * Tenta salvar as informações na conta online
     */
    private void saveMotorista() {
        try {
            // Progress is shown before the token check, and every exit (response, failure,
            // clearToken and the catch block) dismisses it.
            showProgress();
            SessionManager.checkLogin(activity, new TokenStore() {
                @Override
                public void saveToken(WsToken response) {
                    // The web model is built inside the token callback, from the DTO values copied
                    // in attemptSave.
                    WsColaboradorDTO motorista = motoristaDTO.toWsModel();
                    NetworkUtils.getApiClient(activity)
                            .create(ColaboradorService.class)
                            .create(response.token, motorista)
                            .enqueue(new Callback<WsColaboradorDTO>() {
                                // Inside this callback, the name response refers to the HTTP
                                // response, which shadows the WsToken parameter used above for the
                                // token.
                                @Override
                                public void onResponse(Call<WsColaboradorDTO> call, Response<WsColaboradorDTO> response) {
                                    dismissProgress();

                                    if (response.isSuccessful()) {
                                        Toast.makeText(activity, R.string.msg_cadastrar_motorista, Toast.LENGTH_LONG).show();
                                        finishWithResult();
                                    } else {
                                        // A non-2xx reply has its error body parsed into
                                        // WsResultado, and the server's message is shown next to
                                        // the button.
                                        WsResultado error = NetworkUtils.parseResponseWithError(activity, response.errorBody());
                                        showMessage(error.exception.mensagem, criarContaButton);
                                    }
                                }

                                @Override
                                public void onFailure(Call<WsColaboradorDTO> call, Throwable t) {
                                    dismissProgress();
                                    showTooltip(R.string.erro_cadastrar_motorista, criarContaButton);
                                }
                            });
                }

                @Override
                public void clearToken() {
                    // Reached when no usable token is available, so the registration request is
                    // never sent.
                    dismissProgress();
                    showTooltip(R.string.erro_cadastrar_motorista, criarContaButton);
                }
            });
        } catch (Exception erro) {
            dismissProgress();
            AppUtils.logError(activity, "E000029", erro);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The DTO built in init is replaced only when a saved one exists. On a first launch it
        // keeps the fresh DTO and its new idUnico, and after recreation the original id is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey("CadastroDTO"))
            motoristaDTO = savedInstanceState.getParcelable("CadastroDTO");
    }

    protected void finishWithResult() {
        setResult(99, createResultIntent());
        finish();
    }

    //region Copiar Campos
    protected void copyFieldsToDto() {
        motoristaDTO.setNome(nomeField.getText().toString());
        motoristaDTO.setSobrenome(sobrenomeField.getText().toString());
        motoristaDTO.setEmail(emailField.getText().toString());
    }
    //endregion

    //region Validar
    protected boolean validateFields() {
        // The checks run in order: first name, last name, email, then email format. The first
        // failure shows its error and returns, so only one error appears at a time.
        if (TextUtils.isEmpty(nomeField.getText().toString())) {
            nomeField.requestFocus();
            showFieldErrorRes(R.string.primeiro_nome, R.id.ti_nome);
            return false;
        }

        if (TextUtils.isEmpty(sobrenomeField.getText().toString())) {
            sobrenomeField.requestFocus();
            showFieldErrorRes(R.string.segundo_nome, R.id.ti_sobrenome);
            return false;
        }

        if (TextUtils.isEmpty(emailField.getText().toString())) {
            emailField.requestFocus();
            showFieldErrorRes(R.string.email, R.id.ll_linha_form_email);

            return false;
        }

        // For example, "ana@" passes the empty check but fails this pattern; unlike the empty
        // case, focus is not moved here.
        if (!(Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches())) {
            showFieldErrorRes(R.string.email, R.id.ll_linha_form_email);
            return false;
        }

        return true;
    }
    //endregion

    //region Init
    @Override
    public void init() {
        layoutId = R.layout.cadastro_motorista_activity;
        // resultCode holds a string resource id, not a numeric code.
        resultCode = R.string.motorista;
        screenName = "Cadastrar Motorista";
        motoristaDTO = new UsuarioMotoristaDTO(activity);
        // A random UUID gives each new registration its own idUnico before anything is typed.
        motoristaDTO.idUnico = UUID.randomUUID().toString();
    }

    @Override
    public void onPause() {
        // Copying before super.onPause keeps the typed text in the DTO, so onSaveInstanceState and
        // a later refreshData see the latest values.
        copyFieldsToDto();

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null && motoristaDTO != null)
            outState.putParcelable("CadastroDTO", motoristaDTO);
    }

    @Override
    public void setupUi() {
        nomeField = (RobotoEditText) findViewById(R.id.et_nome);
        sobrenomeField = (RobotoEditText) findViewById(R.id.et_sobrenome);
        emailField = (RobotoEditText) findViewById(R.id.et_email);

        criarContaButton = (RobotoButton) findViewById(R.id.BTN_CriarConta);
        criarContaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSave();
            }
        });
    }

    @Override
    public void refreshData() {
        // If no DTO is available, there is nothing to edit, so the screen closes.
        if (motoristaDTO != null) {
            nomeField.setText(motoristaDTO.getNome());
            sobrenomeField.setText(motoristaDTO.getSobrenome());
            emailField.setText(motoristaDTO.getEmail());
        } else {
            finish();
        }
    }
    //endregion
}
