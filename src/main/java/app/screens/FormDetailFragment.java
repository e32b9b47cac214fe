/*
 * Shows one form's title through the VisualizarBaseFragment hooks. setup picks the layout, screen
 * name, report and edit screens and creates the form DAO, which loadData reads with and
 * onDataChanged deletes with. A missing form closes the screen through finishWithResult; otherwise
 * only the title is set. Deletion refreshes the host first, deletes by the loaded form's id and
 * reports the result to afterDelete.
 */
package app.screens;

import android.widget.FrameLayout;

import app.util3.AdManager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroFormularioActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

/**
 * Read-only view of one form, loaded by parametros.qtdAbasteci, that shows its title.
 */
public class FormDetailFragment extends VisualizarBaseFragment {

	public RobotoTextView tv_NomeFormulario;

	public FormularioDTO formDto;
	public FormularioDao formDao;

	@Override
	public final void setup() {
		reportActivity = GraficoDefaultActivity.class;

		layoutId = R.layout.visualizar_formulario_fragment;
		screenName = "Visualizar Formulario";

		cadastroActivity = CadastroFormularioActivity.class;

		formDao = new FormularioDao(activity);
	}

	@Override
	public final void initViews() {
		super.initViews();

		RobotoTextView tv_MsgErro = rootView.findViewById(R.id.TV_MsgErro);
		tv_NomeFormulario = rootView.findViewById(R.id.TV_Nome);

		FrameLayout fl_admob = rootView.findViewById(R.id.fl_admob);
		AdManager.loadBanner(activity, 11, fl_admob);
	}

	@Override
	public final void loadData() {
		FormularioDTO temp = (FormularioDTO) formDao.findByPrimaryKey(parametros.qtdAbasteci);
		formDto = temp;

		if (formDto == null) {
			finishWithResult();
		} else {
			tv_NomeFormulario.setText(formDto.titulo);
		}
	}

	@Override
	public final void onDataChanged() {
		refreshHost();
		// formDto comes from the last loadData, so this works on the form that was actually found
		// and shown.
		boolean sucesso = formDao.deleteWithSync(formDto.id);
		afterDelete(sucesso);
	}
}
