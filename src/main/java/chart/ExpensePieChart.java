/*
 * Builds a pie chart of one vehicle's expenses over the date range, with one slice and one legend
 * label per expense type. loadData3 sums the item values of each type through the expense-to-item
 * and item-to-type joins. It appends the entries ordered by type name.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.PieEntry;

public class ExpensePieChart extends BasePieChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Despesas";
        titleRes = R.string.grafico_despesas;
    }

    @Override
    public final void loadData3() {
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // Grouping is by type id, so two types that share a name still give two separate
            // slices. The day-string range includes both ends.
            String sql = "SELECT SUM(DT.Valor) rValorTotal, td.Nome rNome " +
                    " FROM TbDespesa d" +
                    " INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = d.IdDespesa" +
                    " INNER JOIN TbTipoDespesa td ON td.IdTipoDespesa = DT.IdTipoDespesa" +
                    " WHERE d.IdVeiculo = " + parametros.veiculoId +
                    " AND date(strftime('%Y-%m-%d', d.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "GROUP BY TD.IdTipoDespesa ORDER BY rNome";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                while(cursor.moveToNext()) {
                    String label = cursor.getString(cursor.getColumnIndex("rNome"));
                    double valor = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));
                    String val = label + "\r\n" + AppUtils.formatCurrency(valor, activity);

                    // Entries and legend labels are added in the same order, so their indexes
                    // match.
                    entries.add(new PieEntry((float) valor, label, val));
                    legendLabels.add(label + " - " + AppUtils.formatCurrency(valor, activity));
                }
            }
            cursor.close();
        }

        catch (SQLException ex) {
            AppUtils.logError(activity, "E000111", ex);
        }
    }
}
