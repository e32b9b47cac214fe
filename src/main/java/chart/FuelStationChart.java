/*
 * Builds a pie chart of the total volume bought at each fuel station for one fuel within a date
 * range. setup sets the screen name and title. loadData3 runs one aggregate query, picks a unit
 * text from the fuel's type and the configured units, and adds one PieEntry plus one legend label
 * per station. Slices come out ordered by station name.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.data.PieEntry;

import app.util3.AppUtils;

public class FuelStationChart extends BasePieChartFragment {
    @Override
    public final void setup() {
        super.setup();
        this.screenName = "Grafico Combustivel - Postos de Combustiveis";
        this.titleRes = R.string.grafico_postos_combustiveis;
    }

    @Override
    public final void loadData3() {
        try {
            // A refuel row can hold up to three fuels (base, Dois and Tres columns). Each UNION
            // ALL branch takes volume as total paid divided by price from whichever slot holds the
            // selected fuel, so a refuel carrying that fuel in two slots counts twice. The date
            // part of Data must fall between the two bounds, inclusive at both ends. Rows are
            // summed per station id and name. qtdAbasteci is used here as the fuel id.
            Cursor rawQuery = DatabaseManager.getDatabase(this.activity).rawQuery(" SELECT " +
                    "     SUM(rLitros) rVolume," +
                    "     IdPoCo," +
                    "     rNome" +
                    " FROM (" +
                    " SELECT (TbA.ValorTotal / TbA.Preco) rLitros, TbPC.IdPostoCombustivel IdPoCo, TbPC.Nome rNome" +
                    " FROM TbAbastecimento TbA" +
                    " INNER JOIN TbPostoCombustivel TbPC ON TbPC.IdPostoCombustivel = TbA.IdPostoCombustivel" +
                    " WHERE TbA.IdCombustivel = " + this.parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(this.parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(this.parametros.dataAbasteci2) + "'" +
                    " UNION ALL" +
                    " SELECT (TbA.ValorTotalDois / TbA.PrecoDois) rLitros, TbPC.IdPostoCombustivel IdPoCo, TbPC.Nome rNome" +
                    " FROM TbAbastecimento TbA" +
                    " INNER JOIN TbPostoCombustivel TbPC ON TbPC.IdPostoCombustivel = TbA.IdPostoCombustivel" +
                    " WHERE TbA.IdCombustivelDois = " + this.parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(this.parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(this.parametros.dataAbasteci2) + "'" +
                    " UNION ALL" +
                    " SELECT (TbA.ValorTotalTres / TbA.PrecoTres) rLitros, TbPC.IdPostoCombustivel IdPoCo, TbPC.Nome rNome" +
                    " FROM TbAbastecimento TbA" +
                    " INNER JOIN TbPostoCombustivel TbPC ON TbPC.IdPostoCombustivel = TbA.IdPostoCombustivel" +
                    " WHERE TbA.IdCombustivelTres = " + this.parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(this.parametros.dataAbasteci1) + "'" +
                    " AND '" + AppUtils.formatDbDate(this.parametros.dataAbasteci2) + "' ) " +
                    " GROUP BY IdPoCo, rNome" +
                    " ORDER BY rNome", null
            );
            // When no rows match, no entries are added and the cursor is simply closed.
            if (rawQuery.getCount() > 0) {
                CombustivelDTO combustivelDTO = (CombustivelDTO) new CombustivelDao(this.activity).findByPrimaryKey(this.parametros.qtdAbasteci);
                // A fuel type of 0 is treated as type 1, so it gets the liquid units below.
                int tipo = combustivelDTO.getFuelTypeId();
                if (tipo == 0) {
                    tipo = 1;
                }
                // Both configuration values are read once, before the loop, and reused for every
                // row.
                int volumeUnit = TabelaDao.getConfiguracao(this.activity).measureUnit;
                int gasUnit = TabelaDao.getConfiguracao(this.activity).getGasMeasureUnitOrDefault();
                while (rawQuery.moveToNext()) {
                    // The slice label and legend use the station name; the entry data string also
                    // carries the formatted volume and unit.
                    String nome = rawQuery.getString(rawQuery.getColumnIndex("rNome"));
                    double volume = rawQuery.getDouble(rawQuery.getColumnIndex("rVolume"));
                    StringBuilder sb = new StringBuilder();
                    sb.append(nome);
                    sb.append("\r\n");
                    sb.append(AppUtils.formatMoney(volume, this.activity));
                    sb.append(" ");
                    // Unit depends on the fuel type and the configured volume / gas units
                    String unit;
                    // Types 1 and 2 use gallons when volumeUnit is 2 or 3, otherwise litres. Type
                    // 3 uses kg for gasUnit 1, gallons for gasUnit 3 and m³ for anything else.
                    // Type 4 uses kwh. Any other type falls back to litres.
                    if (tipo == 1 || tipo == 2) {
                        if (volumeUnit == 2 || volumeUnit == 3) {
                            unit = "Gal";
                        } else {
                            unit = "L";
                        }
                    } else if (tipo == 3) {
                        if (gasUnit == 1) {
                            unit = "kg";
                        } else if (gasUnit != 3) {
                            unit = "m³";
                        } else {
                            unit = "Gal";
                        }
                    } else if (tipo == 4) {
                        unit = "kwh";
                    } else {
                        unit = "L";
                    }
                    sb.append(unit);
                    // The slice size is the summed volume, and the third argument is the tooltip
                    // text built above.
                    this.entries.add(new PieEntry((float) volume, nome, sb.toString()));
                    this.legendLabels.add(nome + " - " + AppUtils.formatMoney(volume, this.activity) + " " + unit);
                }
            }
            // The cursor is closed after every row has been read.
            rawQuery.close();
        } catch (SQLException e) {
            // A failing query is logged under its code. Any entries added before the failure stay
            // in place.
            AppUtils.logError(this.activity, "E000193", e);
        }
    }
}
