/*
 * Lists vehicle-user links with deletion turned off in the adapter. Opening an item requires the
 * pro check from TaskRequestQueue. Adding one requires a login and that same check, and a
 * different dialog is shown for each missing condition. loadData2 rebuilds the adapter from all
 * stored links on every load.
 */
package app.screens;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.dialogs.VersaoProDialog;
import app.listing.SelectableListAdapter;
import app.listing.SharedVehicleAdapter;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import app.util3.OpenPlansAction;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoUsuarioActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDTO;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao;

import java.util.ArrayList;

public class VehicleUserListFragment extends ListFragment<VeiculoUsuarioDTO> {

    public VeiculoUsuarioDao vehicleUserDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;
        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Veículo Usuario";
        cadastroActivity = CadastroVeiculoUsuarioActivity.class;
        tela = 44;
        vehicleUserDao = new VeiculoUsuarioDao(activity);
    }

    @Override
    public final void openItem(int itemId) {
        if (TaskRequestQueue.isProAvailable(activity)) {
            super.openItem(itemId);
            return;
        }
        // Without pro access the item is not opened, and the TaskRequestQueue dialog is shown
        // instead.
        new TaskRequestQueue(activity).showProVersionDialog("Listagem Veiculo Usuario");
    }

    @Override
    public final void loadData2() {
        actionModeHolder = new SharedVehicleAdapter(getHostActivity());
        ((SelectableListAdapter) actionModeHolder).canDelete = false;
        actionModeHolder.fragment = this;

        ArrayList<VeiculoUsuarioDTO> list = vehicleUserDao.listAll();
        actionModeHolder.setItems(list);
        updateEmptyState(list);
        listView.setAdapter(actionModeHolder);
    }

    @Override
    public final void openNewItem() {
        // There are three outcomes: logged in with pro access opens the form, logged in without it
        // shows VersaoProDialog whose action opens the plans, and not logged in shows
        // ConfirmationDialog.
        if (AppUtils.getPrefBoolean(activity, "FezLogin")) {
            if (TaskRequestQueue.isProAvailable(activity)) {
                super.openNewItem();
                return;
            }
            AbstractDialog dialog = new VersaoProDialog(activity, 1);
            dialog.actionListener = new OpenPlansAction(activity, 0);
            dialog.show();
        } else {
            ConfirmationDialog dialog = new ConfirmationDialog(activity, 5);
            dialog.show();
        }
    }
}
