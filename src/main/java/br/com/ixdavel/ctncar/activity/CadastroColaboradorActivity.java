/*
 * Form for creating or editing a collaborator record, a ColaboradorDTO held in the inherited
 * registro field. init picks the layout and data providers, and setupUi binds the widgets and
 * click listeners. refreshData then either starts a fresh record or loads one and fills the
 * widgets from it. Picker results come back through onActivityResult, validate checks the form,
 * and onBeforeSave copies the text fields into the record. saveNew hands the insert to a login
 * check with CadastroColaboradorCallback instead of writing directly.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.listeners.CadastroColaboradorCallback;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.ColaboradorClickListener;
import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.TipoUsuarioDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import com.google.android.material.textfield.TextInputLayout;
import app.util3.NumberFieldUtils;

import java.util.Date;
import java.util.UUID;

import app.callbacks.SaveCallback;

public class CadastroColaboradorActivity extends CadastroVeiculoBaseActivity {
    public static final int FLAG_NONE = 0;

    public RobotoEditText etNome, etSobrenome, etEmail, etCnh, etCnhCategoria;
    public FormButton fbCnhValidade, fbTipoUsuario;
    public OptionsProvider tipoDAO;
    /**
     * Listener built with code 2 and attached to the user-type button in setupUi.
     */
    public final ColaboradorClickListener tipoUsuarioListener = new ColaboradorClickListener(this, 2);

    /**
     * Copies only the five text fields into the record. userType is written by onActivityResult,
     * and licenseExpiry is not read from any widget here.
     */
    @Override
    public final void onBeforeSave() {
        ((ColaboradorDTO) registro).name = etNome.getText().toString();
        ((ColaboradorDTO) registro).surname = etSobrenome.getText().toString();
        ((ColaboradorDTO) registro).email = etEmail.getText().toString();
        ((ColaboradorDTO) registro).driverLicense = etCnh.getText().toString();
        ((ColaboradorDTO) registro).licenseCategory = etCnhCategoria.getText().toString();
        registro = (ColaboradorDTO) registro;
    }

    /**
     * Inserting goes through SessionManager.checkLogin with a CadastroColaboradorCallback built on
     * this activity rather than through the base saveNew. The progress indicator is shown first;
     * if anything throws before or during that call, it is dismissed and the error is logged under
     * code E000029.
     */
    @Override
    public final void saveNew(SaveCallback callback) {
        trackEvent(screenName, "DB", "Insert");
        try {
            showProgress();
            SessionManager.checkLogin(activity, new CadastroColaboradorCallback(this));
        } catch (Exception e) {
            dismissProgress();
            AppUtils.logError(activity, "E000029", e);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one problem is reported
     * at a time: first name, surname, email presence, user type, then email format. An empty email
     * is flagged on its row by the blank check before the format check runs. A non-empty but
     * malformed address such as "ana@" instead gets a long toast built from erro_campo and a shake
     * of the email row.
     */
    @Override
    public final boolean validate() {
        if (NumberFieldUtils.isEmpty(etNome)) {
            etNome.requestFocus();
            showFieldErrorRes(R.string.primeiro_nome, R.id.ti_nome);
            return false;
        } else if (NumberFieldUtils.isEmpty(etSobrenome)) {
            etSobrenome.requestFocus();
            showFieldErrorRes(R.string.segundo_nome, R.id.ti_sobrenome);
            return false;
        } else if (NumberFieldUtils.isEmpty(etEmail)) {
            etEmail.requestFocus();
            showFieldErrorRes(R.string.email, R.id.ll_linha_form_email);
            return false;
        } else if (((ColaboradorDTO) registro).userType == 0) {
            showFieldErrorRes(R.string.tipo_usuario, R.id.fb_tipo_usuario);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            Context context = activity;
            View view = findViewById(R.id.ll_linha_form_email);
            String campo = context.getString(R.string.email);
            Toast.makeText(context, String.format(context.getString(R.string.erro_campo), campo), Toast.LENGTH_LONG).show();
            AppUtils.shakeView(view);
            return false;
        }

        return true;
    }

    /**
     * Mirrors licenseExpiry onto the validity button. When a date is set, it shows the formatted
     * date plus a delete icon on the right; when null, it shows an empty value and icon 0, which
     * removes the icon. refreshData calls this last for both new and loaded records.
     */
    public final void atualizarValidade() {
        Date validade = ((ColaboradorDTO) registro).licenseExpiry;
        if (validade != null) {
            fbCnhValidade.setValor(AppUtils.formatDate(activity, validade));
            fbCnhValidade.setIconeRight(R.drawable.ic_excluir);
        } else {
            fbCnhValidade.setValor(null);
            fbCnhValidade.setIconeRight(0);
        }
    }

    @Override
    public final void init() {
        // veiculoDao is the base class's DAO field; here it holds a ColaboradorDao, which
        // refreshData casts back to load by key.
        layoutId = R.layout.cadastro_colaborador_activity;
        resultCode = R.string.usuario;
        screenName = "Cadastro de Colaborador";
        veiculoDao = new ColaboradorDao(activity);
        // Provider built with code 5, used by refreshData to turn userType into a display name.
        tipoDAO = new OptionsProvider(activity, 5);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            final SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            final Search item = data.getParcelableExtra("search_item");

            if (tipo != null && item != null) {
                // Matching is by the enum's ordinal position, so reordering SearchType constants
                // changes which result lands in case 10.
                switch (tipo.ordinal()) {
                    case 10:
                        ((ColaboradorDTO) registro).userType = item.id;
                        break;
                }
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        final TabelaDTO userDto = SessionManager.loadUsuario(activity, true);
        // The delete action is hidden for a record not yet created and for the record whose idWeb
        // equals the logged-in user's, so a user cannot delete themself from this screen.
        if (registro == null || ((ColaboradorDTO) registro).idWeb == userDto.idWeb) {
            final MenuItem actionExcluir = menu.findItem(R.id.action_excluir);
            if (actionExcluir != null) {
                actionExcluir.setEnabled(false);
                actionExcluir.setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void setupUi() {
        etNome = (RobotoEditText) findViewById(R.id.et_nome);
        etSobrenome = (RobotoEditText) findViewById(R.id.et_sobrenome);
        etEmail = (RobotoEditText) findViewById(R.id.et_email);

        fbTipoUsuario = (FormButton) findViewById(R.id.fb_tipo_usuario);
        fbTipoUsuario.setOnClickListener(tipoUsuarioListener);

        TextInputLayout tilCnh = (TextInputLayout) findViewById(R.id.ti_cnh);
        // The two license fields and the validity date are labelled as not required, and validate
        // never checks them.
        tilCnh.setHint(getString(R.string.cnh) + " " + getString(R.string.nao_obrigatorio));
        etCnh = (RobotoEditText) findViewById(R.id.et_cnh);

        TextInputLayout tilCnhCategoria = (TextInputLayout) findViewById(R.id.ti_cnh_categoria);
        tilCnhCategoria.setHint(getString(R.string.cnh_categoria) + " " + getString(R.string.nao_obrigatorio));
        etCnhCategoria = (RobotoEditText) findViewById(R.id.et_cnh_categoria);

        fbCnhValidade = (FormButton) findViewById(R.id.fb_cnh_validade);
        fbCnhValidade.setLabel(getString(R.string.cnh_validade) + " " + getString(R.string.nao_obrigatorio));

        // The button body and its right-hand icon get separate listeners, codes 0 and 1; the icon
        // only shows while a date is set.
        fbCnhValidade.setOnClickListener(new ColaboradorClickListener(this, 0));
        fbCnhValidade.setOnClickListenerIconeRight(new ColaboradorClickListener(this, 1));
    }

    @Override
    public final void refreshData() {
        // A brand-new record gets a random UUID in idUnico and an editable email; no widgets are
        // filled, so they keep their layout defaults.
        if (registroId == 0 && registro == null) {
            registro = new ColaboradorDTO(activity);
            ((ColaboradorDTO) registro).idUnico = UUID.randomUUID().toString();
            etEmail.setEnabled(true);
        } else {
            // A record already in memory is reused before falling back to the database lookup by
            // registroId.
            if (registro != null)
                registro = registro;
            else
                registro = ((ColaboradorDao) veiculoDao).findByPrimaryKey(registroId);

            etNome.setText(((ColaboradorDTO) registro).name);
            etSobrenome.setText(((ColaboradorDTO) registro).surname);
            // Email is shown lowercased, and once the record has a positive id the email field is
            // locked against edits.
            etEmail.setText(((ColaboradorDTO) registro).email.toLowerCase());

            final boolean concedido = ((ColaboradorDTO) registro).id > 0;

            if (concedido) {
                etEmail.setEnabled(false);
            }

            final int userType = ((ColaboradorDTO) registro).userType;
            // If getTipoUsuario finds nothing for a positive type, the button keeps whatever value
            // it already showed.
            if (userType > 0) {
                final TipoUsuarioDTO tipoUsuario = tipoDAO.getTipoUsuario(userType);
                if (tipoUsuario != null)
                    fbTipoUsuario.setValor(tipoUsuario.nome);
            } else {
                fbTipoUsuario.setValor(null);
            }

            etCnh.setText(((ColaboradorDTO) registro).driverLicense);
            etCnhCategoria.setText(((ColaboradorDTO) registro).licenseCategory);
        }

        atualizarValidade();
    }

}
