/*
 * Form screen for creating or editing a saved place (LocalDTO) with a name and an address chosen
 * on EnderecoActivity, built on the hooks of CadastroVeiculoBaseActivity. init sets the layout and
 * a LocalDAO, setupUi binds the name field and address button, and refreshData either creates an
 * empty record and requests the device location or loads the existing one. The flag
 * exibirSeletorDeLocal, read from the saved state or the launching intent, makes refreshData open
 * the address search at once. The search result comes back through onActivityResult with request
 * code 1 and fills both registro and the form. validate finishes with an already stored place
 * instead of saving a duplicate with the same PlaceId.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;

import app.util3.NumberFieldUtils;

import app.listeners.ActivityCallbacks;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.CadastroLocalClickListener;

import app.util3.AppUtils;

public class CadastroLocalActivity extends CadastroVeiculoBaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code go to the
     * superclass.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 0;
    //region OBJETOS GLOBAIS
    //region UI
    public FormButton fbEndereco;
    /**
     * Name field: it must not be empty in validate, is copied into registro.nome by onBeforeSave,
     * and is overwritten when a company or Google place is picked.
     */
    public RobotoEditText etNome;
    //endregion

    public Location location;

    // Parametro pra ver se deve exibir o dialogo de busca de endereco imediatamente
    public boolean exibirSeletorDeLocal = false;
    //endregion

    public final CadastroLocalClickListener enderecoClickListener = new CadastroLocalClickListener(this, 0);

    @Override
    public void init() {
        layoutId = R.layout.cadastro_local_activity;
        resultCode = R.string.local;
        screenName = "Cadastro de Local";

        // veiculoDao is the base-class DAO field; the methods here cast it to LocalDAO for
        // findByPrimaryKey and queryFirst.
        veiculoDao = new LocalDAO(activity);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The bundle is null on first creation, and a missing key leaves the flag at its default
        // of false.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ExibirSeletorDeLocal")) {
                exibirSeletorDeLocal = savedInstanceState.getBoolean("ExibirSeletorDeLocal");
            }
        }
    }

    @Override
    public void onContentReady() {
        super.onContentReady();

        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to false, so a launch without it never opens the address search
            // automatically.
            exibirSeletorDeLocal = intent.getBooleanExtra
                    ("ExibirSeletorDeLocal", false);
        }
    }

    @Override
    public void setupUi() {
        etNome = findViewById(R.id.et_nome);

        fbEndereco = findViewById(R.id.fb_endereco);
        fbEndereco.setVisibility(View.VISIBLE);
        fbEndereco.setOnClickListener(enderecoClickListener);
    }

    @Override
    public void refreshData() {
        // A new record is created only when there is neither an id nor an in-memory record; for
        // example registroId 0 and registro null give an empty LocalDTO, a cleared address button
        // and a location request through ActivityCallbacks with code 3.
        if (registroId == 0 && registro == null) {
            registro = new LocalDTO(activity);
            fbEndereco.setValor(null);

            AppUtils.requestLocation(activity, new ActivityCallbacks(
                    this, 3));
        }
        else {
            // A record already held in memory is kept as is; otherwise it is loaded by primary
            // key.
            if (registro != null)
                registro = registro;
            else
                registro = ((LocalDAO) veiculoDao).findByPrimaryKey(registroId);

            etNome.setText(((LocalDTO) registro).nome);

            // The address is shown only when latitude and longitude are both nonzero and the text
            // is non-empty; for example latitude 0 with a stored address text still shows the
            // button empty.
            if (((LocalDTO) registro).latitude == 0 || ((LocalDTO) registro).longitude == 0
                    || TextUtils.isEmpty(((LocalDTO) registro).endereco)) {
                fbEndereco.setValor(null);
            }
            else {
                fbEndereco.setValor(((LocalDTO) registro).endereco);
            }
        }

        // The flag is cleared before opening so later refreshes don't reopen the search; with no
        // network the search is skipped and the flag still stays cleared.
        if (exibirSeletorDeLocal) {
            exibirSeletorDeLocal = false;

            if (AppUtils.isNetworkAvailable(activity)) {
                abrirBuscaEndereco();
            }
        }
    }

    @Override
    public void onBeforeSave() {
        ((LocalDTO) registro).nome = etNome.getText().toString();

        registro = registro;
    }

    @Override
    public boolean validate() {
        if (NumberFieldUtils.isEmpty(etNome)) {
            etNome.requestFocus();
            showFieldErrorRes(R.string.nome, R.id.ll_linha_form_nome);
            return false;
        }

        // Duplicate check only for unsaved records (id 0) that carry a placeId, which the company
        // and Google place branches of onActivityResult set.
        if (registro.id == 0 && !TextUtils.isEmpty(((LocalDTO) registro).placeId)) {
            LocalDTO existente = (LocalDTO) ((LocalDAO) veiculoDao).queryFirst(
                    "PlaceId=?", new String[]{((LocalDTO) registro).placeId}, null);
            // When a place with the same PlaceId exists, that record and its id replace the
            // current ones and the screen finishes with it; returning false stops the save.
            if (existente != null) {
                registro = existente;
                registroId = existente.id;
                finishWithResult();
                // Finaliza e nao salva, pois ja existe esse local
                return false;
            }
        }
        // Device coordinates are used only when both stored coordinates are 0 and a location is
        // held.
        if (((LocalDTO) registro).latitude == 0 && ((LocalDTO) registro).longitude == 0 && location != null) {
            ((LocalDTO) registro).latitude = location.getLatitude();
            ((LocalDTO) registro).longitude = location.getLongitude();
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 matches startActivityForResult in abrirBuscaEndereco; cancelled results
        // are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            try {
                WsEmpresaPlace contrapartida = EnderecoActivity.getPlaceFromIntent(intent);
                if (contrapartida != null) {
                    // Three result kinds are checked in this order: company, Google place, plain
                    // address.
                    if (contrapartida.ehEmpresa) {
                        WsEmpresaDTO empresa = contrapartida.empresa;

                        // The chained assignment stores the company name in the record and keeps
                        // it for the name field.
                        String nome = ((LocalDTO) registro).nome = empresa.nome;
                        ((LocalDTO) registro).placeId = empresa.placeId;
                        ((LocalDTO) registro).endereco = empresa.enderecoFormatado;
                        ((LocalDTO) registro).latitude = empresa.latitude;
                        ((LocalDTO) registro).longitude = empresa.longitude;

                        etNome.setText(nome);
                        fbEndereco.setValor(empresa.enderecoFormatado);
                    } else if (contrapartida.ehPlace) {
                        WsGooglePlace place = contrapartida.place;

                        ((LocalDTO) registro).nome = place.nome;
                        ((LocalDTO) registro).placeId = place.placeId;
                        ((LocalDTO) registro).endereco = place.getEndereco();
                        ((LocalDTO) registro).latitude = place.getLatitude();
                        ((LocalDTO) registro).longitude = place.getLongitude();

                        etNome.setText(place.nome);
                        fbEndereco.setValor(place.getEndereco());
                    } else if (contrapartida.ehEndereco) {
                        // A plain address clears placeId, so validate skips the duplicate check,
                        // and leaves the typed name untouched.
                        WsEndereco endereco = contrapartida.endereco;

                        ((LocalDTO) registro).placeId = null;
                        String strEndereco = ((LocalDTO) registro).endereco = endereco.enderecoFormatado;
                        ((LocalDTO) registro).latitude = endereco.latitude;
                        ((LocalDTO) registro).longitude = endereco.longitude;

                        fbEndereco.setValor(strEndereco);
                    }
                }
            } catch (Exception ex) {
                // Any failure while reading the result is logged with this code, and the fields
                // already assigned keep their new values.
                AppUtils.logError(activity, "E000337", ex);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // Granted only when exactly one result came back and it is PERMISSION_GRANTED.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permissao concedida
                if (AppUtils.isNetworkAvailable(activity)) {
                    abrirBuscaEndereco();
                } else {
                    // Without network the search isn't opened; a snackbar with a
                    // CadastroLocalClickListener (code 3) is shown on the address button instead.
                    AppUtils.showErrorSnackbarAction(activity, activity.getString(R.string.erro_sem_internet), fbEndereco,
                            R.string.ok, new CadastroLocalClickListener(this, 3));
                }

                // The user location update runs after any grant, whether or not the search was
                // opened.
                UsuarioDAO.atualizarLocalizacaoUsuario(activity);
            } else {

                // Explica pro usuario o motivo
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Denial with a rationale available shows an explanation snackbar; otherwise
                    // the snackbar action uses code 2 and the settings label.
                    AppUtils.showErrorSnackbarAction(activity, getString(R.string.permissao_local_erro),
                            fbEndereco, R.string.ok, new CadastroLocalClickListener(this, 1));

                } else {
                    // Sugere ir nas configuracoes
                    AppUtils.showErrorSnackbarAction(activity,
                            getString(R.string.permissao_local_configuracoes), fbEndereco,
                            R.string.configuracoes, new CadastroLocalClickListener(this, 2));
                }
            }
        } else {
            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The flag is written only while a record exists.
        if (outState != null && registro != null) {
            outState.putBoolean("ExibirSeletorDeLocal", exibirSeletorDeLocal);
        }
    }

    public void abrirBuscaEndereco() {
        try {
            // Zero coordinates are sent when the record has no complete position; stored ones are
            // sent only if both are nonzero.
            double latitude = 0;
            double longitude = 0;

            // Se ja tem endereco preenchido manda ele como base pra busca
            if (((LocalDTO) registro).latitude != 0 && ((LocalDTO) registro).longitude != 0) {
                latitude = ((LocalDTO) registro).latitude;
                longitude = ((LocalDTO) registro).longitude;
            }

            Intent i = new Intent(activity, EnderecoActivity.class);
            i.putExtra("BuscaEnderecoPosto", false);
            i.putExtra("BuscaEnderecoLatitude", latitude);
            i.putExtra("BuscaEnderecoLongitude", longitude);
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(i, 1);
        } catch (Exception ex) {
            // Failures building or starting the intent are only logged.
            AppUtils.logError(activity, "E000336", ex);
        }
    }
}
