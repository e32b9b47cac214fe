/*
 * Summary row of a vehicle report showing the number of records in a period and three currency
 * amounts. bindItem takes the vehicle statistics from the adapter's item at the position and the
 * default date range from the adapter's statistics object. It also reads the adapter's filter,
 * whose own range replaces that default unless its periodo is 5. Every amount is formatted as
 * currency with the adapter's context.
 */
package app.listing;

import android.content.Context;
import android.view.View;

import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.FuelEntry;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.EstatisticaBase;
import br.com.ixdavel.ctncar.db.EstatisticasVeiculo;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class StatsHolder extends IndexedViewHolder {
    public final RobotoTextView distanceTitleView;
    public final RobotoTextView dailyView;
    public final RobotoTextView distanceView;
    public final RobotoTextView totalView;
    public final RobotoTextView titleView;
    public final VehicleReportAdapter owner;

    public StatsHolder(VehicleReportAdapter vehicleReportAdapter, View view) {
        super(view);
        this.owner = vehicleReportAdapter;
        this.titleView = (RobotoTextView) view.findViewById(R.id.TV_TituloGrupo);
        this.totalView = (RobotoTextView) view.findViewById(R.id.tv_valor_total);
        this.dailyView = (RobotoTextView) view.findViewById(R.id.tv_custo_dia);
        this.distanceTitleView = (RobotoTextView) view.findViewById(R.id.tv_custo_distancia_titulo);
        this.distanceView = (RobotoTextView) view.findViewById(R.id.tv_custo_distancia);
    }

    @Override // app.listing.IndexedViewHolder
    public final void bindItem(int i) {
        VehicleReportAdapter vehicleReportAdapter = this.owner;
        EstatisticasVeiculo estatisticasVeiculo = ((FuelEntry) vehicleReportAdapter.items.get(i)).vehicle;
        Context context = vehicleReportAdapter.context;
        EstatisticaBase estatisticaBase = vehicleReportAdapter.database;
        String strFormatDate = AppUtils.formatDate(context, estatisticaBase.dataInicial);
        String strFormatDate2 = AppUtils.formatDate(context, estatisticaBase.dataFinal);
        FiltroRelatorioDTO filtroRelatorioDTO = vehicleReportAdapter.filter;
        // A null filter or a periodo of 5 keeps the statistics range; any other periodo shows the
        // filter's own start and end dates.
        if (filtroRelatorioDTO != null && filtroRelatorioDTO.periodo != 5) {
            strFormatDate = AppUtils.formatDate(context, filtroRelatorioDTO.dataInicial);
            strFormatDate2 = AppUtils.formatDate(context, filtroRelatorioDTO.dataFinal);
        }
        // The count and the two dates fill the three placeholders of the localized template in
        // that order; for example, a count of 12 fills the first placeholder with "12".
        String str = String.format(context.getString(R.string.numero_registros_periodo), String.valueOf(estatisticasVeiculo.contador), strFormatDate, strFormatDate2);
        RobotoTextView robotoTextView = this.titleView;
        robotoTextView.setText(str);
        // The per-distance title follows the distance unit of the statistics vehicle.
        String str2 = MiscUtils.perUnitLabel(context, estatisticasVeiculo.unidade);
        this.distanceTitleView.setText(str2);
        String str3 = AppUtils.formatCurrency(estatisticasVeiculo.total, context);
        this.totalView.setText(str3);
        // The view named for daily cost shows averageQuantity, and the distance view below shows
        // averageConsumption, both formatted as currency.
        String str4 = AppUtils.formatCurrency(estatisticasVeiculo.averageQuantity, context);
        this.dailyView.setText(str4);
        String str5 = AppUtils.formatCurrency(estatisticasVeiculo.averageConsumption, context);
        this.distanceView.setText(str5);
    }
}
