/*
 * Password recovery screen that collects an email and hands the send and cancel actions to
 * RecuperarSenhaClickListener with codes 0 and 1. A UsuarioDTO keeps the typed email across pauses
 * and recreation: onPause copies the field into it, onSaveInstanceState stores it under
 * CadastroDTO, and restoreState reads it back. refreshData then either refills the field from it
 * or creates a new one whose senha is a random UUID.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.UUID;

import app.listeners.RecuperarSenhaClickListener;

public class RecuperarSenhaActivity extends BaseActivity {
    // region Atributos
    public UsuarioDTO user;

    public TextInputLayout emailLayout;
    public MaterialButton sendButton;
    // endregion

    // region BaseActivity
    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // Recupera estado salvo
        if (savedInstanceState != null && savedInstanceState.containsKey("CadastroDTO")) {
            // When the key is absent, user stays null and refreshData creates a new object.
            user = savedInstanceState.getParcelable("CadastroDTO");
        }
    }

    @Override
    public final void init() {
        layoutId = R.layout.recuperar_senha_activity;
        toolbarEnabled = false;
        screenName = "Recuperar Senha";
    }

    @Override
    public final void onPause() {
        // Salva email
        String email = emailLayout.getEditText().getText().toString();
        // Copies the typed email into user, so the state saved afterwards carries what was typed.
        user.email = email;
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Salva informações
        if (state != null && user != null) {
            state.putParcelable("CadastroDTO", user);
        }
    }

    @Override
    public final void setupUi() {
        // Inicia componentes
        emailLayout = (TextInputLayout) findViewById(R.id.ti_email);
        sendButton = (MaterialButton) findViewById(R.id.btn_enviar);
        MaterialButton cancelButton = (MaterialButton) findViewById(R.id.btn_cancelar);
        sendButton.setOnClickListener(new RecuperarSenhaClickListener(this, 0));
        cancelButton.setOnClickListener(new RecuperarSenhaClickListener(this, 1));
    }

    @Override
    public final void refreshData() {
        // Preenche objeto
        if (user != null) {
            emailLayout.getEditText().setText(user.email.toLowerCase());
        } else {
            // Inicia objeto vazio
            user = new UsuarioDTO(activity);

            // Gera um token aleatório
            String token = UUID.randomUUID().toString();
            // Each new object gets a fresh random UUID string as senha.
            user.senha = token;
        }
    }
    // endregion
}
