/*
 * Builds a bar chart of money spent per month with one payment method, the id in
 * parametros.qtdAbasteci. loadData3 totals expense items, service items and fill-ups paid that way
 * inside the selected date range, and turns each month into one bar. setup only sets the screen
 * name and title after the base setup.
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

/**
 * Bar chart of monthly totals for rows whose IdFormaPagamento equals parametros.qtdAbasteci.
 */
public class MonthlyExpenseBarChart extends BarChartFragment {

    @Override
    public final void setup() {
        super.setup();

        this.screenName = "Grafico Forma Pagamento - Gastos Mensais";
        this.titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor cursor = null;
        try {
            // UNION ALL keeps every item row, so an expense with two types adds two values. A
            // fill-up's three totals are added with coalesce, so a missing one counts as 0: 50,
            // null and 10 give 60. The range test runs on the combined rows. strftime then maps
            // each date to the first of its month, and each month's sum is rounded to 2 places.
            String sql = "SELECT strftime('%Y-%m-01', Data) rData, " +
                    " ROUND(SUM(ValorTotal),2) rValorTotal " +
                    " FROM (" +
                    " SELECT D.Data, DT.Valor ValorTotal " +
                    " FROM TbDespesa D" +
                    " INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa" +
                    " WHERE D.IdFormaPagamento = " + parametros.qtdAbasteci +
                    " UNION ALL " +
                    " SELECT S.Data, ST.Valor ValorTotal " +
                    " FROM TbServico S" +
                    " INNER JOIN TbServicoTipoServico ST ON ST.IdServico = S.IdServico" +
                    " WHERE S.IdFormaPagamento = " + parametros.qtdAbasteci +
                    " UNION ALL " +
                    " SELECT A.Data, (coalesce(A.ValorTotal,0) + coalesce(A.ValorTotalDois,0) + coalesce(A.ValorTotalTres,0)) AS ValorTotal " +
                    " FROM TbAbastecimento A" +
                    " WHERE A.IdFormaPagamento = " + parametros.qtdAbasteci +
                    ")" +
                    " WHERE date(strftime('%Y-%m-%d', Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " GROUP BY rData";

            SQLiteDatabase db = DatabaseManager.getDatabase(activity);
            cursor = db.rawQuery(sql, null);

            // Verifica se houve registros
            if(cursor.getCount() > 0){

                String label = getString(R.string.valor_total);

                // Interagir com cada item encontrado
                int i = 0;
                // Bars sit at consecutive x indexes 0, 1, 2 in cursor order, not at time values.
                ArrayList<BarEntry> pointData = new ArrayList<>();
                while (cursor.moveToNext()){
                    int index = cursor.getColumnIndex("rData");
                    String strDate = cursor.getString(index);

                    Date date = AppUtils.parseDbDate(activity, strDate);

                    // Formata a data do grafico
                    String data = AppUtils.formatMonthYear(activity, date);

                    index = cursor.getColumnIndex("rValorTotal");
                    double y = cursor.getDouble(index);

                    String mensagem = data + "\r\n" + label + ": " + AppUtils.formatCurrency(y, activity);
                    // The month's Date is appended in step with each bar, so the bar at index i
                    // matches the i-th date this loop adds.
                    pendingSets.add(date);
                    pointData.add(new BarEntry(i, (float) y, mensagem));

                    i++;
                }

                BarDataSet dados = new BarDataSet(pointData, label);

                // Configure appearance
                dados.setDrawIcons(false);
                // All bars share one colour and draw no value labels.
                dados.setColors(new int[]{ContextCompat.getColor(activity, R.color.ab_default)});
                dados.setDrawValues(false);

                dataSets.add(dados);
            }

        } catch (Exception e){
            AppUtils.logError(activity, "E000225", e);
        } finally {
            // The finally closes the cursor whether or not the query or the loop threw.
            if(cursor != null) cursor.close();
        }
    }
}
