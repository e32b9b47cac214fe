/*
 * Builds the monthly revenue bar chart for one vehicle. Revenue values for parametros.veiculoId
 * within the date range are summed per month and become bars at x = 0, 1, 2 in row order, each
 * with a tooltip of the month and its total. pendingSets gets each month's Date at the matching
 * index. The single BarDataSet goes into dataSets only when at least one row comes back; errors
 * are logged, and the cursor is closed on every path.
 */
package chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class MonthlyRevenueBarFragment extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Receitas Mensais";
        titleRes = R.string.grafico_receitas_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // Dates are cut to the first of their month and grouped, with each sum rounded to two
            // decimals; BETWEEN includes both ends of the range, so revenues of 40 and 60.5 in one
            // month give one bar of 100.5.
            String sqlQuery = " SELECT strftime('%Y-%m-01', R.Data) rData, "
                    + " ROUND(SUM(R.Valor),2) rValorTotal"
                    + " FROM TbReceita R"
                    + " WHERE R.IdVeiculo = " + parametros.veiculoId + " AND date(strftime('%Y-%m-%d', R.Data))"
                    + " BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'"
                    + " GROUP BY rData";
            cursor = db.rawQuery(sqlQuery, null);

            if (cursor.getCount() > 0) {
                String total = getString(R.string.total);
                ArrayList<BarEntry> entries = new ArrayList<>();
                int position = 0;

                while (cursor.moveToNext()) {
                    Date data = AppUtils.parseDbDate(activity, cursor.getString(cursor.getColumnIndex("rData")));
                    String mesAno = AppUtils.formatMonthYear(activity, data);
                    double valorTotal = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));

                    String tooltipNota = mesAno + "\r\n"
                            + total + ": " + AppUtils.formatCurrency(valorTotal, activity);

                    // Index i of pendingSets holds the Date of the bar at x = i.
                    pendingSets.add(data);
                    entries.add(new BarEntry(position++, (float) valorTotal, tooltipNota));
                }

                BarDataSet lineDataSet = new BarDataSet(entries, total);
                lineDataSet.setDrawIcons(false);
                // The bars use the fourth entry of chartColors4, resolved as a color resource.
                lineDataSet.setColors(new int[]{ContextCompat.getColor(activity, AppUtils.chartColors4[3])});
                lineDataSet.setDrawValues(false);
                dataSets.add(lineDataSet);
            }

        } catch (Exception e) {
            AppUtils.logError(activity, "E000357", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
