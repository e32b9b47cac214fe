/*
 * Lists every collaborator through a UsuarioAdapter whose canDelete is cleared. Opening an
 * existing entry depends on TaskRequestQueue.isProAvailable; when that is false, a pro-version
 * dialog is shown instead. Creating an entry depends on PlanFeatures.checkCollaboratorLimit
 * returning true. setup must run first because it creates the ColaboradorDao that loadData2 reads.
 */
package app.screens;

import app.listing.UsuarioAdapter;
import app.tasks.TaskRequestQueue;
import app.util3.PlanFeatures;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;

import java.util.ArrayList;

public class ColaboradorListFragment extends ListFragment<ColaboradorDTO> {
    public ColaboradorDao colaboradorDao;

    @Override
    public final void setup() {
        listActivity = VisualizarDefaultActivity.class;

        layoutId = R.layout.listagem_fragment;
        screenName = "Listagem de Colaborador";
        emptyTitleRes = R.string.add_primeiro_usuario;
        emptyColorRes = R.color.add_default;
        emptyImageRes = R.drawable.ic_add_colaborador;
        cadastroActivity = CadastroColaboradorActivity.class;
        tela = 42;

        colaboradorDao = new ColaboradorDao(activity);
    }

    @Override
    public final void openItem(int itemPosition) {
        // Without pro access the item is not opened; a TaskRequestQueue is built only to show the
        // dialog, labelled with this screen's name.
        if (TaskRequestQueue.isProAvailable(activity))
            super.openItem(itemPosition);
        else {
            TaskRequestQueue lgRequestQueue = new TaskRequestQueue(activity);
            lgRequestQueue.showProVersionDialog("Listagem Colaborador");
        }
    }

    @Override
    public final void loadData2() {
        actionModeHolder = new UsuarioAdapter(getHostActivity());
        // This is the only list here that clears canDelete. It is set before setItems and before
        // the adapter is bound to listView.
        actionModeHolder.canDelete = false;
        actionModeHolder.fragment = this;
        ArrayList<ColaboradorDTO> colaboradoresList = colaboradorDao.listAll();
        actionModeHolder.setItems(colaboradoresList);
        updateEmptyState(colaboradoresList);
        listView.setAdapter(actionModeHolder);
    }

    @Override
    public final void openNewItem() {
        // When the limit check returns false, this method does nothing more and the form is not
        // opened.
        if (PlanFeatures.checkCollaboratorLimit(activity)) {
            super.openNewItem();
        }
    }
}
