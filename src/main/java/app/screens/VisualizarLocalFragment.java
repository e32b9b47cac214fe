/*
 * Shows one saved location: its name, its address and the total spent there over the filter's
 * period, along with a chart picker and an ad banner. loadData finds the location by
 * parametros.qtdAbasteci and fills the date range from the location's records when needed. It then
 * shows either the total or an error message, depending on the record count. onDataChanged deletes
 * the location with sync and passes the outcome to afterDelete, and setup names the chart and edit
 * screens and creates the LocalDAO that both methods need.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.LocalSummary;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Calendar;
import java.util.Date;

import app.listing.SpinnerSelectionListener;
import app.util3.AdManager;
import app.util3.AppUtils;

public class VisualizarLocalFragment extends VisualizarBaseFragment
{
    public Spinner spinner;
    public RobotoTextView errorText;
    public RobotoTextView nameText;
    public RobotoTextView addressText;
    public RobotoTextView totalText;
    public LocalDAO localDao;
    public LocalDTO local;
    /**
     * Built with this fragment and code 7, and attached to the chart spinner in initViews.
     */
    public final SpinnerSelectionListener spinnerListener = new SpinnerSelectionListener(this, 7);

    @Override
    public void onDataChanged()
    {
        this.refreshHost();
        // refreshHost runs before the delete, and the delete's boolean result is passed on to
        // afterDelete.
        boolean result = this.localDao.deleteWithSync(this.local.id);
        this.afterDelete(result);
    }

    @Override
    public void initViews()
    {
        super.initViews();
        this.errorText = (RobotoTextView) this.rootView.findViewById(R.id.TV_MsgErro);
        this.nameText = (RobotoTextView) this.rootView.findViewById(R.id.TV_Nome);
        this.addressText = (RobotoTextView) this.rootView.findViewById(R.id.tv_endereco);
        this.totalText = (RobotoTextView) this.rootView.findViewById(R.id.TV_Total);
        this.spinner = (Spinner) this.rootView.findViewById(R.id.SP_Graficos);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this.activity, R.layout.spinner_selected);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        // Position 0 is a prompt and position 1 is the monthly expense chart, so the spinner
        // listener sees the chart choice at index 1.
        spinnerAdapter.add(this.activity.getString(R.string.selecione));
        spinnerAdapter.add(this.activity.getString(R.string.grafico_gastos_mensais));
        this.spinner.setAdapter(spinnerAdapter);
        this.spinner.setOnItemSelectedListener(this.spinnerListener);
        FrameLayout adContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(this.activity, 11, adContainer);
    }

    @Override
    public void loadData()
    {
        // The location id is carried in parametros.qtdAbasteci.
        this.local = (LocalDTO) this.localDao.findByPrimaryKey(this.parametros.qtdAbasteci);
        // A missing record closes the screen and loads nothing more.
        if (this.local == null)
        {
            this.finishWithResult();
            return;
        }
        else
        {
            this.nameText.setText(this.local.nome);
            this.addressText.setText(this.local.endereco);
        }
        LocalSummary summary;
        // Period 5 or no start date means the range is taken from the location's own records.
        // Without records, both dates become now. updateDates then refreshes the period
        // display.
        if (this.filter.periodo == 5 || this.filter.dataInicial == null)
        {
            summary = new LocalSummary(this.activity, this.parametros.qtdAbasteci);
            Calendar inicio = summary.lastDate;
            Calendar fim = summary.firstDate;
            if (inicio != null && fim != null)
            {
                this.filter.dataInicial = inicio.getTime();
                this.filter.dataFinal = fim.getTime();
            }
            else
            {
                this.filter.dataInicial = new Date();
                this.filter.dataFinal = new Date();
            }
            this.updateDates();
        }
        else
            summary = new LocalSummary(this.activity, this.parametros.qtdAbasteci, this.filter.dataInicial, this.filter.dataFinal);

        // With no records in the range, the error text is shown, the spinner is disabled and the
        // total is formatted from 0.0, so no chart can be asked for over an empty period.
        if (summary.count > 0)
        {
            this.totalText.setText(AppUtils.formatCurrency(summary.total, this.activity));
            this.spinner.setEnabled(true);
            this.errorText.setVisibility(View.GONE);
        }
        else
        {
            this.errorText.setVisibility(View.VISIBLE);
            this.spinner.setEnabled(false);
            this.totalText.setText(AppUtils.formatCurrency(0.0D, this.activity));
        }
    }

    @Override
    public void setup()
    {
        this.reportActivity = GraficoDefaultActivity.class;
        this.layoutId = R.layout.visualizar_local_fragment;
        this.screenName = "Visualizar Local";
        this.cadastroActivity = CadastroLocalActivity.class;
        // loadData and onDataChanged both use this DAO, so setup has to run before either of them.
        this.localDao = new LocalDAO(this.activity);
    }

}
