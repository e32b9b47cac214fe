/*
 * Form for creating or editing a fuel entry, a CombustivelDTO with a name and a fuel type id. init
 * sets the layout and data providers, and setupUi binds the name field and the fuel-type button.
 * refreshData starts a new record or loads one by registroId, then shows the chosen type's name
 * and icon. The type comes back from a picker through onActivityResult, and validate requires only
 * the name.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;

import app.listeners.CadastroVeiculoBaseActivity;
import app.ui.listeners.ClickHandler;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import app.util3.NumberFieldUtils;

public class CadastroCombustivelActivity extends CadastroVeiculoBaseActivity {

    public RobotoEditText etNome;
    public OptionsProvider tipoDAO;
    public FormButton fbTipoCombustivel;

    /**
     * Listener built with code 5, attached to the fuel-type button in setupUi.
     */
    public final ClickHandler tipoListener = new ClickHandler(this, 5);

    @Override
    public final void onBeforeSave() {
        ((CombustivelDTO) registro).name = etNome.getText().toString();
        registro = (CombustivelDTO) registro;
    }

    /**
     * The fuel type is not checked here; only an empty name blocks saving.
     */
    @Override
    public final boolean validate() {
        if (NumberFieldUtils.isEmpty(etNome)) {
            etNome.requestFocus();
            showFieldErrorRes(R.string.nome, R.id.ll_linha_form_nome);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void init() {
        layoutId = R.layout.cadastro_combustivel_activity;
        resultCode = R.string.combustivel;
        screenName = "Cadastro de Combustivel";
        veiculoDao = new CombustivelDao(activity);
        // Provider built with code 4, used in refreshData to look up the fuel type's name and
        // icon.
        tipoDAO = new OptionsProvider(activity, 4);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            final SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            final Search item = data.getParcelableExtra("search_item");

            if (tipo != null && item != null) {
                // Case 4 is an ordinal of SearchType, so it depends on the order of the enum's
                // constants.
                switch (tipo.ordinal()) {
                    case 4:
                        CombustivelDTO combustivel = (CombustivelDTO) registro;
                        // The cached fuelType object is cleared so only fuelTypeId carries the new
                        // choice.
                        combustivel.fuelType = null;
                        // an id of 0 falls back to the first fuel type
                        combustivel.fuelTypeId = item.id == 0 ? 1 : item.id;
                        break;
                }
            }
        }
    }

    @Override
    public final void setupUi() {
        etNome = (RobotoEditText) findViewById(R.id.et_nome);
        fbTipoCombustivel = (FormButton) findViewById(R.id.fb_tipo_combustivel);
        fbTipoCombustivel.setOnClickListener(tipoListener);
    }

    @Override
    public final void refreshData() {
        // A new record leaves the name field as the layout had it; the fuel-type display below
        // runs for both branches.
        if (registroId == 0 && registro == null) {
            registro = new CombustivelDTO(activity);
        } else {

            if (registro != null)
                registro = registro;
            else
                registro = ((CombustivelDao) veiculoDao).findByPrimaryKey(registroId);

            etNome.setText(((CombustivelDTO) registro).name);
        }

        // Type name and icon appear only for a positive id. Otherwise the value is cleared but the
        // icon is left as it was.
        if (((CombustivelDTO) registro).getFuelTypeId() > 0) {
            TipoCombustivelDTO tipoCombustivel = tipoDAO.getTipoCombustivel(((CombustivelDTO) registro).getFuelTypeId());
            fbTipoCombustivel.setValor(tipoCombustivel.nome);
            fbTipoCombustivel.setIcone(tipoCombustivel.iconRes);
        } else {
            fbTipoCombustivel.setValor(null);
        }
    }

}
