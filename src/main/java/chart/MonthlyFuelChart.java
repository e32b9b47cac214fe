/*
 * Shows a bar chart of one vehicle's fuel spending per month within the date range. loadData3 adds
 * up the three totals of each fill, sums them per month key and rounds to two decimals. It adds
 * one bar per month to a single data set in the base-class dataSets, drawn in the first
 * chartColors4 color.
 */
package chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Date;

public class MonthlyFuelChart extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Gastos Mensais Abastecimento";
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // coalesce turns an empty second or third total into 0, so a fill with one fuel still
            // counts; without it the addition would be NULL and SUM would skip that fill. The
            // month key is day 01 of each fill's month.
            String sql = " SELECT strftime('%Y-%m-01', Data) rData, " +
                    "ROUND(SUM(coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)),2) rValorTotal " +
                    "FROM TbAbastecimento " +
                    "WHERE IdVeiculo = " + parametros.veiculoId +
                    " AND date(strftime('%Y-%m-%d', Data))  BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "GROUP BY rData";

            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                String valorTotalTxt = getString(R.string.valor_total);
                ArrayList<BarEntry> values = new ArrayList<>();

                int count = 0;
                while (cursor.moveToNext()) {
                    String d = cursor.getString(cursor.getColumnIndex("rData"));
                    Date data = AppUtils.parseDbDate(activity, d);
                    String d1 = AppUtils.formatMonthYear(activity, data);
                    double valor = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));
                    String val = d1 + "\r\n" + valorTotalTxt + ": " + AppUtils.formatCurrency(valor, activity);

                    // Each bar's x is its row position, and pendingSets receives the matching
                    // month date in the same order, so index n in both refers to the same month.
                    pendingSets.add(data);
                    values.add(new BarEntry(count, (float) valor, val));
                    count++;
                }

                BarDataSet set = new BarDataSet(values, valorTotalTxt);
                set.setDrawIcons(false);
                set.setColors(new int[]{ContextCompat.getColor(activity, AppUtils.chartColors4[0])});
                set.setDrawValues(false);
                dataSets.add(set);
            }
        }

        catch (Exception ex) {
            AppUtils.logError(activity, "E000113", ex);
        }

        finally {
            if (cursor != null) cursor.close();
        }
    }
}
