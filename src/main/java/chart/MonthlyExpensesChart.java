/*
 * Builds a stacked monthly bar chart of a vehicle's spending on fuel, expenses and services over
 * the selected date range. A single SQL query merges the three sources with UNION ALL. Each source
 * row fills one of three amount columns and puts 0 in the other two, so summing per month yields
 * separate category totals. Each month row becomes one bar whose x is a running index. The month's
 * date is appended to pendingSets in step with that index, so a bar position maps back to its
 * month.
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

public class MonthlyExpensesChart extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Gastos Mensais Geral";
        titleRes = R.string.grafico_gastos_mensais;
        // Legend colors are set here and assigned again after a successful load.
        legendColors = AppUtils.chartColors4;
    }

    @Override
    public final void loadData3() {
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // strftime('%Y-%m-01') maps every date to the first day of its month, so a date on the
            // 17th and one on the 3rd of the same month group into one row. coalesce turns a null
            // fuel total into 0, so one null column does not null the whole sum. Expense and
            // service rows are joined to their type rows, so a record with two type rows adds both
            // values. The vehicle and date filter is applied after the union, and BETWEEN includes
            // both end days.
            String sql = "SELECT " +
                    "strftime('%Y-%m-01', Data) rData, " +
                    "ROUND(SUM(Combustivel),2) rCombustivel, " +
                    "ROUND(SUM(Despesas),2) rDespesas, " +
                    "ROUND(SUM(Servicos),2) rServicos " +
                    "FROM (" +
                    "SELECT Data, IdVeiculo, (coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)) as Combustivel, 0 Despesas, 0 Servicos FROM TbAbastecimento " +
                    "UNION ALL "+
                    "SELECT D.Data, D.IdVeiculo, 0 Combustivel, DT.Valor Despesas, 0 Servicos FROM TbDespesa D "+
                    "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa "+
                    "UNION ALL "+
                    "SELECT S.Data, S.IdVeiculo, 0 Combustivel, 0 Despesas, ST.Valor Servicos FROM TbServico S "+
                    "INNER JOIN TbServicoTipoServico ST ON ST.IdServico = S.IdServico"+
                    ") " +
                    "WHERE IdVeiculo = " + parametros.veiculoId + " AND date(strftime('%Y-%m-%d', Data)) BETWEEN '"+ AppUtils.formatDbDate(parametros.dataAbasteci1)+"' AND '"+ AppUtils.formatDbDate(parametros.dataAbasteci2) + "' "+
                    "GROUP BY rData";

            c = db.rawQuery(sql, null);

            // An empty result adds no data set, leaving dataSets as it was.
            if (c.getCount() > 0) {
                String abastecimento = getString(R.string.abastecimento);
                String despesa = getString(R.string.despesa);
                String servico = getString(R.string.servico);

                ArrayList<BarEntry> valueSet = new ArrayList<>();
                // i is the bar's x position. It starts at 0 and goes up by one per month row.
                int i = 0;

                while (c.moveToNext()) {
                    String data = c.getString(c.getColumnIndex("rData"));
                    Date date = AppUtils.parseDbDate(activity, data);
                    String localeDate = AppUtils.formatMonthYear(activity, date);
                    double valCombustivel = c.getDouble(c.getColumnIndex("rCombustivel"));
                    double valDespesas = c.getDouble(c.getColumnIndex("rDespesas"));
                    double valServicos = c.getDouble(c.getColumnIndex("rServicos"));

                    // The tooltip holds the localized month, then one line per category with its
                    // formatted amount.
                    String label = localeDate + "\r\n" + abastecimento + ": " + AppUtils.formatCurrency(valCombustivel, activity) +
                            "\r\n" + despesa + ": " + AppUtils.formatCurrency(valDespesas, activity) + "\r\n" + servico + ": " +
                            AppUtils.formatCurrency(valServicos, activity) + "\r\n";


                    // The date is appended at the same moment its bar receives index i, which
                    // keeps pendingSets aligned with the bar order.
                    pendingSets.add(date);
                    // The stack order (fuel, expenses, services) must match the order of the
                    // colors and stack labels below. Otherwise segments would get the wrong color
                    // or name.
                    valueSet.add(new BarEntry(i++, new float[]
                            {(float) valCombustivel, (float) valDespesas, (float) valServicos},
                            label));
                }

                int[] colors = new int[]{
                        ContextCompat.getColor(activity, AppUtils.chartColors4[0]),
                        ContextCompat.getColor(activity, AppUtils.chartColors4[1]),
                        ContextCompat.getColor(activity, AppUtils.chartColors4[2])
                };

                // The set label is empty because each stack segment is named through
                // setStackLabels instead.
                BarDataSet dataSet = new BarDataSet(valueSet, "");
                dataSet.setDrawIcons(false);
                dataSet.setColors(colors);
                // Values are not drawn on the bars; the amounts are shown through each entry's
                // label.
                dataSet.setDrawValues(false);

                String[] labels = new String[]{abastecimento, despesa, servico};

                dataSet.setStackLabels(labels);
                dataSets.add(dataSet);
                legendColors = AppUtils.chartColors4;
            }


        } catch (Exception ex) {
            // Failures are logged under this code. The finally block closes the cursor whether or
            // not the query or loop threw.
            AppUtils.logError(activity, "E000116", ex);
        } finally {
            if (c != null) c.close();
        }
    }
}
