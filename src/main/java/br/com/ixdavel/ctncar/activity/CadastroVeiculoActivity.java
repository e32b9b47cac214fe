/*
 * Create-or-edit form for a vehicle held in the inherited registro as a VeiculoDTO. refreshData
 * loads the record by registroId or makes a new one, fills the widgets, then calls refreshFuel for
 * the tank rows. onActivityResult writes the ids picked on search screens for vehicle type, brand
 * and each tank's fuel. onBeforeSave copies the text fields and switch back into registro, and
 * validate checks the required fields in a fixed order. saveNew and update turn off sync on the
 * vehicle DAO before handing a VeiculoCadastroTask to the base class.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.MarcaDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoVeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormSelector;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoSwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import app.util3.NumberFieldUtils;

import app.listeners.CheckedChangeListener;
import app.listeners.CadastroVeiculoClickListener;
import app.listeners.VehicleSwitchListener;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.VeiculoCadastroTask;

import app.util3.SearchType;
import app.util3.AppUtils;

import app.callbacks.SaveCallback;

public class CadastroVeiculoActivity extends CadastroVeiculoBaseActivity {

    /**
     * Marks an unset id: a registroId of 0 means a new vehicle, and type, brand or fuel ids of 0
     * mean nothing has been picked.
     */
    public static final int DEFAULT_ID = 0;

    public final CadastroVeiculoClickListener typeClickListener = new CadastroVeiculoClickListener(this, 1);
    public final CadastroVeiculoClickListener brandClickListener = new CadastroVeiculoClickListener(this, 2);
    public final CadastroVeiculoClickListener fuelClickListener = new CadastroVeiculoClickListener(this, 3);
    public final CadastroVeiculoClickListener fuelTwoClickListener = new CadastroVeiculoClickListener(this, 4);
    /**
     * setupUi attaches these: fuelCallbacks to fuelSelector, distanceUnitCallbacks to
     * distanceUnitSelector, and activeCheckedListener to activeSwitch.
     */
    public final VehicleSwitchListener distanceUnitCallbacks = new VehicleSwitchListener(this, 0);
    public final VehicleSwitchListener fuelCallbacks = new VehicleSwitchListener(this, 1);
    public final CheckedChangeListener activeCheckedListener = new CheckedChangeListener(this, 0);
    public FormButton typeButton;
    public FormButton brandButton;
    public RobotoEditText nameEdit;
    //Marca
    public LinearLayout brandLayout;
    /**
     * validate requires this field only when idMarca is -1.
     */
    public RobotoEditText brandEdit;
    public RobotoEditText modelEdit;
    public RobotoEditText plateEdit;
    public RobotoEditText yearEdit;
    /**
     * refreshData sets it to true exactly when getUnidadeDistancia() returns 1.
     */
    public FormSelector distanceUnitSelector;
    /**
     * Its value is the inverse of bicombustivel, with true meaning one tank: onBeforeSave stores
     * !getValor() and refreshFuel sets !bicombustivel.
     */
    public FormSelector fuelSelector;
    // Tanque Principal
    public LinearLayout tankLayout;
    public ImageView fuelImage;
    public FormButton fuelButton;
    public TextInputLayout tankVolumeLayout;
    public RobotoEditText tankVolumeEdit;
    //Tanque Secundário
    public LinearLayout tankTwoLayout;
    public ImageView fuelTwoImage;
    public FormButton fuelTwoButton;
    public TextInputLayout tankTwoVolumeLayout;
    public RobotoEditText tankTwoVolumeEdit;
    public RobotoEditText chassisEdit;
    public RobotoEditText renavamEdit;
    public RobotoSwitchCompat activeSwitch;
    public RobotoEditText notesEdit;
    //Helper
    public OptionsProvider vehicleTypeDao;
    public OptionsProvider fuelTypeDao;
    public BandeiraRepository brandDao;

    /**
     * Inserts default fuel rows through a CombustivelDao with sync turned off, and shows nothing
     * on screen. It calls insertDefaults once for the primary fuel type and again for the second
     * only when that id is above 0. With idTipoCombustivel 3 and idTipoCombustivelDois 0, only
     * insertDefaults(3) runs.
     */
    public static void showFuelInfo(CadastroVeiculoActivity activity) {
        CombustivelDao cDao = new CombustivelDao(activity.activity);
        cDao.syncEnabled = false;
        cDao.insertDefaults(((VeiculoDTO) activity.registro).getIdTipoCombustivel());
        if (((VeiculoDTO) activity.registro).getIdTipoCombustivelDois() > DEFAULT_ID) {
            cDao.insertDefaults(((VeiculoDTO) activity.registro).getIdTipoCombustivelDois());
        }
    }

    /**
     * The caller's callback must be a DeleteRecordListener, because it is cast before being
     * wrapped. Apart from the base method called, the only difference from update is the code 0
     * here versus 1 there.
     */
    @Override
    public final void saveNew(SaveCallback save) {
        ((VeiculoDao) veiculoDao).syncEnabled = false;
        super.saveNew(new VeiculoCadastroTask(this, (DeleteRecordListener) save, 0));
    }

    /**
     * Reads the text fields and switch into registro; the type, brand and fuel ids are not read
     * from widgets because onActivityResult already stored them. ajustar is cleared on every call.
     */
    @Override
    public final void onBeforeSave() {
        ((VeiculoDTO) registro).ajustar = false;
        ((VeiculoDTO) registro).nome = nameEdit.getText().toString();
        ((VeiculoDTO) registro).marca = brandEdit.getText().toString();
        ((VeiculoDTO) registro).placa = plateEdit.getText().toString();
        ((VeiculoDTO) registro).modelo = modelEdit.getText().toString();
        ((VeiculoDTO) registro).ano = AppUtils.parseIntSafe(activity, yearEdit.getText().toString());
        ((VeiculoDTO) registro).chassi = chassisEdit.getText().toString();
        ((VeiculoDTO) registro).renavam = renavamEdit.getText().toString();
        ((VeiculoDTO) registro).ativo = activeSwitch.isChecked();
        ((VeiculoDTO) registro).observacao = notesEdit.getText().toString();
        ((VeiculoDTO) registro).volumeTanque = NumberFieldUtils.getDouble(tankVolumeEdit);
        ((VeiculoDTO) registro).bicombustivel = !fuelSelector.getValor();
        // A single-fuel vehicle gets its second fuel id and volume reset to 0 and 0.0, so values
        // left from an earlier dual-fuel setup are not saved.
        if (!fuelSelector.getValor()) {
            ((VeiculoDTO) registro).volumeTanqueDois = NumberFieldUtils.getDouble(tankTwoVolumeEdit);
        } else {
            ((VeiculoDTO) registro).idTipoCombustivelDois = DEFAULT_ID;
            ((VeiculoDTO) registro).volumeTanqueDois = 0.0;
        }
        // When the DAO reports no current vehicle, this one is flagged principal, so the first
        // vehicle saved becomes the main one; an existing flag is never cleared here.
        if (((VeiculoDao) veiculoDao).getCurrentVehicle() == null) {
            ((VeiculoDTO) registro).principal = true;
        }
    }

    @Override
    public final void update(SaveCallback save) {
        ((VeiculoDao) veiculoDao).syncEnabled = false;
        super.update(new VeiculoCadastroTask(this, (DeleteRecordListener) save, 1));
    }

    /**
     * Checks run top to bottom and stop at the first failure, so only one error shows at a time.
     * The order is name, brand pick, typed brand, model and primary volume. For dual fuel it then
     * checks a second fuel type, that it differs from the first, and the second volume.
     */
    @Override
    public final boolean validate() {
        if (NumberFieldUtils.isEmpty(nameEdit)) {
            nameEdit.requestFocus();
            showFieldErrorRes(R.string.nome_carro, R.id.ll_linha_form_nome);
            return false;
        } else if (((VeiculoDTO) registro).idMarca == 0) {
            showFieldErrorRes(R.string.marca, R.id.fb_marca);
            return false;
        } else if (((VeiculoDTO) registro).idMarca == -1 && NumberFieldUtils.isEmpty(brandEdit)) {
            brandEdit.requestFocus();
            showFieldErrorRes(R.string.marca, R.id.ll_linha_form_marca);
            return false;
        } else if (NumberFieldUtils.isEmpty(modelEdit)) {
            modelEdit.requestFocus();
            showFieldErrorRes(R.string.modelo, R.id.ll_linha_form_modelo);
            return false;
        } else if (NumberFieldUtils.getDouble(tankVolumeEdit) == 0) {
            tankVolumeEdit.requestFocus();
            TipoCombustivelDTO tipo = fuelTypeDao.getTipoCombustivel(((VeiculoDTO) registro).getIdTipoCombustivel());
            showFieldError(R.id.ti_volume_tanque, String.format(getString(R.string.volume_tanque), tipo.getUnidadeMedida()));
            return false;
        } else if (((VeiculoDTO) registro).bicombustivel) {
            if (((VeiculoDTO) registro).getIdTipoCombustivelDois() == 0) {
                showFieldErrorRes(R.string.tipo_combustivel, R.id.fb_tipo_combustivel_dois);
                return false;
            }

            TipoCombustivelDTO fuel_one = fuelTypeDao.getTipoCombustivel(((VeiculoDTO) registro).getIdTipoCombustivel());
            TipoCombustivelDTO fuel_two = fuelTypeDao.getTipoCombustivel(((VeiculoDTO) registro).getIdTipoCombustivelDois());
            // Picking the same fuel for both tanks, for example ids 2 and 2, shows a snackbar and
            // clears any field error on the second fuel button instead of marking it.
            if (fuel_one.id == fuel_two.id) {
                showLongSnackbar(R.string.tipo_combustivel_diferentes);
                clearError(R.id.fb_tipo_combustivel_dois);
                return false;
            }

            if (NumberFieldUtils.getDouble(tankTwoVolumeEdit) == 0) {
                tankTwoVolumeEdit.requestFocus();
                showFieldError(R.id.ti_volume_tanque_dois, String.format(getString(R.string.volume_tanque), fuel_two.getUnidadeMedida()));
                return false;
            }
        }
        return true;
    }

    @Override
    public final void init() {
        layoutId = R.layout.cadastro_veiculo_activity;
        resultCode = R.string.veiculo;
        screenName = "Cadastro de Veiculo";
        // vehicleTypeDao and fuelTypeDao are the same class built with different codes.
        // refreshData and validate call getTipoVeiculo only on the first and getTipoCombustivel
        // only on the second.
        veiculoDao = new VeiculoDao(activity);
        brandDao = new BandeiraRepository(activity, 2);
        vehicleTypeDao = new OptionsProvider(activity, 6);
        fuelTypeDao = new OptionsProvider(activity, 4);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search search = data.getParcelableExtra("search_item");
            // Defaults to 0 when the extra is absent, which matches neither tank in the fuel
            // branch, so such a fuel pick is dropped.
            int id = data.getIntExtra("search_id", 0);

            if (tipo != null) {
                // Branches on enum position, so these numbers depend on the declaration order in
                // SearchType; unmatched types are ignored.
                switch (tipo.ordinal()) {
                    // tipo de veículo
                    case 9:
                        // A null search item keeps the id already stored; the same holds in the
                        // other branches.
                        if (search != null) {((VeiculoDTO) registro).idTipoVeiculo = search.id;
                        }
                        break;
                    // marca
                    case 2:
                        if (search != null) {((VeiculoDTO) registro).idMarca = search.id;
                        }
                        break;
                    // tipo de combustível (1: tanque principal, 2: tanque secundário)
                    case 4:
                        if (search != null) {
                            // Example: search_id 2 with a picked fuel whose id is 5 sets
                            // idTipoCombustivelDois to 5 and leaves the primary fuel as it was.
                            if (id == 1) {
                                ((VeiculoDTO) registro).idTipoCombustivel = search.id;
                            } else if (id == 2) {
                                ((VeiculoDTO) registro).idTipoCombustivelDois = search.id;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void setupUi() {
        typeButton = (FormButton) findViewById(R.id.fb_tipo_veiculo);
        typeButton.setOnClickListener(typeClickListener);
        nameEdit = (RobotoEditText) findViewById(R.id.et_nome_veiculo);
        brandButton = (FormButton) findViewById(R.id.fb_marca);
        brandButton.setOnClickListener(brandClickListener);
        // The right-side icon of the brand button gets its own listener, separate from
        // brandClickListener on the button body.
        brandButton.setOnClickListenerIconeRight(new CadastroVeiculoClickListener(this, 0));
        //Marca
        brandLayout = (LinearLayout) findViewById(R.id.ll_linha_form_marca);
        brandEdit = (RobotoEditText) findViewById(R.id.et_marca);
        modelEdit = (RobotoEditText) findViewById(R.id.et_modelo);
        TextInputLayout plate = (TextInputLayout) findViewById(R.id.ti_placa);
        // Optional fields get the nao_obrigatorio text appended to their hint; validate never
        // checks plate, year, chassis or renavam.
        plate.setHint(getString(R.string.placa) + " " + getString(R.string.nao_obrigatorio));
        plateEdit = (RobotoEditText) findViewById(R.id.et_placa);
        yearEdit = (RobotoEditText) findViewById(R.id.et_ano);
        fuelSelector = (FormSelector) findViewById(R.id.fs_bicombustivel);
        fuelSelector.setCallbacks(fuelCallbacks);
        // Tanque Principal
        tankLayout = (LinearLayout) findViewById(R.id.ll_tanque_principal);
        fuelImage = (ImageView) findViewById(R.id.iv_tipo_combustivel);
        fuelButton = (FormButton) findViewById(R.id.fb_tipo_combustivel);
        fuelButton.setOnClickListener(fuelClickListener);
        tankVolumeLayout = (TextInputLayout) findViewById(R.id.ti_volume_tanque);
        tankVolumeEdit = (RobotoEditText) findViewById(R.id.et_volume_tanque);
        // onBeforeSave and validate both read the volume fields through
        // NumberFieldUtils.getDouble.
        tankVolumeEdit.configureNumberInput();
        // Tanque Secundário
        tankTwoLayout = (LinearLayout) findViewById(R.id.ll_linha_tanque_dois);
        fuelTwoImage = (ImageView) findViewById(R.id.iv_tipo_combustivel_dois);
        fuelTwoButton = (FormButton) findViewById(R.id.fb_tipo_combustivel_dois);
        fuelTwoButton.setOnClickListener(fuelTwoClickListener);
        tankTwoVolumeLayout = (TextInputLayout) findViewById(R.id.ti_volume_tanque_dois);
        tankTwoVolumeEdit = (RobotoEditText) findViewById(R.id.et_volume_tanque_dois);
        tankTwoVolumeEdit.configureNumberInput();
        distanceUnitSelector = (FormSelector) findViewById(R.id.fs_unidade_distancia);
        distanceUnitSelector.setCallbacks(distanceUnitCallbacks);
        TextInputLayout chassi = (TextInputLayout) findViewById(R.id.ti_chassi);
        chassi.setHint(getString(R.string.chassi) + " " + getString(R.string.nao_obrigatorio));
        chassisEdit = (RobotoEditText) findViewById(R.id.et_chassi);
        TextInputLayout renavam = (TextInputLayout) findViewById(R.id.ti_renavam);
        renavam.setHint(getString(R.string.renavam) + " " + getString(R.string.nao_obrigatorio));
        renavamEdit = (RobotoEditText) findViewById(R.id.et_renavam);
        activeSwitch = (RobotoSwitchCompat) findViewById(R.id.sc_ativo);
        activeSwitch.setOnCheckedChangeListener(activeCheckedListener);
        notesEdit = (RobotoEditText) findViewById(R.id.et_observacao);
    }

    @Override
    public final void refreshData() {
        // A record already in registro is reused; otherwise it is read by primary key when
        // registroId is nonzero. Only a zero id with no record creates a new VeiculoDTO.
        if (registroId != DEFAULT_ID || registro != null) {
            if (registro == null) {
                registro = ((VeiculoDao) veiculoDao).findByPrimaryKey(registroId);
            }
            nameEdit.setText(((VeiculoDTO) registro).nome);
            modelEdit.setText(((VeiculoDTO) registro).modelo);
            plateEdit.setText(((VeiculoDTO) registro).placa);
            int ano = ((VeiculoDTO) registro).ano;
            // A year of 0 or less shows as an empty field rather than "0".
            yearEdit.setText(ano > 0 ? String.valueOf(ano) : "");
            chassisEdit.setText(((VeiculoDTO) registro).chassi);
            renavamEdit.setText(((VeiculoDTO) registro).renavam);
            activeSwitch.setChecked(((VeiculoDTO) registro).ativo);
            notesEdit.setText(((VeiculoDTO) registro).observacao);
        } else {
            registro = new VeiculoDTO(activity);
            // A new vehicle starts active; the switch is set here, not in the layout, so opening a
            // stored inactive one does not turn it off and show the inactive tip.
            activeSwitch.setChecked(((VeiculoDTO) registro).ativo);
        }
        // Preenchendo Campos

        distanceUnitSelector.setValor(((VeiculoDTO) registro).getUnidadeDistancia() == 1);

        int idTipoVeiculo = ((VeiculoDTO) registro).idTipoVeiculo;
        if (idTipoVeiculo > DEFAULT_ID) {
            TipoVeiculoDTO veiculoType = vehicleTypeDao.getTipoVeiculo(idTipoVeiculo);
            if (veiculoType != null) {
                typeButton.setValor(veiculoType.nome);
                typeButton.setIcone(veiculoType.categoria);
            }
        } else {
            typeButton.setValor(null);
        }

        // Hidden first, so a brand changed away from -1 loses the text row on the next refresh.
        brandLayout.setVisibility(View.GONE);
        int idMarca = ((VeiculoDTO) registro).idMarca;
        // -1: marca informada no campo de texto
        if (idMarca == -1) {
            // Even the typed-brand case is looked up, with id -1, to get the button label and
            // icon; brand.ordem is passed as the icon value.
            MarcaDTO brand = brandDao.findMarca(idMarca);
            brandButton.setValor(brand.nome);
            brandButton.setIcone(brand.ordem);
            brandLayout.setVisibility(View.VISIBLE);
            brandEdit.setText(((VeiculoDTO) registro).marca);
        } else if (idMarca > DEFAULT_ID) {
            MarcaDTO brand = brandDao.findMarca(idMarca);
            brandButton.setValor(brand.nome);
            brandButton.setIcone(brand.ordem);
        } else {
            // No brand picked gives an empty label with the help icon.
            brandButton.setValor(null);
            brandButton.setIcone(R.drawable.ic_form_ajuda);
        }

        // The fuel rows are filled last, once registro is known to be set.
        refreshFuel();
    }

    /**
     * Fills both tank rows from registro. Each volume hint uses that fuel's unit and falls back to
     * L when no fuel is picked; for example, a record with no primary fuel gets volume_tanque
     * formatted with L.
     */
    public final void refreshFuel() {
        if (((VeiculoDTO) registro).getIdTipoCombustivel() > DEFAULT_ID) {
            TipoCombustivelDTO combustivel = fuelTypeDao.getTipoCombustivel(((VeiculoDTO) registro).getIdTipoCombustivel());
            fuelButton.setValor(combustivel.nome);
            fuelImage.setImageResource(combustivel.iconRes);
            tankVolumeLayout.setHint(String.format(getString(R.string.volume_tanque), combustivel.getUnidadeMedida()));
        } else {
            fuelButton.setValor(null);
            tankVolumeLayout.setHint(String.format(getString(R.string.volume_tanque), "L"));
        }
        fuelSelector.setValor(!((VeiculoDTO) registro).bicombustivel);

        double volumeTanque = ((VeiculoDTO) registro).volumeTanque;
        // A volume of 0 leaves the field's current text, so a new record shows the field as the
        // layout left it.
        if (volumeTanque > 0) {
            tankVolumeEdit.setText(AppUtils.formatAmount(volumeTanque, activity));
        }

        // Both tank rows are shown only for dual fuel. Otherwise both are hidden and the second
        // volume text is cleared, and onBeforeSave zeroes volumeTanqueDois for that case anyway.
        if (((VeiculoDTO) registro).bicombustivel) {
            tankLayout.setVisibility(View.VISIBLE);
            tankTwoLayout.setVisibility(View.VISIBLE);
            if (((VeiculoDTO) registro).getIdTipoCombustivelDois() > DEFAULT_ID) {
                TipoCombustivelDTO combustivel = fuelTypeDao.getTipoCombustivel(((VeiculoDTO) registro).getIdTipoCombustivelDois());
                fuelTwoButton.setValor(combustivel.nome);
                fuelTwoImage.setImageResource(combustivel.iconRes);
                tankTwoVolumeLayout.setHint(String.format(getString(R.string.volume_tanque), combustivel.getUnidadeMedida()));
            } else {
                fuelTwoButton.setValor(null);
                tankTwoVolumeLayout.setHint(String.format(getString(R.string.volume_tanque), "L"));
            }
            double volumeTanqueDois = ((VeiculoDTO) registro).volumeTanqueDois;
            if (volumeTanqueDois > 0) {
                tankTwoVolumeEdit.setText(AppUtils.formatAmount(volumeTanqueDois, activity));
            }
        } else {
            tankLayout.setVisibility(View.GONE);
            tankTwoLayout.setVisibility(View.GONE);
            tankTwoVolumeEdit.setText("");
        }
    }
}
