/*
 * Screen for changing the account email in two steps. Each onResume calls solicitarCodigo, which
 * logs in remotely and asks the API for the current change request; AlterarEmailCallback code 0
 * receives the reply. refreshData switches the form on emailDto.idWeb. A positive id freezes the
 * email, shows the code field, relabels the confirm button and shows cancel; otherwise only the
 * email is editable. The confirm and cancel buttons delegate to AlterarEmailClickListener with
 * codes 1 and 2.
 */
package br.com.ixdavel.ctncar.activity;

import android.view.View;
import android.widget.LinearLayout;

import app.api.UsuarioService;

import app.util.NetworkUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsAlterarEmailDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import app.sync2.SessionManager;

import app.listeners.AlterarEmailCallback;
import app.listeners.AlterarEmailClickListener;

import app.util3.AppUtils;

public class AlterarEmailActivity extends BaseActivity {

    public static final int ORDEM_INICIAL = 0;

    public LinearLayout codigoLayout;
    public RobotoEditText emailInput;
    public RobotoEditText codigoInput;
    /**
     * Set by each solicitarCodigo call to the result of SessionManager.loginRemote; null when that
     * returned none.
     */
    public WsToken wsToken;
    public RobotoButton confirmButton;
    public RobotoButton cancelButton;

    // Models
    public WsAlterarEmailDTO emailDto;

    @Override
    public final void init() {

        layoutId = R.layout.alterar_email_activity;
        resultCode = R.string.alterar_email;
        screenName = "Alterar Email";
    }

    @Override
    public final void setupUi() {

        // Inputs
        emailInput = findViewById(R.id.et_email);
        codigoLayout = findViewById(R.id.ll_codigo);
        codigoInput = findViewById(R.id.et_codigo);

        // Buttons
        confirmButton = findViewById(R.id.btn_alterar_email);
        confirmButton.setOnClickListener(new AlterarEmailClickListener(this, 1));

        cancelButton = findViewById(R.id.btn_cancelar);
        cancelButton.setOnClickListener(new AlterarEmailClickListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();

        solicitarCodigo();
    }

    @Override
    public final void refreshData() {

        // Inicializa o DTO
        if (emailDto == null) {

            // Created lazily so refreshData can run before any API reply has assigned a DTO.
            emailDto = new WsAlterarEmailDTO();
        }

        emailInput.setText(emailDto.email);

        // A positive idWeb selects the second step, code validation; zero or below restores the
        // first step and hides the code row and cancel.
        if (emailDto.idWeb > 0) {

            emailInput.setEnabled(false);

            codigoLayout.setVisibility(View.VISIBLE);

            confirmButton.setText(R.string.validar_codigo);

            cancelButton.setVisibility(View.VISIBLE);
        } else {
            emailInput.setEnabled(true);

            codigoLayout.setVisibility(View.GONE);

            confirmButton.setText(R.string.alterar_email);

            cancelButton.setVisibility(View.GONE);
        }
    }

    public final void solicitarCodigo() {

        // Without network no request is sent, and a snackbar anchored on confirmButton offers a
        // retry action bound to retryListener.
        if (AppUtils.isNetworkAvailable(activity)) {

            // Autentica o usuario na API
            wsToken = SessionManager.loginRemote(activity);
            // When loginRemote returns null, no progress indicator is shown and no call is made.
            if (wsToken != null) {

                showProgress();

                // Faz a chamada na API
                UsuarioService service = (UsuarioService) NetworkUtils.getApiClient(activity).create(UsuarioService.class);
                // Asynchronous: the callback, not this method, handles the response.
                service.getEmailChange(wsToken.token).enqueue(new AlterarEmailCallback(this, 0));
            }
        } else {
            // Monta mensagem de erro
            String mensagem = activity.getString(R.string.erro_sem_internet);
            AppUtils.showErrorSnackbarAction(activity, mensagem, confirmButton, R.string.tentar_novamente, retryListener);
        }
    }

    /**
     * Built as a field initializer during construction, so it already exists when solicitarCodigo
     * first passes it to the snackbar.
     */
    public final AlterarEmailClickListener retryListener = new AlterarEmailClickListener(this, 0);
}
