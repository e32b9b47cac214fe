/*
 * Charts monthly spending for one reason id over a date range as bars, counting both expenses and
 * fuel fills. loadData3 merges both sources in one query and sums them by month. Each row becomes
 * a bar with a matching Date in pendingSets at the same index, and then one BarDataSet is added to
 * dataSets.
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

public class ReasonMonthlyChart extends BarChartFragment {

    @Override
    public final void setup(){
        super.setup();

        screenName = "Grafico Tipo de Motivo - Gastos Mensais";
        titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3(){
        Cursor cursor = null;
        try{
            // The first UNION ALL arm gives one row per expense type entry with its DT.Valor
            // share; the second gives each fill's three totals with NULLs counted as 0. The date
            // filter on the outer query applies to both arms, months are keyed to day 01, and both
            // day bounds are inclusive. For example, an expense row of 40 and a fill of 60 in the
            // same month give a bar of 100.
            cursor = DatabaseManager.getDatabase(activity).rawQuery("SELECT strftime('%Y-%m-01', Data) rData, " +
                                                       "ROUND(SUM(ValorTotal),2) rValorTotal " +
                                                       "FROM (SELECT D.Data, DT.Valor ValorTotal FROM TbDespesa D " +
                                                           "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa " +
                                                           "WHERE D.IdTipoMotivo = " + parametros.qtdAbasteci + " " +
                                                           "UNION ALL " +
                                                           "SELECT A.Data, (coalesce(A.ValorTotal,0) + coalesce(A.ValorTotalDois,0) + coalesce(A.ValorTotalTres,0)) AS ValorTotal FROM TbAbastecimento A " +
                                                           "WHERE A.IdTipoMotivo = " + parametros.qtdAbasteci + ") " +
                                                           "WHERE date(strftime('%Y-%m-%d', Data)) " +
                                                       "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' " +
                                                           "AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                                                       "GROUP BY rData", null);

            // No rows means no data set is added.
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

                    // x is the row index; the month for bar i is pendingSets at i, and the CRLF
                    // text with month and total is the entry's data, since drawn values are off.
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
            AppUtils.logError(activity, "E000225", e);
        }finally{
            if(cursor != null) cursor.close();
        }
    }
}
