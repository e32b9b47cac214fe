/*
 * Builds a single-series bar chart of monthly amounts for one expense type over a date range.
 * setup runs first and sets the screen name and title. loadData3 then queries the database and
 * turns each month row into a bar plus a matching Date in pendingSets. It finishes by adding one
 * BarDataSet to the inherited dataSets list.
 */
package chart;

import android.database.Cursor;

import androidx.core.content.ContextCompat;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Date;

public class ExpenseTypeMonthlyChart extends BarChartFragment {

    @Override
    public final void setup(){
        super.setup();

        screenName = "Grafico Tipo de Despesa - Gastos Mensais";
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3(){
        Cursor cursor = null;
        try{
            // The query sums the per-type amount DT.Valor, not whole expenses. An expense split
            // across several types adds only its share for the id in parametros.qtdAbasteci. Months
            // are keyed to day 01, both day bounds are inclusive, and months with no expense get
            // no bar.
            cursor = DatabaseManager.getDatabase(activity).rawQuery("SELECT strftime('%Y-%m-01', D.Data) rData, " +
                    "ROUND(SUM(DT.Valor),2) rValorTotal " +
                    "FROM TbDespesa D " +
                    "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa " +
                    "WHERE DT.IdTipoDespesa = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', D.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "GROUP BY rData", null);

            // An empty result adds no data set, leaving dataSets as it was.
            if(cursor.getCount() > 0){
                String label = getString(R.string.valor_total);
                ArrayList<BarEntry> entries = new ArrayList<>();

                // Bars are placed at x = 0, 1, 2 in row order rather than at a date; the query has
                // no ORDER BY, so that order is whatever SQLite returns for the grouping.
                int count = 0;
                while(cursor.moveToNext()){
                    Date data = AppUtils.parseDbDate(activity, cursor.getString(cursor.getColumnIndex("rData")));
                    String dataFormatada = AppUtils.formatMonthYear(activity, data);

                    double valor = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));
                    String valorArredondado = AppUtils.formatCurrency(valor, activity);

                    // The month and formatted total, split by CRLF, become the entry's data
                    // object, since drawn values are turned off below.
                    String texto = dataFormatada + "\r\n" + label + ": " + valorArredondado;

                    // pendingSets gets one Date per bar, so the date at index i belongs to the bar
                    // at x = i.
                    pendingSets.add(data);

                    entries.add(new BarEntry(count++, (float) valor, texto));
                }

                BarDataSet iSet;
                iSet = new BarDataSet(entries, label);
                iSet.setDrawIcons(false);
                iSet.setColors(ContextCompat.getColor(activity, R.color.ab_default));
                iSet.setDrawValues(false);

                dataSets.add(iSet);
            }

        }catch(Exception e){
            // Any failure is logged with this code; the finally block still closes the cursor.
            AppUtils.logError(activity, "E000108", e);
        }finally{
            if(cursor != null) cursor.close();
        }
    }
}
