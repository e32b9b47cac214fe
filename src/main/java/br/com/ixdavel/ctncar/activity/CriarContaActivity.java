/*
 * Account creation screen that keeps the inherited usuario DTO in step with its text fields.
 * onPause copies name, surname, email and password into usuario, onSaveInstanceState parcels it
 * under "CadastroDTO" and restoreState reads it back, so refreshData can refill the fields. When
 * no usuario exists yet, refreshData creates one with a random UUID as idUnico. The create and
 * cancel buttons share CriarContaClickListener with selectors 0 and 1.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import app.dialogs.LoaderDialogHelper;
import app.listeners.CriarContaClickListener;
import app.listeners.GoogleLoginActivity;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import com.google.android.material.button.MaterialButton;

import java.util.UUID;

public class CriarContaActivity extends GoogleLoginActivity {

    public RobotoEditText etNome;
    public RobotoEditText etSobrenome;
    public RobotoEditText etEmail;
    public RobotoEditText etSenha;
    public RobotoEditText etRepetirSenha;
    public MaterialButton btnCriarConta;
    public LoaderDialogHelper loading;

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("CadastroDTO")) {
                usuario = savedInstanceState.getParcelable("CadastroDTO");
            }
        }
    }

    /**
     * Dereferences usuario without a null check, so it has to run after refreshData or
     * restoreState has set it; the repeat-password field is not copied.
     */
    public final void copyFieldsToUsuario() {
        usuario.nome = etNome.getText().toString();
        usuario.sobrenome = etSobrenome.getText().toString();
        usuario.email = etEmail.getText().toString();
        usuario.senha = etSenha.getText().toString();
    }

    @Override
    public final void init()
    {
        this.layoutId = R.layout.criar_conta_activity;
        this.toolbarEnabled = false;
        this.screenName = "Criar Conta";
    }

    @Override
    public final void onPause()
    {
        // Copying on pause means the DTO saved later in onSaveInstanceState holds what the user
        // typed.
        copyFieldsToUsuario();

        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            if (usuario != null) {
                outState.putParcelable("CadastroDTO", usuario);
            }
        }
    }

    @Override
    public final void setupUi()
    {
        // The superclass setup runs before the form's own views are bound.
        super.setupUi();

        etNome = findViewById(R.id.et_nome);
        etSobrenome = findViewById(R.id.et_sobrenome);
        etEmail = findViewById(R.id.et_email);
        etSenha = findViewById(R.id.et_senha);
        etRepetirSenha = findViewById(R.id.et_repetir_senha);

        btnCriarConta = findViewById(R.id.btn_criar_conta);
        btnCriarConta.setOnClickListener(new CriarContaClickListener(this, 0));

        MaterialButton btnCancelar = findViewById(R.id.btn_cancelar);
        btnCancelar.setOnClickListener(new CriarContaClickListener(this, 1));
    }

    @Override
    public final void refreshData()
    {
        if (usuario != null)
        {
            etNome.setText(usuario.nome);
            etSobrenome.setText(usuario.sobrenome);
            // The email is shown lowercased, and since onPause copies the field back, usuario
            // holds the lowercased form afterwards.
            etEmail.setText(usuario.email.toLowerCase());
            etSenha.setText(usuario.senha);
        }
        else
        {
            usuario = new UsuarioDTO(activity);
            // A new random UUID is made only when no DTO was restored, so recreation keeps the
            // same idUnico.
            usuario.idUnico = UUID.randomUUID().toString();
        }
    }
}
