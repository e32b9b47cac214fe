/*
 * Builds a bar chart of money spent per month on one fuel over a date range, with one bar per
 * month that has refuels. The query totals amount paid and volume across the three fuel slots of
 * each refuel, grouped by month. loadData3 turns each row into a bar whose height is the amount
 * spent and whose text also shows the volume. It records each month's date in pendingSets in the
 * same order as the bar x indices.
 */
package chart;

import android.database.Cursor;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import app.util3.AppUtils;
import app.util3.FuelUnitLabels;

import java.util.ArrayList;
import java.util.Date;

public class MonthlyExpenseChart extends BarChartFragment {
    @Override
    public final void setup() {
        super.setup();
        this.screenName = "Grafico Combustivel - Gastos Mensais";
        this.titleRes = R.string.grafico_gastos_mensais;
    }

    @Override
    public final void loadData3() {
        Cursor rawQuery = null;
        try {
            // strftime('%Y-%m-01', Data) moves every refuel date to the first day of its month, so
            // a refuel on the 17th lands in that month's row. Volume is total divided by price for
            // whichever of the three slots holds the selected fuel. Both sums are rounded to two
            // decimals in SQL.
            rawQuery = DatabaseManager.getDatabase(this.activity).rawQuery(" SELECT " +
                    "     rData," +
                    "     ROUND(SUM(rLitros),2) rVolume," +
                    "     ROUND(SUM(rTotal),2) rValorTotal" +
                    " FROM (" +
                    " SELECT strftime('%Y-%m-01', Data) rData, (TbA.ValorTotal / TbA.Preco) rLitros, TbA.ValorTotal rTotal" +
                    " FROM TbAbastecimento TbA" +
                    " WHERE TbA.IdCombustivel = " + this.parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(this.parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(this.parametros.dataAbasteci2) + "'" +
                    " UNION ALL" +
                    " SELECT strftime('%Y-%m-01', Data) rData, (TbA.ValorTotalDois / TbA.PrecoDois) rLitros, TbA.ValorTotalDois rTotal" +
                    " FROM TbAbastecimento TbA" +
                    " WHERE TbA.IdCombustivelDois = " + this.parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(this.parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(this.parametros.dataAbasteci2) + "'" +
                    " UNION ALL" +
                    " SELECT strftime('%Y-%m-01', Data) rData, (TbA.ValorTotalTres / TbA.PrecoTres) rLitros, TbA.ValorTotalTres rTotal" +
                    " FROM TbAbastecimento TbA" +
                    " WHERE TbA.IdCombustivelTres = " + this.parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(this.parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(this.parametros.dataAbasteci2) + "'" +
                    " ) " +
                    " GROUP BY rData", null
            );
            // With no rows, no data set is added and the finally block still closes the cursor.
            if (rawQuery.getCount() > 0) {
                CombustivelDTO combustivelDTO = (CombustivelDTO) new CombustivelDao(this.activity).findByPrimaryKey(this.parametros.qtdAbasteci);
                // Volume title and unit text come from the selected fuel's type.
                FuelUnitLabels labels = new FuelUnitLabels(this.activity, combustivelDTO.getFuelTypeId());
                String volumeLabel = labels.getVolumeTitulo();
                String valorTotalLabel = getString(R.string.valor_total);
                // Bars get consecutive x positions whatever the gap between months. January and
                // March with no February refuel become x 0 and x 1.
                int index = 0;
                ArrayList<BarEntry> entries = new ArrayList<>();
                while (rawQuery.moveToNext()) {
                    String dataText = rawQuery.getString(rawQuery.getColumnIndex("rData"));
                    Date date = AppUtils.parseDbDate(this.activity, dataText);
                    String monthLabel = AppUtils.formatMonthYear(this.activity, date);
                    double valorTotal = rawQuery.getDouble(rawQuery.getColumnIndex("rValorTotal"));
                    // The volume read from SQL is passed through roundValue once more before it is
                    // formatted.
                    double volume = AppUtils.roundValue(this.activity, rawQuery.getDouble(rawQuery.getColumnIndex("rVolume")), 3);
                    StringBuilder sb = new StringBuilder();
                    sb.append(monthLabel);
                    sb.append("\r\n");
                    sb.append(valorTotalLabel);
                    sb.append(": ");
                    sb.append(AppUtils.formatMoney(valorTotal, this.activity));
                    sb.append("\r\n");
                    sb.append(volumeLabel);
                    sb.append(": ");
                    sb.append(AppUtils.formatMoney(volume, this.activity));
                    sb.append(" ");
                    sb.append(labels.getUnidade());
                    String label = sb.toString();
                    // The date is added at the same position as the bar index, so pendingSets
                    // entry i belongs to bar x = i.
                    this.pendingSets.add(date);
                    // Bar height is the money spent; volume appears only in the bar's text.
                    entries.add(new BarEntry((float) index, (float) valorTotal, label));
                    index++;
                }
                // Every month goes into a single data set named after the total-value label.
                BarDataSet barDataSet = new BarDataSet(entries, valorTotalLabel);
                barDataSet.setDrawIcons(false);
                barDataSet.setColors(ContextCompat.getColor(this.activity, R.color.ab_default));
                // Values are not drawn on the bars, because each bar's text already carries them.
                barDataSet.setDrawValues(false);
                this.dataSets.add(barDataSet);
            }
        } catch (Exception e) {
            // Any failure is logged under its code. A failure before the data set is added leaves
            // dataSets unchanged, while dates already added to pendingSets stay there.
            AppUtils.logError(this.activity, "E000191", e);
        } finally {
            // rawQuery stays null when the query call itself throws, hence the check before
            // closing.
            if (rawQuery != null) rawQuery.close();
        }
    }
}
