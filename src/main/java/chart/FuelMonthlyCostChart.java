/*
 * Charts monthly fuel spending for one station id over a date range as bars. loadData3 sums the
 * three per-fill totals of each fill and groups them by month. Each row becomes a bar, with its
 * Date kept in pendingSets at the same index, and then one BarDataSet is added to dataSets.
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

public class FuelMonthlyCostChart extends BarChartFragment {

    @Override
    public final void setup(){
        super.setup();

        screenName = "Grafico Posto de Combustivel - Gastos Mensais";
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3(){
        Cursor cursor = null;
        try{
            // coalesce turns a missing second or third total into 0, so a fill of 100 with both
            // others NULL adds 100 instead of making the row NULL; months are keyed to day 01 and
            // both day bounds are inclusive.
            cursor = DatabaseManager.getDatabase(activity).rawQuery("SELECT strftime('%Y-%m-01', Data) rData, " +
                    "ROUND(SUM(coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)),2) rValorTotal " +
                    "FROM TbAbastecimento " +
                    "WHERE IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "GROUP BY rData", null);

            if(cursor.getCount() > 0){
                String label = getString(R.string.valor_total);
                ArrayList<BarEntry> entries = new ArrayList<>();

                int count = 0;
                while(cursor.moveToNext()){
                    Date data = AppUtils.parseDbDate(activity, cursor.getString(cursor.getColumnIndex("rData")));
                    String dataFormatada = AppUtils.formatMonthYear(activity, data);

                    double valor = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));
                    String valorArredondado = AppUtils.formatCurrency(valor, activity);

                    String texto = dataFormatada + "\r\n" + label + ": " + valorArredondado;

                    pendingSets.add(data);

                    // x is the running row index, not the month, so pendingSets is the only link
                    // from a bar back to its month.
                    entries.add(new BarEntry(count++, (float) valor, texto));
                }

                BarDataSet iSet;

                iSet = new BarDataSet(entries, label);
                iSet.setDrawIcons(false);
                iSet.setColors(ContextCompat.getColor(activity, R.color.ab_default));
                // Drawn values are off; the CRLF text in each entry's data holds the month and
                // total.
                iSet.setDrawValues(false);

                dataSets.add(iSet);
            }

        }catch(Exception e){
            AppUtils.logError(activity, "E000107", e);
        }finally{
            if(cursor != null) cursor.close();
        }
    }
}
