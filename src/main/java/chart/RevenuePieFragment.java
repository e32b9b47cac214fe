/*
 * Fills the pie's entries with one slice per revenue type for the vehicle and date range, sorted
 * by type name. Each slice carries the type name as its label and a tooltip of the name and
 * formatted total. legendLabels gets a matching "name - total" line in the same order. With no
 * rows both lists stay empty, and an SQLException is logged.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.github.mikephil.charting.data.PieEntry;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import app.util3.AppUtils;

public class RevenuePieFragment extends BasePieChartFragment {

    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Receitas";
        titleRes = R.string.grafico_receitas;
    }

    @Override
    public final void loadData3() {
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // GROUP BY IdTipoReceita sums all revenues of one type, so revenues of 40 and 60 of
            // the same type become one slice of 100.
            String query = "SELECT SUM(r.Valor) rValorTotal, tr.Nome rNome FROM TbReceita r " +
                    "INNER JOIN TbTipoReceita tr ON R.IdTipoReceita = tr.IdTipoReceita " +
                    "WHERE r.IdVeiculo = " + parametros.veiculoId + " AND date(strftime('%Y-%m-%d', r.Data)) BETWEEN '"
                    + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2)
                    + "' GROUP BY r.IdTipoReceita ORDER BY rNome";

            Cursor cursor = db.rawQuery(query, null);

            if(cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String categoria = cursor.getString(cursor.getColumnIndex("rNome"));
                    double total = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));

                    String tooltip = categoria + "\r\n" + AppUtils.formatCurrency(total, activity);
                    // The tooltip becomes the entry's data, which onValueSelected shows in the
                    // center.
                    entries.add(new PieEntry((float) total, categoria, tooltip));
                    legendLabels.add(categoria + " - " + AppUtils.formatCurrency(total, activity));
                }
            }

            cursor.close();
        } catch (SQLException e) {
            AppUtils.logError(activity, "E000356", e);
        }
    }
}
