/*
 * Builds a pie chart of the fuel volume one vehicle took over the date range, with one slice per
 * fuel. loadData3 treats each fill as having up to three fuel slots and estimates each slot's
 * volume as its total divided by its price. It sums the volumes by fuel and labels each slice with
 * a unit chosen from the fuel's type and the configured measure units.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.data.PieEntry;

public class FuelPieChart extends BasePieChartFragment {

    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Combustiveis";
        titleRes = R.string.grafico_combustiveis;
    }

    @Override
    public final void loadData3() {
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // Each of the three SELECTs reads one slot's total, price and fuel id, with the same
            // vehicle and date filters. The inner join drops any slot whose fuel id matches no
            // TbCombustivel row, and UNION ALL keeps every remaining slot. In SQLite a zero or
            // null price gives a NULL volume, which SUM leaves out.
            String sql =
                    " SELECT " +
                            "     SUM(rLitros) rVolume, " +
                            "    IdComb, " +
                            "    IdTipoComb, " +
                            "    rNome " +
                            "FROM ( " +
                            "SELECT " +
                            "(TbA.ValorTotal / TbA.Preco) rLitros, " +
                            "TbA.IdCombustivel IdComb, " +
                            "TbC.IdTipoCombustivel IdTipoComb, " +
                            "TbC.Nome rNome " +
                            "FROM TbAbastecimento TbA " +
                            "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivel " +
                            "WHERE TbA.IdVeiculo = " + parametros.veiculoId + " " +
                            "AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                            "UNION ALL " +
                            "SELECT " +
                            "(TbA.ValorTotalDois / TbA.PrecoDois) rLitros, " +
                            "TbA.IdCombustivelDois IdComb, " +
                            "TbC.IdTipoCombustivel IdTipoComb, " +
                            "TbC.Nome rNome " +
                            "FROM TbAbastecimento TbA " +
                            "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivelDois " +
                            "WHERE TbA.IdVeiculo = " + parametros.veiculoId + " " +
                            "AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                            "UNION ALL " +
                            "SELECT " +
                            "(TbA.ValorTotalTres / TbA.PrecoTres) rLitros, " +
                            "TbA.IdCombustivelTres IdComb, " +
                            "TbC.IdTipoCombustivel IdTipoComb, " +
                            "TbC.Nome rNome " +
                            "FROM TbAbastecimento TbA " +
                            "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivelTres " +
                            "WHERE TbA.IdVeiculo = " + parametros.veiculoId + " " +
                            "AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                            ") ";

            // Grouping by fuel id, type and name gives one row per fuel, ordered by name for both
            // the slices and the legend.
            sql += " GROUP BY IdComb, IdTipoComb, rNome ORDER BY rNome";

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int tipo = cursor.getInt(cursor.getColumnIndex("IdTipoComb"));
                    String label = cursor.getString(cursor.getColumnIndex("rNome"));
                    double valor = cursor.getDouble(cursor.getColumnIndex("rVolume"));

                    // A type of 0 is handled as type 1, so it follows the same unit rule.
                    tipo = (tipo == 0) ? 1 : tipo;

                    // getConfiguracao is called for every row, and only these two unit codes from
                    // it decide the label.
                    int tipoVolume = TabelaDao.getConfiguracao(activity).measureUnit;
                    int tipoGas = TabelaDao.getConfiguracao(activity).getGasMeasureUnitOrDefault();

                    // Define texto de exibição para o MPAndroidChart
                    String displayValue = label + "\r\n" + AppUtils.formatMoney(valor, activity) + " ";

                    String volumeLabel;
                    // Types 1 and 2 use Gal when measureUnit is 2 or 3, and L otherwise. Type 3
                    // uses kg for gas unit 1, Gal for 3 and m³ otherwise. Type 4 uses kwh, and any
                    // other type uses L. For example, a type 0 fuel with measureUnit 3 becomes
                    // type 1 and shows Gal.
                    if (tipo == 1 || tipo == 2) {
                        volumeLabel = tipoVolume == 2 || tipoVolume == 3 ? "Gal" : "L";
                    } else if (tipo == 3) {
                        volumeLabel = tipoGas == 1 ? "kg" : tipoGas == 3 ? "Gal" : "m³";
                    } else if (tipo == 4) {
                        volumeLabel = "kwh";
                    } else {
                        volumeLabel = "L";
                    }

                    displayValue += volumeLabel;

                    // The slice value is the summed volume cast to float, and the slice text and
                    // the legend label repeat it with the unit.
                    entries.add(new PieEntry((float) valor, label, displayValue));
                    legendLabels.add(label + " - " + AppUtils.formatMoney(valor, activity) + " " + volumeLabel);
                }
            }
            cursor.close();
        }

        catch (SQLException ex) {
            AppUtils.logError(activity, "E000110", ex);
        }
    }
}
