/*
 * Builds a monthly bar chart of a vehicle's service spending over the selected date range, with
 * one plain bar per month. The query sums the values of each service's type rows and groups them
 * by the first day of the month. Each row becomes a bar at a running index, and its month date is
 * appended to pendingSets in step with that index.
 */
package chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Date;

import app.util3.AppUtils;

public class ServiceExpensesChart extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Gastos Mensais Servico";
        // Uses the same title resource as the general monthly expenses chart.
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // Each service contributes the sum of its joined TbServicoTipoServico values. The
            // month key is the date with its day forced to 01. BETWEEN compares the day part of
            // Data and includes both ends of the range.
            String sql = " SELECT " +
                    "strftime('%Y-%m-01', S.Data) rData, "+
                    " ROUND(SUM(ST.Valor),2) rValorTotal FROM TbServico S "+
                    "INNER JOIN TbServicoTipoServico ST ON ST.IdServico = S.IdServico "+
                    "WHERE S.IdVeiculo = "+ parametros.veiculoId + " AND date(strftime('%Y-%m-%d', S.Data)) BETWEEN '"+ AppUtils.formatDbDate(parametros.dataAbasteci1)+"' AND '"+ AppUtils.formatDbDate(parametros.dataAbasteci2) + "' "+
                    "GROUP BY rData";

            c = db.rawQuery(sql, null);

            // When no month has service rows, no data set is added.
            if (c.getCount() > 0) {
                String valorTotal = getString(R.string.valor_total);

                ArrayList<BarEntry> valueSet = new ArrayList<>();
                int i = 0;

                while (c.moveToNext()) {
                    String data = c.getString(c.getColumnIndex("rData"));
                    Date date = AppUtils.parseDbDate(activity, data);
                    String localeDate = AppUtils.formatMonthYear(activity, date);
                    double value = c.getDouble(c.getColumnIndex("rValorTotal"));
                    String label = localeDate + "\r\n" + valorTotal + ": " + AppUtils.formatCurrency(value, activity);


                    // The month date is appended in the same order as the bar indexes, so bar i
                    // maps to the i-th date added.
                    pendingSets.add(date);
                    valueSet.add(new BarEntry(i++, (float) value, label));
                }

                // The single color is entry 2 of chartColors4, the same color the stacked monthly
                // chart uses for its service segment.
                int[] colors = new int[]{
                        ContextCompat.getColor(activity, AppUtils.chartColors4[2])
                };

                // Unlike the stacked chart, this set is labelled with the total-value string,
                // since it has a single series.
                BarDataSet dataSet = new BarDataSet(valueSet, valorTotal);
                dataSet.setDrawIcons(false);
                dataSet.setColors(colors);
                dataSet.setDrawValues(false);

                dataSets.add(dataSet);
            }


        } catch (Exception ex) {
            // Failures are logged under this code, and the cursor is closed in finally on every
            // path.
            AppUtils.logError(activity, "E000117", ex);
        } finally {
            if (c != null) c.close();
        }
    }
}
