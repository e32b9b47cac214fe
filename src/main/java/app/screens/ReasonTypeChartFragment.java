/*
 * Shows a reason type's name and the total from a TipoMotivoTotais object, with the same chart
 * picker and ad banner as the other type screens. loadData() looks up the record, closes the
 * screen if the record is gone, and then builds the totals either over all of the type's data or
 * between the filter's dates. In the first case the totals object supplies the range, which is
 * copied into the shared filter. onDataChanged() deletes the record that loadData() stored.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoMotivoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.EstatisticaBase;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoTotais;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.listing.SpinnerSelectionListener;
import app.util3.AdManager;
import app.util3.AppUtils;

/**
 * Detail screen for the reason type whose id is parametros.qtdAbasteci. Unlike the expense and
 * revenue screens, it takes its totals and range from TipoMotivoTotais.
 */
public class ReasonTypeChartFragment extends VisualizarBaseFragment {
    
    public RobotoTextView totalView;
    public RobotoTextView errorMessageView;
    public RobotoTextView nameView;
    public Spinner typeSpinner;
    public TipoMotivoDTO tipoMotivo;
    public TipoMotivoDAO tipoMotivoDao;
    public final SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(this, 10);

    @Override
    public final void onDataChanged() {
        this.refreshHost();
        // Uses the record loaded by loadData(). The host is marked for reload before the delete.
        boolean count = this.tipoMotivoDao.deleteWithSync(this.tipoMotivo.id);
        this.afterDelete(count);
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.errorMessageView = (RobotoTextView) this.rootView.findViewById(R.id.TV_MsgErro);
        this.nameView = (RobotoTextView) this.rootView.findViewById(R.id.TV_Nome);
        this.totalView = (RobotoTextView) this.rootView.findViewById(R.id.TV_Total);
        this.typeSpinner = (Spinner) this.rootView.findViewById(R.id.SP_Graficos);
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this.activity, R.layout.spinner_selected);
        adapterSpinner.setDropDownViewResource(R.layout.spinner_item);
        adapterSpinner.add(this.activity.getString(R.string.selecione));
        // Position 0 is the placeholder, and position 1 uses the same monthly spending chart label
        // as the expense type screen.
        adapterSpinner.add(this.activity.getString(R.string.grafico_gastos_mensais));
        this.typeSpinner.setAdapter(adapterSpinner);
        this.typeSpinner.setOnItemSelectedListener(this.spinnerListener);
        FrameLayout fl_admob = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 11, fl_admob);
    }

    @Override
    public final void loadData() {
        // An unknown or deleted id ends the screen here, before any totals are built.
        this.tipoMotivo = (TipoMotivoDTO)this.tipoMotivoDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (this.tipoMotivo == null) {
            this.finishWithResult();
            return;
        } else {
            this.nameView.setText(this.tipoMotivo.nome);
        }

        EstatisticaBase stats = null;

        // Periodo 5 or no start date: totals are built for the whole type, and the range they
        // report is copied into the filter. If either end is null, both ends fall back to now, so
        // the filter ends with both dates set.
        if (filter.periodo == 5 || filter.dataInicial == null) {
            stats = new TipoMotivoTotais(this.activity, this.parametros.qtdAbasteci);
            if (stats.dataInicial != null && stats.dataFinal != null) {
                filter.dataInicial = stats.dataInicial;
                filter.dataFinal = stats.dataFinal;
            } else {
                filter.dataInicial = new java.util.Date();
                filter.dataFinal = new java.util.Date();
            }
            this.updateDates();
        } else {
            // Otherwise the filter's own dates bound the totals, and the filter is left unchanged.
            stats = new TipoMotivoTotais(this.activity, this.parametros.qtdAbasteci, filter.dataInicial, filter.dataFinal);
        }

        // The empty state depends on contador, not on total. A type whose entries add up to zero
        // still enables the chart picker and shows a formatted zero total.
        if (stats.contador > 0) {
            totalView.setText(AppUtils.formatCurrency(stats.total, this.activity));
            this.typeSpinner.setEnabled(true);
            this.errorMessageView.setVisibility(View.GONE);
        } else {
            this.errorMessageView.setVisibility(View.VISIBLE);
            this.typeSpinner.setEnabled(false);
            totalView.setText(AppUtils.formatCurrency(0.0, this.activity));
        }
    }

    @Override
    public final void setup() {
        this.reportActivity = GraficoDefaultActivity.class;
        this.layoutId = R.layout.visualizar_tipo_motivo_fragment;
        this.screenName = "Visualizar Tipo de Motivo";
        this.cadastroActivity = CadastroTipoMotivoActivity.class;
        this.tipoMotivoDao = new TipoMotivoDAO(this.activity);
    }
}
