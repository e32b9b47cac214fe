/*
 * Lists the user's vehicles and controls whether a new one may be added. setup disables the
 * new-item action when the DAO reports its adjust flag or the "veiculo_cadastrar" feature is not
 * allowed. loadData2 shows an error label while that flag is set, then builds a fresh
 * ActiveVehicleAdapter over all vehicles and updates the empty state. openNewItem also checks the
 * vehicle limit before deferring to the base class.
 */
package app.screens;

import android.view.View;

import app.listing.ActiveVehicleAdapter;
import app.util3.PlanFeatures;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;

public class VehicleListFragment extends ListFragment<VeiculoDTO> {

    public VeiculoDao vehicleDao;
    public RobotoTextView errorMessageView;

    @Override
    public final void initViews() {
        errorMessageView = rootView.findViewById(R.id.TV_MsgErro);
        super.initViews();
    }

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Veiculos";
        emptyTitleRes = R.string.add_primeiro_veiculo;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_veiculo;
        cadastroActivity = CadastroVeiculoActivity.class;
        tela = 3;
        vehicleDao = new VeiculoDao(activity);
        useDivider = true;

        // Either condition alone disables the new-item action, and nothing here enables it again.
        if (vehicleDao.hasAdjustFlag()) {
            novoEnabled = false;
        }
        if (!PlanFeatures.isFeatureAllowed(activity, "veiculo_cadastrar")) {
            novoEnabled = false;
        }
    }

    @Override
    public final void loadData2() {
        // The flag is checked again on every load, so the message follows the current state even
        // though novoEnabled was decided once in setup.
        if (vehicleDao.hasAdjustFlag()) {
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            errorMessageView.setVisibility(View.GONE);
        }

        actionModeHolder = new ActiveVehicleAdapter(getHostActivity());
        actionModeHolder.fragment = this;

        ArrayList<VeiculoDTO> list = vehicleDao.listAll();
        actionModeHolder.setItems(list);
        updateEmptyState(list);
        listView.setAdapter(actionModeHolder);
    }

    @Override
    public final void openNewItem() {
        // When the limit check fails, the method returns before the base class opens the form.
        if (!PlanFeatures.checkVehicleLimit(activity)) return;

        super.openNewItem();
    }
}
