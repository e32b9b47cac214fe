/*
 * Plots fuel prices over time for one station id as a line chart with one line per fuel. loadData3
 * reads one row per fuel slot of each fill, ordered by day, and routes each row through
 * getSeriesIndex. That method keeps fuelIds, seriesEntries and the inherited legendLabels growing
 * in step, so one index names the fuel, its points and its legend label. After all rows are read,
 * each list in seriesEntries becomes a LineDataSet; setup turns highlighting off.
 */
package chart;

import android.database.Cursor;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;

public class FuelPriceLineChart extends BaseLineChartFragment {
    /**
     * Fuel ids in first-seen order; index i matches seriesEntries and legendLabels at i.
     */
    public final ArrayList<Integer> fuelIds;
    public final ArrayList<ArrayList<Entry>> seriesEntries;

    public FuelPriceLineChart(){
        fuelIds = new ArrayList<>();
        seriesEntries = new ArrayList<>();
    }

    @Override
    public final void setup(){
        super.setup();

        screenName = "Grafico Posto de Combustivel - Preco Combustiveis";
        titleRes = R.string.grafico_preco_combustiveis;
        highlightEnabled = false;
    }

    @Override
    public final void loadData3(){

        Cursor cursor = null;
        try{
            // The three UNION ALL arms unpack the first, second and third fuel of each fill into
            // rows with the same columns; a slot whose fuel id has no TbCombustivel match,
            // including NULL, yields no row through the inner join. ORDER BY rData sorts the day
            // strings, so each series receives its points in ascending date order.
            cursor = DatabaseManager.getDatabase(activity).rawQuery(" SELECT " +
                    "     rData, " +
                    "    rPreco, " +
                    "    IdComb, " +
                    "    IdTipoComb, " +
                    "    rNome " +
                    "FROM ( " +
                    "SELECT strftime('%Y-%m-%d', TbA.Data) rData, TbA.Preco rPreco, TbA.IdCombustivel IdComb, TbC.IdTipoCombustivel IdTipoComb, TbC.Nome rNome " +
                    "FROM TbAbastecimento TbA " +
                    "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivel " +
                    "WHERE TbA.IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', TbA.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "UNION ALL " +
                    "SELECT strftime('%Y-%m-%d', TbA.Data) rData, TbA.PrecoDois rPreco, TbA.IdCombustivelDois IdComb, TbC.IdTipoCombustivel IdTipoComb, TbC.Nome rNome " +
                    "FROM TbAbastecimento TbA " +
                    "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivelDois " +
                    "WHERE TbA.IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', TbA.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "UNION ALL " +
                    "SELECT strftime('%Y-%m-%d', TbA.Data) rData, TbA.PrecoTres rPreco, TbA.IdCombustivelTres IdComb, TbC.IdTipoCombustivel IdTipoComb, TbC.Nome rNome " +
                    "FROM TbAbastecimento TbA " +
                    "INNER JOIN TbCombustivel TbC ON TbC.IdCombustivel = TbA.IdCombustivelTres " +
                    "WHERE TbA.IdPostoCombustivel = " + parametros.qtdAbasteci + " " +
                    "AND date(strftime('%Y-%m-%d', TbA.Data)) " +
                    "BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    ")  " +
                    "ORDER BY rData", null);

            if(cursor.getCount() > 0){
                String label = activity.getString(R.string.data);
                while(cursor.moveToNext()){
                    int idTipoCombustivel = cursor.getInt(cursor.getColumnIndex("IdTipoComb"));
                    int idCombustivel = cursor.getInt(cursor.getColumnIndex("IdComb"));

                    // The price goes through AppUtils.roundValue with 3 as its last argument
                    // before it serves both as the y value and in the label.
                    double preco = AppUtils.roundValue(activity, cursor.getDouble(cursor.getColumnIndex("rPreco")), 3);

                    Date data = AppUtils.parseDbDate(activity, cursor.getString(cursor.getColumnIndex("rData")));
                    // x is the day's epoch milliseconds converted to float; because rows arrive in
                    // date order, points are appended in increasing x.
                    float dataFormatada = data.getTime();
                    String dataLegenda = AppUtils.formatDate(activity, data);

                    int pos = getSeriesIndex(idCombustivel);
                    ArrayList<Entry> entries = seriesEntries.get(pos);
                    // nome starts as the fuel's legend text; the lines appended below change only
                    // this local string, so the legend keeps the plain name.
                    String nome = legendLabels.get(pos);

                    int unidade = TabelaDao.getConfiguracao(activity).measureUnit;
                    int unidadeGas = TabelaDao.getConfiguracao(activity).getGasMeasureUnitOrDefault();
                    String precoTitulo = activity.getString(R.string.preco);
                    String unidadeParcial;

                    // Picks the unit shown after the price: type id 0 is treated as 1; types 1 and
                    // 2 use Gal when measureUnit is 2 or 3 and L otherwise; type 3 maps gas unit 1
                    // to kg, 3 to Gal and anything else to m³; type 4 uses kwh; other types use L.
                    // For example, type 3 with gas unit 2 gives m³.
                    switch (idTipoCombustivel != 0 ? idTipoCombustivel : 1){
                        case 1:
                        case 2:
                            unidadeParcial = ( unidade == 2 || unidade == 3) ? "Gal" : "L";
                            break;
                        case 3:
                            switch (unidadeGas){
                                case 1:
                                    unidadeParcial = "kg";
                                    break;
                                case 3:
                                    unidadeParcial = "Gal";
                                    break;
                                default:
                                    unidadeParcial = "m³";
                                    break;
                            }
                            break;
                        case 4:
                            unidadeParcial = "kwh";
                            break;
                        default:
                            unidadeParcial = "L";
                            break;
                    }

                    // precoTitulo is used as a format string with the unit as its argument; the
                    // entry's data text is name, date and price on three CRLF-separated lines.
                    nome += "\r\n" + label + ": " + dataLegenda + "\r\n" +
                            String.format(precoTitulo, unidadeParcial) + ": " + AppUtils.formatCurrency(preco, activity);

                    entries.add(new Entry(dataFormatada, (float) preco, nome));
                }

                // One LineDataSet per fuel, labelled with the legend text at the same index.
                int pos = 0;
                for(ArrayList<Entry> serie : seriesEntries){
                    LineDataSet dataSet = new LineDataSet(serie, legendLabels.get(pos++));
                    dataSets.add(dataSet);
                }
            }

        }catch(Exception e){
            // Any failure, including one thrown from getSeriesIndex, is logged and the finally
            // block closes the cursor.
            AppUtils.logError(activity, "E000175", e);
        }finally{
            if(cursor != null) cursor.close();
        }
    }

    // Returns the series index of the fuel, creating a new series the first time the fuel is seen.
    public final int getSeriesIndex(int idCombustivel){
        // Linear search: for fuelIds [7, 3], id 3 returns 1, while a new id 9 falls through and
        // becomes index 2.
        int pos = 0;
        for(Integer idCadastrado : fuelIds){
            if(idCombustivel == idCadastrado){
                return pos;
            }

            pos++;
        }

        // The fuel record is looked up only for a new id, to get the name that becomes its legend
        // label.
        CombustivelDao dao = new CombustivelDao(activity);
        CombustivelDTO combustivel = (CombustivelDTO) dao.findByPrimaryKey(idCombustivel);

        // All three lists get their new item here so they stay the same length.
        pos = fuelIds.size();
        fuelIds.add(idCombustivel);

        ArrayList<Entry> entries = new ArrayList<>();
        seriesEntries.add(entries);
        legendLabels.add(combustivel.name);

        return pos;
    }
}
