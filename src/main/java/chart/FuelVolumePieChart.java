/*
 * Shows how much of each fuel was bought at one station over a date range as a pie chart.
 * loadData3 unpacks the three fuel slots of each fill into rows, divides each slot's total by its
 * price to get a volume, and sums the volumes per fuel. Each result row adds one PieEntry to the
 * inherited entries list and one text to legendLabels, so both lists grow in step.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.data.PieEntry;

public class FuelVolumePieChart extends BasePieChartFragment {

    @Override
    public final void setup(){
        super.setup();

        screenName = "Grafico Posto de Combustivel - Combustiveis";
        titleRes = R.string.grafico_combustiveis;
    }

    @Override
    public final void loadData3(){
        try{
            // Volume is total divided by price, e.g. 250 / 5 gives 50; SQLite yields NULL for a
            // NULL operand or a zero divisor, and SUM skips NULL values. Inner joins drop slots
            // whose fuel id has no TbCombustivel match, including NULL. Rows are grouped per fuel
            // and sorted by name.
            Cursor cursor = DatabaseManager.getDatabase(activity).rawQuery(" SELECT " +
                    "     SUM(rLitros) rVolume, " +
                    "    IdComb, " +
                    "    IdTipoComb, " +
                    "    rNome " +
                    "FROM ( " +
                    "SELECT (TbA.ValorTotal / TbA.Preco) rLitros, TbA.IdCombustivel IdComb, TbC.IdTipoCombustivel IdTipoComb, TbC.Nome rNome " +
                    "FROM TbAbastecimento TbA " +
                    "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivel " +
                    "WHERE TbA.IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', TbA.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "UNION ALL " +
                    "SELECT (TbA.ValorTotalDois / TbA.PrecoDois) rLitros, TbA.IdCombustivelDois IdComb, TbC.IdTipoCombustivel IdTipoComb, TbC.Nome rNome " +
                    "FROM TbAbastecimento TbA " +
                    "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivelDois " +
                    "WHERE TbA.IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', TbA.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "UNION ALL " +
                    "SELECT (TbA.ValorTotalTres / TbA.PrecoTres) rLitros, TbA.IdCombustivelTres IdComb, TbC.IdTipoCombustivel IdTipoComb, TbC.Nome rNome " +
                    "FROM TbAbastecimento TbA " +
                    "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivelTres " +
                    "WHERE TbA.IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', TbA.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    ")  " +
                    "GROUP BY IdComb, IdTipoComb, rNome " +
                    "ORDER BY rNome", null);

            // An empty result adds nothing to entries or legendLabels.
            if(cursor.getCount() > 0){

                while(cursor.moveToNext()){
                    int idTipoCombustivel = cursor.getInt(cursor.getColumnIndex("IdTipoComb"));
                    String nome = cursor.getString(cursor.getColumnIndex("rNome"));
                    double litros = cursor.getDouble(cursor.getColumnIndex("rVolume"));

                    // Configuration is read again on each row; measureUnit drives the unit of fuel
                    // types 1 and 2, and the gas unit drives type 3.
                    int unidade = TabelaDao.getConfiguracao(activity).measureUnit;
                    int unidadeGas = TabelaDao.getConfiguracao(activity).getGasMeasureUnitOrDefault();

                    // unidadeParcial collects the entry's data text: the fuel name, a line break,
                    // the formatted volume and then the unit.
                    String unidadeParcial = nome + "\r\n"
                            + AppUtils.formatMoney(litros, activity) + " ";

                    // Type 0 is treated as 1; types 1 and 2 get Gal when measureUnit is 2 or 3 and
                    // L otherwise; type 3 gets kg for gas unit 1, Gal for 3 and m³ otherwise; type
                    // 4 gets kwh; any other type gets L.
                    switch (idTipoCombustivel != 0 ? idTipoCombustivel : 1){
                        case 1:
                        case 2:
                            unidadeParcial += ( unidade == 2 || unidade == 3) ? "Gal" : "L";
                            break;
                        case 3:
                            switch (unidadeGas){
                                case 1:
                                    unidadeParcial += "kg";
                                    break;
                                case 3:
                                    unidadeParcial += "Gal";
                                    break;
                                default:
                                    unidadeParcial += "m³";
                                    break;
                            }
                            break;
                        case 4:
                            unidadeParcial += "kwh";
                            break;
                        default:
                            unidadeParcial += "L";
                            break;
                    }

                    // The slice is sized by the summed volume and named by the fuel name, with the
                    // unit text as its data object.
                    entries.add(new PieEntry((float) litros, nome, unidadeParcial));

                    // The legend text repeats the unit choice above on a single line, as name -
                    // volume unit, so the two switches must change together.
                    String legendLabel = nome + " - "
                            + AppUtils.formatMoney(litros, activity) + " ";

                    switch (idTipoCombustivel != 0 ? idTipoCombustivel : 1){
                        case 1:
                        case 2:
                            legendLabel += ( unidade == 2 || unidade == 3 ) ? "Gal" : "L";
                            break;
                        case 3:
                            switch (unidadeGas){
                                case 1:
                                    legendLabel += "kg";
                                    break;
                                case 3:
                                    legendLabel += "Gal";
                                    break;
                                default:
                                    legendLabel += "m³";
                                    break;
                            }
                            break;
                        case 4:
                            legendLabel += "kwh";
                            break;
                        default:
                            legendLabel += "L";
                            break;
                    }

                    legendLabels.add(legendLabel);
                }
            }

            cursor.close();
        }catch(SQLException e){
            // Only SQLException is caught and logged here; other exceptions propagate to the
            // caller.
            AppUtils.logError(activity, "E000106", e);
        }
    }
}
