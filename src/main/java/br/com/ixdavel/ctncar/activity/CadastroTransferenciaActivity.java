/*
 * Edits a WsTransferenciaDTO kept in the inherited savedState: a vehicle chosen on a search screen
 * plus six on/off switches. refreshData either creates the DTO with a random idUnico or copies its
 * values into the widgets. onActivityResult stores the picked vehicle id, and saveDraft copies the
 * switches back. validate requires a vehicle, and saveRecord stamps the current date-time and
 * starts a login check. Every method casts savedState, so refreshData must have created it before
 * saveDraft, validate or saveRecord run.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoSwitchCompat;
import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;

import app.sync2.SessionManager;

import app.ui.listeners.ClickHandler;

import java.util.Date;
import java.util.UUID;

import app.listeners.ActivityCallbacks;
import app.listeners.CadastroSimplesBaseActivity;

import app.util3.SearchType;
import app.util3.AppUtils;

public class CadastroTransferenciaActivity extends CadastroSimplesBaseActivity {
    public FormButton fbVeiculo;
    public RobotoSwitchCompat swAbastecimento;
    public RobotoSwitchCompat swDespesa;
    public RobotoSwitchCompat swReceita;
    public RobotoSwitchCompat swServico;
    public RobotoSwitchCompat swPercurso;
    public RobotoSwitchCompat swLembrete;

    public final ClickHandler veiculoClickListener = new ClickHandler(this, 7);

    /**
     * A VeiculoDao that only refreshData uses, to turn the stored idVeiculo into a display name
     * for the vehicle button.
     */
    public VeiculoDao transferenciaDao;

    /**
     * Copies the six switch states into savedState and leaves idVeiculo alone; in this class only
     * onActivityResult sets that.
     */
    @Override
    public final void saveDraft() {
        ((WsTransferenciaDTO) savedState).abastecimento = swAbastecimento.isChecked();
        ((WsTransferenciaDTO) savedState).despesa = swDespesa.isChecked();
        ((WsTransferenciaDTO) savedState).receita = swReceita.isChecked();
        ((WsTransferenciaDTO) savedState).servico = swServico.isChecked();
        ((WsTransferenciaDTO) savedState).percurso = swPercurso.isChecked();
        ((WsTransferenciaDTO) savedState).lembrete = swLembrete.isChecked();
    }

    @Override
    public final void saveRecord() {
        // The date is a formatted string taken from the device clock at save time, so any earlier
        // value in data is overwritten.
        try {
            ((WsTransferenciaDTO) savedState).data = AppUtils.formatDateTime(new Date());

            showProgress();

            // On the success path this method never dismisses the progress shown above; only a
            // thrown exception reaches dismissProgress here.
            SessionManager.checkLogin(activity, new ActivityCallbacks(this, 10));
        } catch (Exception e) {
            // Any exception from formatting, showing progress or the login check is logged under
            // the fixed code E000321.
            dismissProgress();
            AppUtils.logError(activity, "E000321", e);
        }
    }

    @Override
    public final boolean validate() {
        // Zero is the int default and means no vehicle has been picked yet; the error is attached
        // to the vehicle button.
        if (((WsTransferenciaDTO) savedState).idVeiculo == 0) {
            showFieldErrorRes(R.string.veiculo, R.id.fb_veiculo);
            return false;
        }
        return true;
    }

    @Override
    public final void init() {
        // resultCode holds a string resource id here, not an Activity result constant.
        resultCode = R.string.transferencia;
        layoutId = R.layout.cadastro_transferencia_activity;
        screenName = "Cadastro de Transferencia";
        transferenciaDao = new VeiculoDao(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search search = data.getParcelableExtra("search_item");

            if (tipo != null) {
                // Matches on enum position, so reordering the SearchType constants changes which
                // branch runs; every type except position 18 is ignored.
                switch (tipo.ordinal()) {
                    // veículo
                    case 18:
                        // A null search item keeps the previous idVeiculo.
                        if (search != null) {((WsTransferenciaDTO) savedState).idVeiculo = search.id;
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
        fbVeiculo = (FormButton) findViewById(R.id.fb_veiculo);
        fbVeiculo.setOnClickListener(veiculoClickListener);
        swAbastecimento = findViewById(R.id.sw_abastecimento);
        swDespesa = findViewById(R.id.sw_despesa);
        swReceita = findViewById(R.id.sw_receita);
        swServico = findViewById(R.id.sw_servico);
        swPercurso = findViewById(R.id.sw_percurso);
        swLembrete = findViewById(R.id.sw_lembrete);
    }

    @Override
    public final void refreshData() {
        // savedState is null on first entry; later calls fill the widgets from it.
        if (savedState != null) {
            if (((WsTransferenciaDTO) savedState).idVeiculo > 0) {
                // If the id no longer matches a stored vehicle, setValor is not called and the
                // button keeps the text it already showed.
                VeiculoDTO veiculo = (VeiculoDTO) transferenciaDao.findById(((WsTransferenciaDTO) savedState).idVeiculo);
                if (veiculo != null) fbVeiculo.setValor(veiculo.getNomeExibicao());
            } else {
                fbVeiculo.setValor(null);
            }
            swAbastecimento.setChecked(((WsTransferenciaDTO) savedState).abastecimento);
            swDespesa.setChecked(((WsTransferenciaDTO) savedState).despesa);
            swReceita.setChecked(((WsTransferenciaDTO) savedState).receita);
            swServico.setChecked(((WsTransferenciaDTO) savedState).servico);
            swPercurso.setChecked(((WsTransferenciaDTO) savedState).percurso);
            swLembrete.setChecked(((WsTransferenciaDTO) savedState).lembrete);
        } else {
            // Creating the DTO here is what makes the casts in the other methods work; in this
            // branch the switches keep their layout defaults, and idUnico gets a fresh random UUID
            // string.
            savedState = new WsTransferenciaDTO();
            ((WsTransferenciaDTO) savedState).idUnico = UUID.randomUUID().toString();
        }
    }

}
