/*
 * Plots how a vehicle's fuel consumption changes along its odometer, as one line series. The
 * vehicle's refills in the selected date range are loaded. One refill is dropped from one end of
 * the list, chosen by a configuration flag. Each remaining refill becomes a point: x is its
 * odometer reading, and y is the first positive consumption among its FuelPeriod entries. Each
 * point also carries a two-line tooltip.
 */
package chart;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import app.sync.FuelFormatter;
import app.util3.AppUtils;
import app.util3.FuelPeriod;

public class AverageConsumptionChart extends BaseLineChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Medias";
        titleRes = R.string.grafico_medias;
        // The x values are odometer readings, not timestamps, so date formatting of the axis is
        // turned off.
        formatXAxisAsDates = false;
    }

    @Override
    public final void loadData3() {
        try
        {
            VeiculoDTO vehicle = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);
            AbastecimentoDAO abastecimentoDAO = new AbastecimentoDAO(activity);
            List<AbastecimentoDTO> refills = abastecimentoDAO.listByVehiclePeriod(parametros.veiculoId, parametros.dataAbasteci1, parametros.dataAbasteci2, false);

            // With zero or one refill, nothing is added: no legend label and no data set. One
            // refill is always removed next, which would leave nothing to plot.
            if (refills.size() <= 1) {
                return;
            }

            // When the flag is set, the first element of the list as returned is discarded;
            // otherwise the last one is.
            if(TabelaDao.getConfiguracao(activity).showLastRefuelAverage)
                refills.remove(0);
            else
                refills.remove(refills.size()-1);

            FuelFormatter fuelFormatter = new FuelFormatter(activity, parametros.veiculoId);
            String label = activity.getString(R.string.media_efi);
            String fuelName = fuelFormatter.getUnitLabel(vehicle.getIdTipoCombustivel());
            // The media_efi string is used as a format pattern, with the fuel unit label
            // substituted into it.
            String averageLabel = String.format(label, fuelName);

            ArrayList<Entry> entries = new ArrayList<>();

            // The legend label is added before the loop. If the loop throws, the label stays in
            // legendLabels even though no data set is added.
            legendLabels.add(averageLabel);

            String odometroLabel = AppUtils.getOdometroLabel(activity, vehicle.getUnidadeDistancia());

            for (AbastecimentoDTO refill: refills) {
                // first positive value, 0 when none is positive
                double mediaEfi = 0;
                // rateios is iterated as plain Objects, and each item is cast to FuelPeriod. An
                // item of another type throws ClassCastException, which the catch below logs.
                for(Object item : refill.rateios)
                {
                    FuelPeriod period = (FuelPeriod) item;
                    if(period.consumption > 0)
                    {
                        mediaEfi = period.consumption;
                        break;
                    }
                }
                double odometro = refill.odometro;

                String strOdometer = AppUtils.formatDistance(activity, odometro, vehicle.getUnidadeDistancia());
                String custo = AppUtils.formatMoney(mediaEfi, activity);
                // The tooltip is the odometer line and the average line, joined by CRLF.
                String tooltiplabel = odometroLabel + ": " + strOdometer + "\r\n" + averageLabel + ": " + custo + " " + fuelName;

                // Both doubles are narrowed to float for the chart entry, and the tooltip string
                // is kept as the entry's data.
                entries.add(new Entry((float)odometro, (float)mediaEfi, tooltiplabel));
            }

            LineDataSet lineDataSet = new LineDataSet(entries, averageLabel);
            dataSets.add(lineDataSet);
        }
        catch (Exception ex) {
            // Any failure is logged under this code, and the chart keeps whatever was added before
            // the exception.
            AppUtils.logError(activity, "E000170", ex);
        }
    }
}
