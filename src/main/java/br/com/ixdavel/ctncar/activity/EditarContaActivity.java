/*
 * Account editing screen for the session user. setupUi loads the UsuarioDTO through SessionManager
 * and binds the name, email and CNH fields. refreshData copies the DTO into them or closes the
 * screen if none was loaded, and onPause writes the text back through fillUsuario. The CNH expiry
 * is not a text field: it lives in usuario.cnhValidade, and updateValidadeLabel mirrors it on a
 * FormButton. The DTO is also parcelled under "CadastroDTO" for state saving, and finishWithResult
 * returns result code 99 with createResultIntent.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import app.dialogs.LoaderDialogHelper;
import app.listeners.EditarContaClickListener;
import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

public class EditarContaActivity extends BaseActivity {

    public RobotoEditText etNome;
    public RobotoEditText etSobrenome;
    public RobotoEditText etEmail;
    public RobotoEditText etCnh;
    public RobotoEditText etCnhCategoria;
    public FormButton fbCnhValidade;
    public RobotoButton btnSalvar;
    public LoaderDialogHelper loading;
    public UsuarioDTO usuario;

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
     * Only the text fields are copied; cnhValidade is set directly on usuario and needs no copying
     * here. usuario must be non-null.
     */
    public final void fillUsuario() {
        usuario.nome = etNome.getText().toString();
        usuario.sobrenome = etSobrenome.getText().toString();
        usuario.email = etEmail.getText().toString();
        usuario.cnh = etCnh.getText().toString();
        usuario.cnhCategoria = etCnhCategoria.getText().toString();
    }

    /**
     * With a date set, the button shows it formatted by AppUtils.formatDate along with an
     * ic_excluir right icon; with no date the value is cleared and 0 is passed as the icon.
     */
    public final void updateValidadeLabel() {
        Date validade = usuario.cnhValidade;
        if (validade != null) {
            fbCnhValidade.setValor(AppUtils.formatDate(activity, validade));
            fbCnhValidade.setIconeRight(R.drawable.ic_excluir);
        } else {
            fbCnhValidade.setValor(null);
            fbCnhValidade.setIconeRight(0);
        }
    }

    public final void finishWithResult() {
        setResult(99, createResultIntent());
        finish();
    }

    @Override
    public final void init()
    {
        this.layoutId = R.layout.editar_conta_activity;
        this.resultCode = R.string.editar_conta;
        this.screenName = "Editar Conta";
    }

    @Override
    public final void onPause()
    {
        // Saves the typed text into usuario before a pause, so the bundle written in
        // onSaveInstanceState carries it.
        fillUsuario();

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
        // The session copy is read on each setupUi call and replaces whatever usuario held at that
        // point.
        usuario = SessionManager.loadUsuario(activity, true);

        etNome = findViewById(R.id.et_nome);
        etSobrenome = findViewById(R.id.et_sobrenome);
        etEmail = findViewById(R.id.et_email);

        //Define o label do campo cnh
        TextInputLayout tiCnh = findViewById(R.id.ti_cnh);
        // Optional fields get their label plus the nao_obrigatorio string, joined by a space.
        tiCnh.setHint(getString(R.string.cnh) + " " + getString(R.string.nao_obrigatorio));
        etCnh = findViewById(R.id.et_cnh);

        //Define o label do campo cnh categoria
        TextInputLayout tiCnhCategoria = findViewById(R.id.ti_cnh_categoria);
        tiCnhCategoria.setHint(getString(R.string.cnh_categoria) + " " + getString(R.string.nao_obrigatorio));
        etCnhCategoria = findViewById(R.id.et_cnh_categoria);

        fbCnhValidade = findViewById(R.id.fb_cnh_validade);
        fbCnhValidade.setLabel(getString(R.string.cnh_validade) + " " + getString(R.string.nao_obrigatorio));
        // The button body and its right icon have separate listeners with selectors 0 and 1; the
        // save button uses 2.
        fbCnhValidade.setOnClickListener(new EditarContaClickListener(this, 0));
        fbCnhValidade.setOnClickListenerIconeRight(new EditarContaClickListener(this, 1));

        btnSalvar = findViewById(R.id.BTN_CriarConta);
        btnSalvar.setOnClickListener(new EditarContaClickListener(this, 2));
    }

    @Override
    public final void refreshData()
    {
        if (this.usuario != null) {
            // A null name or surname, or one equal to "name" in any letter case, is not written to
            // its field.
            if ((usuario.nome != null) && (!usuario.nome.equalsIgnoreCase("name"))) {
                etNome.setText(usuario.nome);
            }

            if ((usuario.sobrenome != null) && (!usuario.sobrenome.equalsIgnoreCase("name"))) {
                etSobrenome.setText(usuario.sobrenome);
            }

            etEmail.setText(usuario.email.toLowerCase());
            etCnh.setText(usuario.cnh);
            etCnhCategoria.setText(usuario.cnhCategoria);
            updateValidadeLabel();
        } else {
            // With no loaded user there is nothing to edit, so the screen closes.
            finish();
        }
    }
}
