/*
 * Fills the pie's entries with one slice per service type for the vehicle and date range, sorted
 * by type name. Service item values are reached through TbServicoTipoServico and summed per type.
 * Each slice carries the type name and a tooltip of the name and formatted total, and legendLabels
 * gets a matching "name - total" line. With no rows both lists stay empty, and an SQLException is
 * logged.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.github.mikephil.charting.data.PieEntry;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import app.util3.AppUtils;

public class ServicePieFragment extends BasePieChartFragment {

    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Servicos";
        titleRes = R.string.grafico_servicos;
    }

    @Override
    public final void loadData3() {
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // One service may hold items of several types, so its items can add to different
            // slices; items of 30 and 20 of the same type make one slice of 50.
            String query = "SELECT SUM(ST.Valor) rValorTotal, ts.Nome rNome FROM TbServico s " +
                    "INNER JOIN TbServicoTipoServico ST ON ST.IdServico = s.IdServico " +
                    "INNER JOIN TbTipoServico ts ON ts.IdTipoServico = ST.IdTipoServico " +
                    "WHERE s.IdVeiculo = " + parametros.veiculoId + " AND date(strftime('%Y-%m-%d', s.Data)) BETWEEN '"
                    + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2)
                    + "' GROUP BY ST.IdTipoServico ORDER BY rNome";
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
            AppUtils.logError(activity, "E000120", e);
        }
    }
}
