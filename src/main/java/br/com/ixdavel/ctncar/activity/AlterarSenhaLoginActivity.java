/*
 * Password entry screen without a toolbar that keeps one UsuarioDTO across pauses and recreation.
 * refreshData fills the input from usuarioDto when one exists, otherwise it loads the user from
 * SessionManager. onPause copies the typed text into usuarioDto.senha. onSaveInstanceState parcels
 * the DTO under the key CadastroDTO, and restoreState reads it back, so the typed password
 * survives recreation.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import app.sync2.SessionManager;

import app.ui.listeners.ClickHandler;

import app.ui.widget.UiUtils;

public class AlterarSenhaLoginActivity extends BaseActivity {

    // Views
    public RobotoEditText senhaInput;
    public RobotoButton alterarButton;

    // Models
    public UsuarioDTO usuarioDto;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The key check leaves usuarioDto null for a bundle saved without a DTO, so refreshData
        // then loads the user instead.
        if (savedInstanceState != null && savedInstanceState.containsKey("CadastroDTO")) {

            // Recebe o cadastro
            usuarioDto = savedInstanceState.getParcelable("CadastroDTO");
        }
    }

    @Override
    public final void init() {

        layoutId = R.layout.alterar_senha_login_activity;
        toolbarEnabled = false;
        screenName = "Alterar Senha Login";

        int colorIcon = ContextCompat.getColor(activity, R.color.branco);
        colorIcon = UiUtils.darkenColor(colorIcon, true);
        getWindow().setStatusBarColor(colorIcon);
    }

    @Override
    public final void onPause() {

        // Copies the field into the DTO on every pause, so the text is kept for parcelling and for
        // refreshData to put back.
        usuarioDto.senha = senhaInput.getText().toString();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null && usuarioDto != null) {

            // Salva o cadastro
            outState.putParcelable("CadastroDTO", usuarioDto);
        }
    }

    @Override
    public final void setupUi() {

        // Inputs
        senhaInput = findViewById(R.id.et_senha);

        // Buttons
        alterarButton = findViewById(R.id.BTN_AlterarSenha);
        alterarButton.setOnClickListener(new ClickHandler(this, 3));
    }

    @Override
    public final void refreshData() {

        // A DTO restored from state takes priority over the session copy, so the password the user
        // had typed is shown again.
        if (usuarioDto != null) {

            senhaInput.setText(usuarioDto.senha);
        } else {
            // Recebe o usuario
            usuarioDto = SessionManager.loadUsuario(activity, true);
        }
    }
}
