/*
 * Shows one stored checklist with its odometer reading, date and time, form title, answers, driver
 * and observation, and lets it be deleted. setup creates the checklist DAO, and initViews binds
 * the views, loads the vehicle and attaches an empty answer adapter. loadData then fills
 * everything from the checklist record, so it depends on both having run first. onDataChanged
 * deletes the record loaded by loadData through the DAO's syncing delete.
 */
package app.screens;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.ChecklistAdapter;
import app.util3.AdManager;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public class ChecklistDetailFragment extends VisualizarBaseFragment {

    public RobotoTextView odometerView;
    public RobotoTextView dateView;
    public RobotoTextView formTitleView;
    public RobotoTextView observationView;
    public RobotoTextView driverView;
    public RecyclerView formRecycler;
    public ChecklistAdapter formAdapter;
    public LinearLayout observationLayout;
    public VeiculoDTO vehicle;
    public ChecklistDTO checklist;
    public ChecklistDao checklistDao;

    @Override
    public final void onDataChanged() {
        refreshHost();
        // checklist.id comes from the record found in loadData, so this only works once loadData
        // has found a checklist.
        afterDelete(checklistDao.deleteWithSync(checklist.id));
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The vehicle is loaded once here from the screen parameters; loadData reads its distance
        // unit to format the odometer.
        vehicle = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);

        odometerView = rootView.findViewById(R.id.TV_Odometro);
        dateView = rootView.findViewById(R.id.TV_Data);
        formTitleView= rootView.findViewById(R.id.tv_titulo_formulario);
        formRecycler = rootView.findViewById(R.id.rv_formulario);
        // Turning off nested scrolling keeps the recycler from taking part in nested scrolling
        // with an enclosing scrolling view.
        formRecycler.setNestedScrollingEnabled(false);
        // The list size depends on how many answers the loaded form has, so it is not declared
        // fixed.
        formRecycler.setHasFixedSize(false);
        formRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts without data; loadData assigns its form and answers later and then
        // notifies it.
        formAdapter = new ChecklistAdapter();
        formRecycler.setAdapter(formAdapter);
        driverView = rootView.findViewById(R.id.tv_motorista);
        observationLayout = rootView.findViewById(R.id.LL_LinhaObservacao);
        observationView = rootView.findViewById(R.id.TV_Observacao);
        FrameLayout adContainer = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 14, adContainer);
    }

    @Override
    public final void loadData() {
        // If no record matches, the screen is closed, and the return keeps the code below from
        // dereferencing a null checklist.
        checklist = (ChecklistDTO) checklistDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (checklist == null) {
            finishWithResult();
            return;
        }
        odometerView.setText(AppUtils.formatDistance(activity, checklist.odometro, vehicle.getUnidadeDistancia()));
        // The same timestamp is shown twice, once as a date and once as a time, joined by " - ".
        dateView.setText(AppUtils.formatDate(activity, checklist.data) +
                " - " + AppUtils.formatTime(activity, checklist.data));

        FormularioDao formularioDao = new FormularioDao(activity);
        FormularioDTO formulario = (FormularioDTO) formularioDao.findByPrimaryKey(checklist.idFormulario);
        if (formulario != null) {
            formTitleView.setText(formulario.titulo);
        } else {
            // The title is cleared when the form no longer exists, so a reload never leaves an
            // older title on screen.
            formTitleView.setText("");
        }

        List respostas = checklist.respostas;
        formAdapter.formulario = formulario;
        // A null answer list is replaced by an empty one so the adapter always gets a list; the
        // form itself may still be null.
        formAdapter.respostas = respostas == null ? new ArrayList<>() : respostas;
        // The adapter fields are assigned directly, so a full refresh is needed for the list to
        // redraw.
        formAdapter.notifyDataSetChanged();

        ColaboradorDao colaboradorDao = new ColaboradorDao(activity);
        ColaboradorDTO colaborador = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(checklist.idMotorista);
        if (colaborador != null) {
            driverView.setText(colaborador.getFullName());
        } else {
            driverView.setText("");
        }

        // TextUtils.isEmpty treats null and "" the same way, so both hide the whole observation
        // row instead of showing an empty label.
        if (TextUtils.isEmpty(checklist.observacao)) {
            observationLayout.setVisibility(View.GONE);
        } else {
            observationLayout.setVisibility(View.VISIBLE);
            observationView.setText(checklist.observacao);
        }
    }

    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_checklist_fragment;
        screenName = "Visualizar Checklist";
        cadastroActivity = CadastroChecklistActivity.class;
        checklistDao = new ChecklistDao(activity);
    }
}
