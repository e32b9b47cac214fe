/*
 * Shows a bar chart of one vehicle's expense-item totals per month within the date range.
 * loadData3 sums TbDespesaTipoDespesa values joined to their expenses, rounds them to two decimals
 * and groups them by a month key. It then adds one bar per returned row to a single data set in
 * the base-class dataSets.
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

public class MonthlyExpenseChart2 extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Gastos Mensais Despesa";
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // strftime('%Y-%m-01') maps every date in a month to that month's first day, so an
            // expense on the 3rd and one on the 20th add into the same bar.
            String sql = " SELECT strftime('%Y-%m-01', D.Data) rData, " +
                    "ROUND(SUM(DT.Valor),2) rValorTotal " +
                    "FROM TbDespesa D " +
                    "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa " +
                    "WHERE D.IdVeiculo = " + parametros.veiculoId +
                    " AND date(strftime('%Y-%m-%d', D.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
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

                    // Each bar uses its row index as x, and pendingSets gets the month date at the
                    // same position.
                    pendingSets.add(data);
                    values.add(new BarEntry(count, (float) valor, val));
                    count++;
                }

                BarDataSet set = new BarDataSet(values, valorTotalTxt);
                set.setDrawIcons(false);
                // chartColors4 holds color resource ids, which are resolved here to a color; this
                // chart uses the second entry.
                set.setColors(new int[]{ContextCompat.getColor(activity, AppUtils.chartColors4[1])});
                set.setDrawValues(false);
                dataSets.add(set);
            }
        }

        catch (Exception ex) {
            AppUtils.logError(activity, "E000115", ex);
        }

        finally {
            // The cursor is closed even when reading a row throws.
            if (cursor != null) cursor.close();
        }
    }
}
