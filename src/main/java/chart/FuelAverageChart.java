/*
 * Builds a line chart with one series per fuel for a vehicle's refuels in the chosen period. Each
 * point plots a fuel period's consumption against the refuel's odometer reading. setup sets the
 * title and turns off date formatting on the x axis. loadData3 walks refuels, then their fuel
 * periods, then the items of each period. It groups points by fuel id in three index-aligned lists
 * and finally wraps each group in a LineDataSet.
 */
package chart;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.inc.Parametros;

import app.sync.FuelFormatter;
import app.util3.AppUtils;
import app.util3.FuelEntry2;
import app.util3.FuelPeriod;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FuelAverageChart extends BaseLineChartFragment {
    /**
     * Position i of fuelIds, seriesEntries and legendLabels all describe the same fuel, so the
     * three lists must always grow together.
     */
    public final ArrayList fuelIds = new ArrayList();
    public final ArrayList seriesEntries = new ArrayList();

    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Medias por Combustiveis";
        titleRes = R.string.grafico_medias_combustiveis;
        // The x value is the odometer reading rather than a date, so date labels would be
        // meaningless.
        formatXAxisAsDates = false;
    }

    @Override
    public final void loadData3() {
        VeiculoDTO veiculoDTO = new VeiculoDao(this.activity).findByPrimaryKey(this.parametros.veiculoId);
        AbastecimentoDAO abastecimentoDAO = new AbastecimentoDAO(this.activity);
        Parametros parametros = this.parametros;
        List listar = abastecimentoDAO.listByVehiclePeriod(parametros.veiculoId, parametros.dataAbasteci1, parametros.dataAbasteci2, false);
        // With zero or one refuel nothing is plotted and dataSets is left untouched. Otherwise one
        // end refuel is dropped first: the first one when showLastRefuelAverage is set, the last
        // one when it is not.
        if (listar.size() > 1) {
            if (TabelaDao.getConfiguracao(this.activity).showLastRefuelAverage) {
                listar.remove(0);
            } else {
                listar.remove(listar.size() - 1);
            }
            FuelFormatter fuelFormatter = new FuelFormatter(this.activity, this.parametros.veiculoId);
            // The average label uses the unit of the vehicle's own fuel type, while each point's
            // value text uses the unit of its period's fuel type.
            String mediaLabel = String.format(this.activity.getString(R.string.media_efi), fuelFormatter.getUnitLabel(veiculoDTO.getIdTipoCombustivel()));
            String odometroLabel = AppUtils.getOdometroLabel(this.activity, veiculoDTO.getUnidadeDistancia());
            Iterator abastecimentoIterator = listar.iterator();
            while (abastecimentoIterator.hasNext()) {
                AbastecimentoDTO abastecimentoDTO = (AbastecimentoDTO) abastecimentoIterator.next();
                Iterator<FuelPeriod> rateioIterator = ((ArrayList<FuelPeriod>) abastecimentoDTO.rateios).iterator();
                while (rateioIterator.hasNext()) {
                    FuelPeriod rateio = rateioIterator.next();
                    // Periods whose consumption is zero or negative add no points.
                    if (rateio.consumption > 0.0d) {
                        Iterator<FuelEntry2> entryIterator = ((ArrayList<FuelEntry2>) rateio.items).iterator();
                        while (entryIterator.hasNext()) {
                            FuelEntry2 entry = entryIterator.next();
                            // Each item of a period becomes one point: x is the refuel odometer
                            // and y is the period's consumption. The point's text holds the fuel
                            // name, the formatted odometer and the average with its unit. A period
                            // with two items therefore adds the same y value to two different fuel
                            // series.
                            double media = rateio.consumption;
                            int index = 0;
                            double odometro = abastecimentoDTO.odometro;
                            int combustivelId = entry.fuelId;
                            // Find the series of this fuel, creating a new one when it is not known yet
                            Iterator idIterator = this.fuelIds.iterator();
                            // Linear search for the fuel's series, where index counts ids that did
                            // not match. With fuelIds [5, 7], fuel 7 stops at index 1. Fuel 9 runs
                            // out of ids, so index becomes size 2 and a new series is appended
                            // there.
                            while (true) {
                                if (!idIterator.hasNext()) {
                                    // The fuel row is read only the first time its id appears, to
                                    // get the legend name.
                                    CombustivelDTO combustivelDTO = (CombustivelDTO) new CombustivelDao(this.activity).findByPrimaryKey(combustivelId);
                                    index = this.fuelIds.size();
                                    this.fuelIds.add(Integer.valueOf(combustivelId));
                                    this.seriesEntries.add(new ArrayList());
                                    // The legend name is appended at the same position as the new
                                    // id and series. This assumes legendLabels had no earlier
                                    // entries, otherwise the names would be off by those entries.
                                    this.legendLabels.add(combustivelDTO.name);
                                    break;
                                } else if (combustivelId == ((Integer) idIterator.next()).intValue()) {
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            ((ArrayList) this.seriesEntries.get(index)).add(new Entry((float) odometro, (float) media, ((String) this.legendLabels.get(index)) + "\r\n" + odometroLabel + ": " + AppUtils.formatDistance(this.activity, odometro, veiculoDTO.getUnidadeDistancia()) + "\r\n" + mediaLabel + ": " + AppUtils.formatMoney(media, this.activity) + " " + fuelFormatter.getUnitLabel(rateio.fuelType.id)));
                        }
                    }
                }
            }
            // Series are wrapped in the order each fuel first appeared, each named by the legend
            // label at the same index.
            Iterator<ArrayList> seriesIterator = this.seriesEntries.iterator();
            int seriesIndex = 0;
            while (seriesIterator.hasNext()) {
                this.dataSets.add(new LineDataSet(seriesIterator.next(), (String) this.legendLabels.get(seriesIndex)));
                seriesIndex++;
            }
        }
    }
}
