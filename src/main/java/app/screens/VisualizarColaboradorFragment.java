/*
 * Shows one colaborador's names, email and driver license details, with the shared view-screen
 * menu. setup creates the DAO, and loadData reads the record by the id in parametros and fills the
 * text views. onPrepareOptionsMenu hides edit and delete for certain records. Deleting goes
 * through onDataChanged, which calls deleteWithSync and passes the outcome to afterDelete.
 */
package app.screens;

import android.view.Menu;
import android.view.MenuItem;

import app.sync2.SessionManager;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public class VisualizarColaboradorFragment extends VisualizarBaseFragment {
    // colaboradorDao
    public ColaboradorDao colaboradorDao;
    // colaborador
    public ColaboradorDTO colaborador;
    // Componentes
    public RobotoTextView primeiroNome, segundoNome, email, cnh, cnhCategoria, cnhValidade;

    @Override
    public final void onDataChanged() {
        refreshHost();
        // loadData closes the screen when no record is found, so colaborador is expected to be set
        // by the time this runs.
        boolean sucesso = colaboradorDao.deleteWithSync(colaborador.id);
        afterDelete(sucesso);
    }

    @Override
    public final void initViews() {
        super.initViews();
        primeiroNome = rootView.findViewById(R.id.TV_PrimeiroNome);
        segundoNome = rootView.findViewById(R.id.TV_SegundoNome);
        email = rootView.findViewById(R.id.TV_Email);
        cnh = rootView.findViewById(R.id.TV_Cnh);
        cnhCategoria = rootView.findViewById(R.id.tv_cnh_categoria);
        cnhValidade = rootView.findViewById(R.id.TV_CnhValidade);
    }

    @Override
    public final void loadData() {
        // The record id is carried in parametros.qtdAbasteci. A missing record closes the screen
        // instead of showing empty fields.
        colaborador = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (colaborador == null) {
            finishWithResult();
            return;
        }
        // Invalidating reruns onPrepareOptionsMenu, so its checks see the loaded colaborador
        // instead of null.
        getHostActivity().supportInvalidateOptionsMenu();
        primeiroNome.setText(colaborador.name);
        segundoNome.setText(colaborador.surname);
        email.setText(colaborador.email.toLowerCase());
        cnh.setText(colaborador.driverLicense);
        cnhCategoria.setText(colaborador.licenseCategory);
        cnhValidade.setText(AppUtils.formatDate(activity, colaborador.licenseExpiry));
    }

    @Override
    public final void setup() {
        // Runs from BaseFragment.onCreate after activity is set, so the DAO is built with the host
        // activity.
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_colaborador_fragment;
        screenName = "Visualizar Colaborador";
        cadastroActivity = CadastroColaboradorActivity.class;
        colaboradorDao = new ColaboradorDao(activity);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The signed-in user's record is loaded on every menu preparation for the comparison
        // below.
        TabelaDTO usuario = SessionManager.loadUsuario(activity, true);

        // Delete is removed for the signed-in user's own entry; for example, colaborador.idWeb 7
        // against usuario.idWeb 7 hides delete, and edit stays unless the next check also matches.
        if (colaborador == null || colaborador.idWeb == usuario.idWeb) {
            MenuItem excluir = menu.findItem(R.id.action_excluir);
            if (excluir != null) {
                excluir.setEnabled(false);
                excluir.setVisible(false);
            }
        }

        // userType 1 removes both edit and delete, and so does a missing record, regardless of the
        // check above.
        if (colaborador == null || colaborador.userType == 1) {
            MenuItem excluir = menu.findItem(R.id.action_excluir);
            if (excluir != null) {
                excluir.setEnabled(false);
                excluir.setVisible(false);
            }
            MenuItem editar = menu.findItem(R.id.action_editar);
            if (editar != null) {
                editar.setEnabled(false);
                editar.setVisible(false);
            }
        }
    }
}
