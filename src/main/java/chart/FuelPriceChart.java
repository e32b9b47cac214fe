/*
 * Builds one line series of fuel prices for the fuel id in parametros.qtdAbasteci, with one point
 * per day in the range from parametros.dataAbasteci1 to dataAbasteci2. setup fills in the base
 * fragment's screen name and title and turns highlighting off. loadData3 queries fill-ups for that
 * fuel, picks a unit abbreviation from the fuel's type and the saved configuration, and appends
 * one legend label and one data set to the base lists.
 */
package chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one price per day for the fuel id in parametros.qtdAbasteci, over the selected date range.
 */
public class FuelPriceChart extends BaseLineChartFragment {

    @Override
    public final void setup() {
        super.setup();

        this.screenName = "Grafico Combustivel - Preco Combustivel";
        this.titleRes = R.string.grafico_preco_combustivel;

        this.highlightEnabled = false;
    }

    @Override
    public final void loadData3() {
        Cursor cursor = null;
        try {
            // A fill-up can hold up to three fuels, so the three UNION ALL branches take Preco,
            // PrecoDois or PrecoTres from whichever slot holds the requested fuel id. Each branch
            // keeps only dates between the two range ends, both included. GROUP BY rData leaves
            // one row per day, and because rPreco is not aggregated, SQLite takes its value from
            // one of that day's rows.
            String sql = " SELECT rData, rPreco " +
                    " FROM ( SELECT strftime('%Y-%m-%d', Data) rData, TbA.Preco rPreco " +
                    " FROM TbAbastecimento TbA " +
                    " WHERE TbA.IdCombustivel = " + parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " UNION ALL SELECT strftime('%Y-%m-%d', Data) rData, TbA.PrecoDois rPreco " +
                    " FROM TbAbastecimento TbA " +
                    " WHERE TbA.IdCombustivelDois = " + parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " UNION ALL SELECT strftime('%Y-%m-%d', Data) rData, TbA.PrecoTres rPreco " +
                    " FROM TbAbastecimento TbA " +
                    " WHERE TbA.IdCombustivelTres = " + parametros.qtdAbasteci +
                    " AND date(strftime('%Y-%m-%d', TbA.Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " )" +
                    " GROUP BY rData";

            SQLiteDatabase db = DatabaseManager.getDatabase(activity);
            cursor = db.rawQuery(sql, null);

            // Verifica se houve registros
            if (cursor.getCount() > 0) {

                // The fuel record is read only when the query returned rows. Any exception from
                // here on goes to the catch below, which logs it and closes the cursor, so no data
                // set is added.
                CombustivelDTO combustivel = (CombustivelDTO) new CombustivelDao(activity).findByPrimaryKey(parametros.qtdAbasteci);

                /* Obtem configuracoes */
                int tipo = combustivel.getFuelTypeId();
                // A fuel type of 0 is treated as type 1, so it gets the liquid-volume units of
                // cases 1 and 2.
                if (tipo == 0) {
                    tipo = 1;
                }

                int unidadeCombustivel = TabelaDao.getConfiguracao(activity).measureUnit;
                int unidadeVolume = TabelaDao.getConfiguracao(activity).getGasMeasureUnitOrDefault();

                String sigla;
                // Picks the unit for the legend. For example, type 3 with gas unit 2 falls to the
                // inner default and gives m³, while type 1 or 2 with measure unit 3 gives Gal. Any
                // type outside 1 to 4 uses L.
                switch (tipo) {
                    case 1:
                    case 2:
                        if (unidadeCombustivel == 2 || unidadeCombustivel == 3) {
                            sigla = "Gal";
                        } else {
                            sigla = "L";
                        }
                        break;

                    case 3:
                        switch (unidadeVolume) {
                            case 1:
                                sigla = "kg";
                                break;

                            case 3:
                                sigla = "Gal";
                                break;

                            default:
                                sigla = "m³";
                                break;
                        }
                        break;

                    case 4:
                        sigla = "kwh";
                        break;

                    default:
                        sigla = "L";
                        break;
                }

                // The abbreviation fills the format argument of the preco string, and this one
                // label names the legend entry, the data set and each tooltip line.
                String label = String.format(activity.getString(R.string.preco), sigla);

                // Interagir com cada item encontrado
                ArrayList<Entry> pointData = new ArrayList<>();
                legendLabels.add(label);

                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("rData");
                    String strDate = cursor.getString(index);
                    // rData comes back as year-month-day text and is parsed back into a Date,
                    // which gives both the x value in milliseconds and the tooltip date.
                    Date date = AppUtils.parseDbDate(activity, strDate);

                    // Formata a data do grafico
                    float x = date.getTime();
                    String data = AppUtils.formatDate(activity, date);

                    index = cursor.getColumnIndex("rPreco");
                    double y = cursor.getDouble(index);

                    // The price goes through AppUtils.roundValue with 3 as the digits argument
                    // before it is plotted and shown.
                    y = AppUtils.roundValue(activity, y, 3);

                    // Tooltip text has two lines joined by CRLF: first the formatted date, then
                    // the label with the price as currency.
                    String mensagem = getString(R.string.data) + ": " + data + "\r\n" + label + ": " + AppUtils.formatCurrency(y, activity);
                    pointData.add(new Entry(x, (float) y, mensagem));
                }

                LineDataSet dados = new LineDataSet(pointData, label);
                dataSets.add(dados);
            }

            cursor.close();

        } catch (Exception e) {
            AppUtils.logError(activity, "E000195", e);
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
