/*
 * Shows a grouped bar chart comparing one vehicle's monthly spending with its monthly income over
 * the date range. loadData3 counts fuel, expense items and service items as spending and income
 * rows as income, one row per month. It fills two bar data sets that share the same x index for
 * each month. The overriding loadData first runs the base loadData, then reads barChart's bar data
 * and resizes and groups the bars so each month shows its two bars side by side.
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

public class ExpenseIncomeBarChart extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Despesas x Receitas";
        titleRes = R.string.grafico_despesas_receitas;
        legendColors = AppUtils.chartColors4;
    }

    @Override
    public final void loadData() {
        super.loadData();
        barChart.getXAxis().setCenterAxisLabels(true);
        if (dataSets.isEmpty()) {
            return;
        }

        // Both sets have one entry per month, so the first set's entry count is the number of
        // groups.
        int groupCount = ((BarDataSet) dataSets.get(0)).getEntryCount();
        float groupSpace = 0.2f;
        float barSpace = 0.1f;
        float barWidth = 0.3f;

        barChart.getBarData().setBarWidth(barWidth);

        float startX = 0;
        barChart.getXAxis().setAxisMinimum(startX);

        // For two data sets getGroupWidth gives 2 × (0.3 + 0.1) + 0.2 = 1.0, so each month spans
        // one x unit and the axis runs from 0 to groupCount.
        float groupWidth = barChart.getBarData().getGroupWidth(groupSpace, barSpace);
        barChart.getXAxis().setAxisMaximum(startX + groupWidth * groupCount);

        // groupBars repositions the entries from x 0 using the same spacing, which is why the axis
        // minimum is set to that same start; the centered axis labels then sit under each group.
        barChart.groupBars(0, groupSpace, barSpace);
        barChart.invalidate();
    }

    @Override
    public final void loadData3() {
        ArrayList dataSets = this.dataSets;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // Each month is keyed by its first day, so fills on the 3rd and the 20th of a month
            // land in one group. The UNION ALL puts every spending source in Despesas and only
            // TbReceita rows in Receitas.
            String sql = "SELECT strftime('%Y-%m-01', Data) rData, " +
                    "ROUND(SUM(Despesas),2) rDespesas, " +
                    "ROUND(SUM(Receitas),2) rReceitas " +
                    "FROM (" +
                    "SELECT Data, IdVeiculo, (coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)) as Despesas, 0 Receitas " +
                    "FROM TbAbastecimento " +
                    "UNION ALL " +
                    "SELECT D.Data, D.IdVeiculo, DT.Valor Despesas, 0 Receitas " +
                    "FROM TbDespesa D " +
                    "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa " +
                    "UNION ALL " +
                    "SELECT S.Data, S.IdVeiculo, ST.Valor Despesas, 0 Receitas " +
                    "FROM TbServico S " +
                    "INNER JOIN TbServicoTipoServico ST ON ST.IdServico = S.IdServico " +
                    "UNION ALL " +
                    "SELECT R.Data, R.IdVeiculo, 0 Despesas, R.Valor Receitas " +
                    "FROM TbReceita R" +
                    ")" +
                    " WHERE IdVeiculo = " + parametros.veiculoId +
                    " AND date(strftime('%Y-%m-%d', Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " GROUP BY rData";

            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                String despesas = getString(R.string.despesas);
                String receitas = getString(R.string.receitas);

                ArrayList<BarEntry> valuesDespesa = new ArrayList<>();
                ArrayList<BarEntry> valuesReceita = new ArrayList<>();

                int count = 0;
                while (cursor.moveToNext()) {
                    String d = cursor.getString(cursor.getColumnIndex("rData"));
                    Date data = AppUtils.parseDbDate(activity, d);

                    String label = AppUtils.formatMonthYear(activity, data);
                    double despesa = cursor.getDouble(cursor.getColumnIndex("rDespesas"));
                    double receita = cursor.getDouble(cursor.getColumnIndex("rReceitas"));

                    String info = label + "\r\n" + despesas + ": " + AppUtils.formatCurrency(despesa, activity) + "\r\n"
                            + receitas + ": " + AppUtils.formatCurrency(receita, activity) + "\r\n";

                    // pendingSets receives one month date per bar, in the same order as the x
                    // index count.
                    pendingSets.add(data);
                    valuesDespesa.add(new BarEntry(count, (float)despesa, info));
                    valuesReceita.add(new BarEntry(count, (float)receita, info));
                    count++;
                }

                int[] colors = new int[2];
                colors[0] = ContextCompat.getColor(activity, AppUtils.chartColors4[1]);
                colors[1] = ContextCompat.getColor(activity, AppUtils.chartColors4[3]);

                BarDataSet set1 = new BarDataSet(valuesDespesa, despesas);
                set1.setDrawIcons(false);
                // The setColor call afterwards replaces the color list with one color, so each set
                // draws in a single color: spending uses the second chartColors4 entry and income
                // the fourth.
                set1.setColors(colors);
                set1.setDrawValues(false);
                set1.setColor(colors[0]);

                BarDataSet set2 = new BarDataSet(valuesReceita, receitas);
                set2.setDrawIcons(false);
                set2.setColors(colors);
                set2.setDrawValues(false);
                set2.setColor(colors[1]);

                dataSets.add(set1);
                dataSets.add(set2);

                legendColors = AppUtils.chartColors4;
            }
        }

        catch (Exception ex) {
            AppUtils.logError(activity, "E000296", ex);
        }

        finally {
            if (cursor != null) cursor.close();
        }
    }
}
