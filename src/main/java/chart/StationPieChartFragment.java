/*
 * Builds a pie chart of the money spent at each fuel station for the selected vehicle and date
 * range. loadData3 runs one grouped SQL query and turns each row into a legend label and a pie
 * slice whose data is the tap text.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.github.mikephil.charting.data.PieEntry;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;

//=======  GRAFICO POSTO DE COMBUSTIVEIS  ===========
public class StationPieChartFragment extends BasePieChartFragment
{
    @Override
    public final void setup()
    {
        super.setup();

        screenName =  "Grafico Veiculo - Postos de Combustiveis";
        titleRes = R.string.grafico_postos_combustiveis;
    }

    @Override
    public final void loadData3()
    {
        try
        {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // Each refuel adds its three total columns, counting nulls as 0; the sums are grouped
            // by station name and rounded to 2 decimals, so stations sharing a name form one
            // slice, and BETWEEN includes both end dates.
            String sql = "SELECT ROUND(SUM(coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)),2) rValorTotal, p.Nome rNome" +
                    " FROM TbAbastecimento a" +
                    " INNER JOIN TbPostoCombustivel p ON a.IdPostoCombustivel = p.IdPostoCombustivel" +
                    " WHERE a.IdVeiculo = " + parametros.veiculoId +
                    " AND date(strftime('%Y-%m-%d', Data))" +
                    " BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " GROUP BY rNome" +
                    " ORDER BY rNome";

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    double total = cursor.getDouble(cursor.getColumnIndex("rValorTotal"));
                    String nome = cursor.getString(cursor.getColumnIndex("rNome"));

                    // Labels and slices are added in the same name-sorted order, so legend rows
                    // line up with slices.
                    legendLabels.add(nome + " - " + AppUtils.formatCurrency(total, activity));

                    String info = nome + "\r\n" + AppUtils.formatCurrency(total, activity);

                    // The slice value is the total as a float, its label is the station name, and
                    // its data is the tap text.
                    entries.add(new PieEntry((float)total, nome, info));
                }
            }

            cursor.close();
        }
        catch (SQLException erro)
        {
            // Only SQLException is caught and logged here.
            AppUtils.logError(activity, "E000119", erro);
        }
    }
}
