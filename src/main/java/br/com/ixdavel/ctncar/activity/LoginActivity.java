/*
 * Login screen built on GoogleLoginActivity around a shared UsuarioDTO in usuario. refreshData
 * copies usuario into the email and password fields, or creates a fresh one with a random UUID as
 * idUnico. The form is copied back into usuario on every pause. onSaveInstanceState parcels
 * usuario under "CadastroDTO", and restoreState reads it back. login sends the credentials through
 * UsuarioService and enqueues the inherited loginCallback, which receives the response
 * asynchronously. The four buttons share LoginClickListener with codes 0 to 3.
 */
package br.com.ixdavel.ctncar.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.UsuarioService;
import app.listeners.GoogleLoginActivity;
import app.listeners.LoginClickListener;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.UUID;

public class LoginActivity extends GoogleLoginActivity {
    public static final int DEFAULT_CODE = 0;
    public TextInputLayout emailLayout, senhaLayout;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("CadastroDTO")){
                usuario = savedInstanceState.getParcelable("CadastroDTO");
            }
        }
    }


    /**
     * The email is stored on usuario before validation, so even an empty email is kept. The
     * request goes out only when both values are non-empty; otherwise nothing is sent and no
     * progress is shown. Any exception, including one thrown while building the client, shows the
     * login error instead. The last line runs on every path and writes the email back into the
     * form.
     */
    public final void login(String email, String senha){
        try{
            usuario.email = email;
            if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(senha)){
                showProgress();

                UsuarioService service = (UsuarioService) NetworkUtils.getApiClient(activity).create(UsuarioService.class);
                service.login(email, senha).enqueue(loginCallback);
            }
        } catch (Exception e){
            showLoginError();
            AppUtils.logError(activity, "E000221", e);
        }
        emailLayout.getEditText().setText(email);
    }

    /**
     * In the dev config with both dev strings present, those strings are sent as-is. Otherwise the
     * saved email is lowercased and the saved password is MD5-hashed before login. So for a saved
     * password "abc", login receives AppUtils.md5("abc") rather than "abc".
     */
    public final void loginWithSavedCredentials() {
        if (AppUtils.isConfigDev(activity) && !TextUtils.isEmpty(getString(R.string.DevEmail)) && !TextUtils.isEmpty(getString(R.string.DevSenha))) {
            login(getString(R.string.DevEmail), getString(R.string.DevSenha));
        } else {
            String md5Senha = AppUtils.md5(usuario.senha);
            login(usuario.email.toLowerCase(), md5Senha);
        }
    }

    /**
     * Called from onPause so that usuario holds the current form text when state is saved
     * afterwards.
     */
    public final void saveFormData() {
        usuario.email = emailLayout.getEditText().getText().toString();
        usuario.senha = senhaLayout.getEditText().getText().toString();
    }

    @Override
    public final void init() {
        layoutId = R.layout.login_activity;
        toolbarEnabled = false;
        screenName = "Login";
    }

    @Override
    public final void onPause() {
        // The form is copied before super.onPause so that usuario is current before the base class
        // pauses.
        saveFormData();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null){
            // Nothing is written when usuario is null, so a later restoreState finds no key and
            // keeps its current usuario.
            if(usuario != null){
                outState.putParcelable("CadastroDTO", usuario);
            }
        }
    }

    @Override
    public final void setupUi() {
        super.setupUi();

        emailLayout = findViewById(R.id.ti_email);
        senhaLayout = findViewById(R.id.ti_senha);

        MaterialButton criarContaButton = findViewById(R.id.BTN_CriarConta);
        criarContaButton.setOnClickListener(new LoginClickListener(this, DEFAULT_CODE));

        MaterialButton loginButton = findViewById(R.id.BTN_Login);
        loginButton.setOnClickListener(new LoginClickListener(this, 1));

        MaterialButton btnNaoLembro = findViewById(R.id.BTN_NaoLembroSenha);
        // The OR keeps the button's existing paint flags and only adds underlining.
        btnNaoLembro.setPaintFlags(btnNaoLembro.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // texto_underline acts as a format string, and the forgot-password text is substituted
        // into it.
        btnNaoLembro.setText(String.format(getString(R.string.texto_underline), getString(R.string.esqueceu_sua_senha)));
        btnNaoLembro.setOnClickListener(new LoginClickListener(this, 2));

        MaterialButton btnNaoCriarConta = findViewById(R.id.btn_nao_criar_conta);
        btnNaoCriarConta.setOnClickListener(new LoginClickListener(this, 3));
    }

    @Override
    public final void refreshData() {
        // A restored usuario refills the form with its email lowercased. Otherwise a new DTO gets
        // a random UUID as its unique id.
        if(usuario != null){
            emailLayout.getEditText().setText(usuario.email.toLowerCase());
            senhaLayout.getEditText().setText(usuario.senha);
        } else {
            usuario = new UsuarioDTO(activity);
            usuario.idUnico = UUID.randomUUID().toString();
        }
    }
}
