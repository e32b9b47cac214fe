/*
 * Builds the monthly expense bar chart for one location. One query sums expense items and service
 * items per calendar month within the selected date range, and each month becomes one bar. Bars
 * sit at x = 0, 1, 2 in row order, pendingSets gets the month's Date at the same index, and each
 * entry carries a tooltip with the month and its formatted total. All rows form one BarDataSet
 * added to dataSets; with no rows nothing is added.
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

public class MonthlyExpenseBarFragment extends BarChartFragment {

    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Local - Gastos Mensais";
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // strftime('%Y-%m-01', Data) maps every date to the first of its month, so GROUP BY
            // rData gives one row per month. UNION ALL merges expense and service item values
            // filtered by IdLocal = parametros.qtdAbasteci, and BETWEEN keeps both ends of the
            // range. Items of 10.25 and 5.50 in one month give rValorTotal 15.75.
            String sqlQuery = "SELECT strftime('%Y-%m-01', Data) rData, " +
                    "ROUND(SUM(ValorTotal),2) rValorTotal " +
                    "FROM (SELECT D.Data, DT.Valor ValorTotal FROM TbDespesa D " +
                    "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa " +
                    "WHERE D.IdLocal = " + parametros.qtdAbasteci + " " +
                    "UNION ALL SELECT S.Data, ST.Valor ValorTotal FROM TbServico S " +
                    "INNER JOIN TbServicoTipoServico ST ON ST.IdServico = S.IdServico " +
                    "WHERE S.IdLocal = " + parametros.qtdAbasteci + ") " +
                    "WHERE date(strftime('%Y-%m-%d', Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "GROUP BY rData";
            cursor = db.rawQuery(sqlQuery, null);

            // With no rows, no data set is added.
            if (cursor.getCount() > 0) {
                String valor_total = getString(R.string.valor_total);
                ArrayList<BarEntry> entries = new ArrayList<>();
                int position = 0;

                while (cursor.moveToNext()) {
                    Date data = AppUtils.parseDbDate(activity, cursor.getString(cursor.getColumnIndex("rData")));
                    String mesAno = AppUtils.formatMonthYear(activity, data);
                    double valorTotal = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));

                    String tooltipNota = mesAno + "\r\n"
                            + valor_total + ": " + AppUtils.formatCurrency(valorTotal, activity);

                    // Index i of pendingSets holds the Date of the bar at x = i.
                    pendingSets.add(data);
                    // position gives consecutive x values in cursor order, so bar spacing does not
                    // depend on gaps between months.
                    entries.add(new BarEntry(position++, (float) valorTotal, tooltipNota));
                }

                BarDataSet lineDataSet = new BarDataSet(entries, valor_total);
                lineDataSet.setDrawIcons(false);
                lineDataSet.setColors(new int[]{ContextCompat.getColor(activity, R.color.ab_default)});
                lineDataSet.setDrawValues(false);
                dataSets.add(lineDataSet);
            }

        } catch (Exception e) {
            // Any failure is logged under this code and the set is not added; the finally block
            // still closes the cursor.
            AppUtils.logError(activity, "E000265", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
