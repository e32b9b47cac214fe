/*
 * Password change form. init sets the layout, title and screen name. setupUi binds the current,
 * new and repeat password inputs and hands confirm clicks to ClickHandler code 2. refreshData
 * loads the signed-in user into usuarioDto for that handler's use.
 */
package br.com.ixdavel.ctncar.activity;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import app.sync2.SessionManager;

import app.ui.listeners.ClickHandler;

import app.dialogs.LoaderDialogHelper;

public class AlterarSenhaActivity extends BaseActivity {

    // Views
    public RobotoEditText senhaAtualInput;
    public RobotoEditText novaSenhaInput;
    public RobotoEditText repetirSenhaInput;

    public RobotoButton confirmButton;

    // Models
    public UsuarioDTO usuarioDto;

    // Dialogs
    public LoaderDialogHelper loginHelper;

    @Override
    public final void init() {

        layoutId = R.layout.alterar_senha_activity;
        resultCode = R.string.alterar_senha;
        screenName = "Alterar Senha";
    }

    @Override
    public final void setupUi() {

        // Inputs
        senhaAtualInput = findViewById(R.id.et_senha_atual);
        novaSenhaInput = findViewById(R.id.et_senha);
        repetirSenhaInput = findViewById(R.id.et_repetir_senha);

        // Buttons
        confirmButton = findViewById(R.id.BTN_CriarConta);
        confirmButton.setOnClickListener(new ClickHandler(this, 2));
    }

    /**
     * Reloads the user each time refreshData runs, replacing any earlier usuarioDto.
     */
    @Override
    public final void refreshData() {

        // Recebe o usuario
        usuarioDto = SessionManager.loadUsuario(activity, true);
    }
}
