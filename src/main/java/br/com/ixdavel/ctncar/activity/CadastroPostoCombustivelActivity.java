/*
 * Edits a fuel station record kept as a PostoCombustivelDTO in the inherited registro field, with
 * a name field and an address button. refreshData either creates a blank record and requests the
 * device location or loads a stored one by registroId. It then fills the form. When location
 * permission is granted and the network is available, openLocationPicker runs, and its result in
 * onActivityResult writes the place id, address and coordinates into the record. validate returns
 * an already stored station with the same place id instead of saving a new one. It also fills
 * missing coordinates from currentLocation.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.listeners.ActivityCallbacks;
import app.listeners.CadastroPostoPermissionListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.util3.AppUtils;
import app.util3.GeofenceStarter;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;

import app.util3.NumberFieldUtils;

public class CadastroPostoCombustivelActivity extends CadastroVeiculoBaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * When true, refreshData opens the address search once and clears the flag. It survives
     * recreation through onSaveInstanceState and restoreState under the same key that the intent
     * extra uses.
     */
    public boolean showLocationSelector = false;
    public RobotoEditText nameEditText;
    public FormButton addressButton;
    /**
     * validate uses this as a fallback position for a station whose latitude and longitude are
     * both zero; while it is null the record keeps zero coordinates.
     */
    public Location currentLocation;
    public final CadastroPostoPermissionListener addressClickListener = new CadastroPostoPermissionListener(this, DEFAULT_VALUE);


    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            // Without the key check, getBoolean's default of false would overwrite whatever value
            // the flag already holds.
            if (savedInstanceState.containsKey("ExibirSeletorDeLocal"))
                showLocationSelector = savedInstanceState.getBoolean("ExibirSeletorDeLocal");
        }
    }

    @Override
    public final void onBeforeSave() {
        ((PostoCombustivelDTO) registro).nome = nameEditText.getText().toString();
    }

    @Override
    public final boolean validate() {
        if (NumberFieldUtils.isEmpty(nameEditText)) {
            nameEditText.requestFocus();
            showFieldErrorRes(R.string.nome, R.id.ll_linha_form_nome);
            return false;
        }

        //Verificando se o posto ja existe
        if (((PostoCombustivelDTO) registro).id == 0 && !TextUtils.isEmpty(((PostoCombustivelDTO) registro).placeId)) {
            // Only new records (id 0) that carry a place id are checked. On a match, registro and
            // registroId are replaced so finishWithResult returns the stored station, and
            // returning false keeps the normal save from writing a second row with the same
            // PlaceId.
            PostoCombustivelDTO postoExistente = (PostoCombustivelDTO) veiculoDao.queryFirst("PlaceId=?", new String[]{((PostoCombustivelDTO) registro).placeId}, null);
            if (postoExistente != null) {
                registro = postoExistente;
                registroId = ((PostoCombustivelDTO) registro).id;
                finishWithResult();
                return false;
            }
        }

        //Definindo a localizao do posto se ela nao estiver definida
        if (((PostoCombustivelDTO) registro).latitude == 0 && ((PostoCombustivelDTO) registro).longitude == 0 && currentLocation != null) {
            ((PostoCombustivelDTO) registro).latitude = currentLocation.getLatitude();
            ((PostoCombustivelDTO) registro).longitude = currentLocation.getLongitude();
        }

        // The coordinate fallback treats (0,0) as unset, so a station whose stored position is
        // exactly that point also takes the device position when one is known.
        return true;
    }

    public final void openLocationPicker() {
        try {
            //Definindo a busca de acordo com a localizacao do posto
            double latitude = 0;
            double longitude = 0;
            // Both coordinates must be non-zero for the search to be centred on the stored
            // position. For example, latitude -23.5 with longitude 0 still sends 0 and 0.
            if (((PostoCombustivelDTO) registro).latitude != 0 && ((PostoCombustivelDTO) registro).longitude != 0) {
                latitude = ((PostoCombustivelDTO) registro).latitude;
                longitude = ((PostoCombustivelDTO) registro).longitude;
            }

            // Request code 1 is the one onActivityResult matches to read the chosen place back.
            Intent i = new Intent(activity, EnderecoActivity.class);
            i.putExtra("BuscaEnderecoPosto", true);
            i.putExtra("BuscaEnderecoLatitude", latitude);
            i.putExtra("BuscaEnderecoLongitude", longitude);
            startActivityForResult(i, 1);
        } catch (Exception e) {
            //Problema ao tentar exibir a busca de endereco
            AppUtils.logError(activity, "E000334", e);
        }
    }

    @Override
    public final void finishWithResult() {
        // Every finish through this class, including the duplicate-station return in validate,
        // calls GeofenceStarter.start before the base finishWithResult runs.
        GeofenceStarter.start(activity);
        super.finishWithResult();
    }

    @Override
    public final void init() {
        // veiculoDao is set to a PostoCombustivelDAO here; validate queries it by PlaceId and
        // refreshData reads it by primary key.
        layoutId = R.layout.cadastro_posto_combustivel_activity;
        resultCode = R.string.posto_combustivel;

        //Nome da tela
        screenName = "Cadastro de Posto de Combustivel";

        //Inicializando os DAOs
        veiculoDao = new PostoCombustivelDAO(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Resposta da pesquisa de endereco
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // A null place leaves both the record and the form unchanged.
                WsEmpresaPlace empresaPlace = EnderecoActivity.getPlaceFromIntent(data);
                if (empresaPlace == null) return;

                // Three exclusive sources. A registered company keeps its idEmpresa. A Google
                // place clears idEmpresa but keeps its placeId. A typed address clears both, so
                // validate's duplicate check never applies to it.
                if (empresaPlace.ehEmpresa) {
                    //Atualizando as informacoes da empresa
                    WsEmpresaDTO empresa = empresaPlace.empresa;
                    ((PostoCombustivelDTO) registro).idEmpresa = empresa.idEmpresa;
                    ((PostoCombustivelDTO) registro).placeId = empresa.placeId;
                    ((PostoCombustivelDTO) registro).endereco = empresa.enderecoFormatado;
                    ((PostoCombustivelDTO) registro).latitude = empresa.latitude;
                    ((PostoCombustivelDTO) registro).longitude = empresa.longitude;

                    //Exibindo o nome do posto se o usuario ainda nao informou
                    if (TextUtils.isEmpty(nameEditText.getText())) {
                        ((PostoCombustivelDTO) registro).nome = empresa.nome;
                        // The name is filled only when the field is empty, so a name the user
                        // already typed is kept.
                        nameEditText.setText(((PostoCombustivelDTO) registro).nome);
                    }

                    addressButton.setValor(empresa.enderecoFormatado);
                } else if (empresaPlace.ehPlace) {
                    //Atualizando as informacoes o endereco fornecido pelo Google
                    WsGooglePlace googlePlace = empresaPlace.place;
                    ((PostoCombustivelDTO) registro).idEmpresa = 0;
                    ((PostoCombustivelDTO) registro).placeId = googlePlace.placeId;
                    ((PostoCombustivelDTO) registro).endereco = googlePlace.getEndereco();
                    ((PostoCombustivelDTO) registro).latitude = googlePlace.getLatitude();
                    ((PostoCombustivelDTO) registro).longitude = googlePlace.getLongitude();

                    //Exibindo o nome do posto se o usuario ainda nao informou
                    if (TextUtils.isEmpty(nameEditText.getText())) {
                        ((PostoCombustivelDTO) registro).nome = googlePlace.nome;
                        nameEditText.setText(((PostoCombustivelDTO) registro).nome);
                    }

                    addressButton.setValor(googlePlace.getEndereco());
                } else if (empresaPlace.ehEndereco) {
                    //Atualizando as informacoes o endereco fornecido pelo usuario
                    WsEndereco endereco = empresaPlace.endereco;
                    ((PostoCombustivelDTO) registro).idEmpresa = 0;
                    ((PostoCombustivelDTO) registro).placeId = null;
                    ((PostoCombustivelDTO) registro).endereco = endereco.enderecoFormatado;
                    ((PostoCombustivelDTO) registro).latitude = endereco.latitude;
                    ((PostoCombustivelDTO) registro).longitude = endereco.longitude;

                    // The button shows the formatted address just stored in the record.
                    addressButton.setValor(((PostoCombustivelDTO) registro).endereco);
                }
            } catch (Exception e) {
                //Erro ao tentar obter o endereco
                AppUtils.logError(activity, "E000335", e);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the picker opens only when the network is available, and the user's location
        // is refreshed either way. On a denial, the snackbar depends on whether Android still
        // allows asking again: the rationale case offers an OK action, and the other case uses the
        // configuracoes label.
        if (requestCode == 0) {
            //Se a requisicao foi cancelada, o array estara vazio
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Confirmando a conexao com a internet
                if (AppUtils.isNetworkAvailable(activity))
                    openLocationPicker();
                else {
                    AppUtils.showErrorSnackbarAction(activity,
                            getString(R.string.erro_sem_internet), addressButton, R.string.ok,
                            new CadastroPostoPermissionListener(this, 3));
                }

                //Atualizando a localizacao do usuario
                UsuarioDAO.atualizarLocalizacaoUsuario(activity);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppUtils.showErrorSnackbarAction(activity,
                        getString(R.string.permissao_local_erro), addressButton, R.string.ok,
                        new CadastroPostoPermissionListener(this, 1));
            } else {
                AppUtils.showErrorSnackbarAction(activity,
                        getString(R.string.permissao_local_configuracoes),
                        addressButton, R.string.configuracoes, new CadastroPostoPermissionListener(this, 2));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only when a record exists. State saved before refreshData has
        // created one leaves restoreState keeping the flag's current value.
        if (outState != null && registro != null) {
            outState.putBoolean("ExibirSeletorDeLocal", showLocationSelector);
        }
    }

    @Override
    public final void setupUi() {
        nameEditText = findViewById(R.id.et_nome);

        addressButton = findViewById(R.id.fb_endereco);
        addressButton.setVisibility(View.VISIBLE);
        addressButton.setOnClickListener(addressClickListener);
    }


    @Override
    public final void refreshData() {
        // Both conditions together mean a new station: a blank DTO is created and a location
        // request is started. A non-zero id, or a record already held, goes to the loading branch
        // instead.
        if (registroId == 0 && registro == null) {
            registro = new PostoCombustivelDTO(activity);

            addressButton.setValor(null);
            AppUtils.requestLocation(activity, new ActivityCallbacks(this, 5));
        } else {
            if (registro == null)
                registro = veiculoDao.findByPrimaryKey(registroId);

            nameEditText.setText(((PostoCombustivelDTO) registro).nome);
            // The address is shown only when both coordinates are non-zero and the text is
            // present. A record with an address but zero coordinates shows an empty button.
            if (((PostoCombustivelDTO) registro).latitude != 0 && ((PostoCombustivelDTO) registro).longitude != 0 && !TextUtils.isEmpty(((PostoCombustivelDTO) registro).endereco)) {
                addressButton.setValor(((PostoCombustivelDTO) registro).endereco);
            } else {
                addressButton.setValor(null);
            }
        }

        // The flag is cleared before opening, so the picker appears at most once per request even
        // if refreshData runs again. Without network the request is dropped and no picker opens.
        if (showLocationSelector) {
            showLocationSelector = false;
            if (AppUtils.isNetworkAvailable(activity))
                openLocationPicker();
        }
    }

    @Override
    public final void onContentReady() {
        super.onContentReady();

        //Carregando os intent extras
        Intent intent = getIntent();
        // Reads the same key that onSaveInstanceState writes, defaulting to false when the caller
        // did not ask for the picker.
        if (intent != null)
            showLocationSelector = intent.getBooleanExtra("ExibirSeletorDeLocal", false);
    }
}
