/*
 * Base for screens that open a chart activity. setup() picks GraficoDefaultActivity as the target,
 * and openChartActivity() sends it the vehicle id, the record id, the chart screen code and the
 * report filter's date range, with each date formatted by AppUtils.formatDateTime.
 */
package app.screens;

import android.content.Intent;

import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;

import app.util3.AppUtils;

public abstract class AbstractChartFragment extends BaseFragment {
    public Class<?> chartActivityClass;

    @Override
    public void setup() {
        this.chartActivityClass = GraficoDefaultActivity.class;
    }

    /**
     * Opens the chart only when both filter dates format to non-null strings; otherwise it returns
     * without starting anything.
     */
    public final void openChartActivity(int chartScreen) {
        String startDate = AppUtils.formatDateTime(this.filterProvider.getReportFilter().dataInicial);
        String endDate = AppUtils.formatDateTime(this.filterProvider.getReportFilter().dataFinal);
        if (startDate != null && endDate != null) {
            Intent intent = new Intent(this.activity, chartActivityClass);
            intent.putExtra("id_veiculo", this.parametros.veiculoId);
            intent.putExtra("id", this.parametros.qtdAbasteci);
            intent.putExtra("tela", chartScreen);
            intent.putExtra("data_inicial", startDate);
            intent.putExtra("data_final", endDate);
            this.startActivity(intent);
        }
    }
}
