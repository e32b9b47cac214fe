/*
 * Simple vehicle registration form: init sets up the vehicle, brand and vehicle-type data sources,
 * setupUi binds the pickers, text fields and save button, and refreshData loads or creates the
 * VeiculoDTO and paints it onto the screen. Picker results arrive in onActivityResult, which only
 * writes the chosen id into veiculo; the button labels come from refreshData reading those ids.
 * For saving, validate checks brand and model, and onBeforeSave copies the typed text and fixed
 * defaults into veiculo and puts it in the inherited registro field. saveNew turns off DAO sync
 * and wraps the caller's callback, and finishWithResult chooses between the home screen and a
 * plain finish.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import app.callbacks.SaveCallback;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.DeleteRecordListener;
import app.listeners.VehicleFormClickListener;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.MarcaDTO;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoVeiculoDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import app.listeners.PostSaveCallback;
import com.google.android.material.textfield.TextInputLayout;
import app.util3.NumberFieldUtils;

public class CadastroVeiculoSimplesActivity extends CadastroVeiculoBaseActivity
{
    public FormButton btnTipoVeiculo;
    public OptionsProvider tipoVeiculoDao;
    /**
     * Click handler for the vehicle-type picker; the integer passed with this activity selects
     * what the shared VehicleFormClickListener does, and the same class with 3, 0 and 1 serves the
     * brand picker, the brand's right icon and the save button.
     */
    public final VehicleFormClickListener onTipoVeiculoClick = new VehicleFormClickListener(this, 2);

    public FormButton btnMarca;
    public LinearLayout llLinhaMarca;
    public BandeiraRepository marcaDao;
    public RobotoEditText etMarca;
    public RobotoEditText etModelo;
    public RobotoEditText etVolumeTanque;
    public final VehicleFormClickListener onMarcaClick = new VehicleFormClickListener(this, 3);

    @Override
    public final void init()
    {
        this.resultCode = R.string.cadastro_veiculo;
        this.layoutId = R.layout.cadastro_veiculo_simples_activity;
        this.screenName = "Cadastro de Veiculo Simples";
        this.adsEnabled = false;

        this.veiculoDao = new VeiculoDao(activity);
        this.marcaDao = new BandeiraRepository(activity, 2);
        this.tipoVeiculoDao = new OptionsProvider(activity, 6);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding any items, so this screen puts no menu entries of its own.
        return true;
    }

    @Override
    public final void setupUi()
    {
        btnTipoVeiculo = findViewById(R.id.fb_tipo_veiculo);
        btnTipoVeiculo.setOnClickListener(onTipoVeiculoClick);

        btnMarca = findViewById(R.id.fb_marca);
        btnMarca.setOnClickListener(onMarcaClick);
        // The brand button has a second listener on its right icon, separate from the click on the
        // button body.
        btnMarca.setOnClickListenerIconeRight(new VehicleFormClickListener(this, 0));

        llLinhaMarca = findViewById(R.id.ll_linha_form_marca);
        etMarca = findViewById(R.id.et_marca);
        etModelo = findViewById(R.id.et_modelo);

        TextInputLayout tiVolumeTanque = findViewById(R.id.ti_volume_tanque);
        // The tank-volume hint is a format string filled with the unit "L".
        tiVolumeTanque.setHint(String.format(getString(R.string.volume_tanque), "L"));
        etVolumeTanque = findViewById(R.id.et_volume_tanque);
        etVolumeTanque.configureNumberInput();

        RobotoButton btnSalvar = findViewById(R.id.BTN_Cadastrar);
        btnSalvar.setOnClickListener(new VehicleFormClickListener(this, 1));
    }

    @Override
    public final void refreshData()
    {
        // Three cases: a new record with no vehicle in memory gets a fresh VeiculoDTO, a vehicle
        // already held is reused, and otherwise the row is read by registroId; the model field is
        // only filled in the last two.
        if ((registroId == 0) && (veiculo == null))
        {
            veiculo = new VeiculoDTO(activity);
        }
        else
        {
            if (veiculo != null)
            {
                veiculo = veiculo;
            }
            else
            {
                veiculo = (VeiculoDTO) veiculoDao.findByPrimaryKey(registroId);
            }

            etModelo.setText(veiculo.modelo);
        }

        //Define o volume do tanque
        double volume = veiculo.volumeTanque;
        // A volume of zero or less leaves the field untouched, so an unset tank size is not shown
        // as 0.
        if (volume > 0)
        {
            etVolumeTanque.setText(AppUtils.formatAmount(volume, activity));
        }

        //Define valor do tipo do veiculo
        int idTipoVeiculo = veiculo.idTipoVeiculo;

        if (idTipoVeiculo > 0)
        {
            TipoVeiculoDTO tpVeiculo = tipoVeiculoDao.getTipoVeiculo(idTipoVeiculo);

            // An id with no matching type leaves the button as it was rather than clearing it.
            if (tpVeiculo != null)
            {
                btnTipoVeiculo.setValor(tpVeiculo.nome);
                btnTipoVeiculo.setIcone(tpVeiculo.categoria);
            }
        }
        else
        {
            btnTipoVeiculo.setValor(null);
        }

        //Define valor da marca
        llLinhaMarca.setVisibility(View.GONE);

        // The free-text brand row was hidden just above, so a vehicle that moves from a typed
        // brand to a listed one loses the row on the next refresh. Id -1 still looks up a MarcaDTO
        // to label the button and also shows the row holding veiculo.marca, a positive id shows
        // only the button, and 0 shows the empty state with the help icon.
        int idMarca = veiculo.idMarca;

        // -1 indica marca digitada pelo usuario
        if (idMarca == -1)
        {
            MarcaDTO marca = marcaDao.findMarca(idMarca);
            btnMarca.setValor(marca.nome);
            btnMarca.setIcone(marca.ordem);
            llLinhaMarca.setVisibility(View.VISIBLE);
            etMarca.setText(veiculo.marca);
        }
        else if (idMarca > 0)
        {
            MarcaDTO marca = marcaDao.findMarca(idMarca);
            btnMarca.setValor(marca.nome);
            btnMarca.setIcone(marca.ordem);
        }
        else
        {
            btnMarca.setValor(null);
            btnMarca.setIcone(R.drawable.ic_form_ajuda);
        }
    }

    @Override
    public final void onBeforeSave()
    {
        // Fuel type is fixed to id 1, dual-fuel is off and the adjust flag is cleared because this
        // form has no inputs for them; the tank volume is parsed from its text field.
        veiculo.ajustar = false;
        veiculo.marca = etMarca.getText().toString();
        veiculo.modelo = etModelo.getText().toString();
        veiculo.idTipoCombustivel = 1;
        veiculo.bicombustivel = false;
        veiculo.volumeTanque = NumberFieldUtils.getDouble(etVolumeTanque);

        //Verifica se existe outro veiculo principal
        if (((VeiculoDao) veiculoDao).getCurrentVehicle() == null)
        {
            // principal is set only when getCurrentVehicle returns null; otherwise the DTO keeps
            // its existing value.
            veiculo.principal = true;
        }

        registro = veiculo;
    }

    @Override
    public final void saveNew(SaveCallback callback) {
        // Sync is switched off on the DAO before the base save runs. The incoming callback is cast
        // to DeleteRecordListener, so callers must pass an object of that type or a
        // ClassCastException is thrown; it is then wrapped in a PostSaveCallback built with 29 and
        // this activity.
        veiculoDao.syncEnabled = false;
        super.saveNew(new PostSaveCallback(29, this, (DeleteRecordListener) callback));
    }

    @Override
    public final boolean validate()
    {
        // Checks stop at the first failure: no brand chosen (id 0), then an empty typed brand when
        // the id is -1, then an empty model. For id -1 the error is attached to the free-text row
        // rather than to the picker.
        if (veiculo.idMarca == 0)
        {
            showFieldErrorRes(R.string.marca, R.id.fb_marca);
            return false;
        }

        if (veiculo.idMarca == -1)
        {
            if (NumberFieldUtils.isEmpty(etMarca))
            {
                etMarca.requestFocus();
                showFieldErrorRes(R.string.marca, R.id.ll_linha_form_marca);
                return false;
            }
        }

        if (NumberFieldUtils.isEmpty(etModelo))
        {
            etModelo.requestFocus();
            showFieldErrorRes(R.string.modelo, R.id.ll_linha_form_modelo);
            return false;
        }

        return true;
    }

    @Override
    public final void finishWithResult()
    {
        VeiculoDao dao = new VeiculoDao(activity);

        // A fresh DAO is built here instead of reusing veiculoDao; countRows(null, null) above 0
        // together with hasAdjustFlag false sends the user home, and any other result just closes
        // this activity.
        if ((dao.countRows(null, null) > 0) && !dao.hasAdjustFlag())
        {
            AppUtils.goToHome(activity);
        }
        else
        {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The superclass handles the result first; after that, unless both the "search_tipo" type
        // and the "search_item" item are present, nothing changes.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null)
        {
            SearchType tipoConsulta = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = data.getParcelableExtra("search_item");

            if (tipoConsulta != null)
            {
                // The switch keys on the SearchType ordinal, so reordering that enum's constants
                // changes which case runs: ordinal 2 stores the picked id as idMarca, ordinal 9 as
                // idTipoVeiculo, and other ordinals are ignored.
                switch (tipoConsulta.ordinal())
                {
                    case 2:
                    {
                        if (item != null)
                        {
                            veiculo.idMarca = item.id;
                        }

                        break;
                    }
                    case 9:
                    {
                        if (item != null)
                        {
                            veiculo.idTipoVeiculo = item.id;
                        }

                        break;
                    }
                }
            }
        }
    }
}
