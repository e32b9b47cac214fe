/*
 * Sets up the forms list screen. setup() fills the inherited settings (layout, empty-state text,
 * color and image, new-record activity and screen code) and creates the DAO. loadData2() puts the
 * forms returned by queryList, called with all-null arguments, into a fresh FormularioAdapter2.
 * Unlike the expense list, this screen never checks veiculoId.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroFormularioActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;

import java.util.ArrayList;

import app.listing.FormularioAdapter2;

public class FormListFragment extends ListFragment<FormularioDTO> {
    public FormularioDao formularioDao;

    @Override
    public final void setup() {
        this.listActivity = VisualizarDefaultActivity.class;
        this.layoutId = R.layout.listagem_fragment;
        this.screenName = "Listagem de Formulario";
        this.emptyTitleRes = R.string.add_primeiro_formulario;
        this.emptyColorRes = R.color.add_default;
        this.emptyImageRes = R.drawable.ic_add_formulario;
        this.cadastroActivity = CadastroFormularioActivity.class;
        this.tela = 48;

        formularioDao = new FormularioDao(this.activity);
    }

    @Override
    public final void loadData2() {
        // A new adapter is made on each load, and updateEmptyState receives the same list before
        // the adapter is attached.
        this.actionModeHolder = new FormularioAdapter2(getHostActivity());
        this.actionModeHolder.fragment = this;
        ArrayList<FormularioDTO> formularios = this.formularioDao.queryList(null, null, null, null);
        actionModeHolder.setItems(formularios);
        updateEmptyState(formularios);
        this.listView.setAdapter(actionModeHolder);
    }
}
