/*
 * Plots the odometer readings of the vehicle in parametros.veiculoId over the selected date range
 * as one line. loadData3 gathers readings from fill-ups, expenses and services in one query. Each
 * reading becomes a point at its date, with the reading as y, and the points form one data set.
 * The legend label is added before the query, so it is present even when no rows come back.
 */
package chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import app.util3.AppUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;

public class OdometerChart extends BaseLineChartFragment {

    @Override
    public final void setup() {
        super.setup();

        this.screenName = "Grafico Veiculo - Odometro";
        this.titleRes = R.string.grafico_odometro;

        this.highlightEnabled = false;
    }

    @Override
    public final void loadData3() {
        VeiculoDao veiculoDAO = new VeiculoDao(activity);
        VeiculoDTO veiculo = veiculoDAO.findByPrimaryKey(parametros.veiculoId);

        // Nome da serie
        String unidade = AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia());
        legendLabels.add(unidade);

        try {
            // UNION drops rows whose Data and Odometro repeat across tables. Odometro > 0 excludes
            // readings left at zero. Rows come in odometer order and are then sorted by x, the date.
            String sql = "SELECT Data, Odometro " +
                    " FROM ( " +
                    " SELECT Data, Odometro FROM TbAbastecimento WHERE IdVeiculo = " + parametros.veiculoId +
                    " UNION" +
                    " SELECT Data, Odometro FROM TbDespesa WHERE IdVeiculo = " + parametros.veiculoId +
                    " UNION" +
                    " SELECT Data, Odometro FROM TbServico WHERE IdVeiculo = " + parametros.veiculoId +
                    " )" +
                    " WHERE  Odometro > 0" +
                    " AND date(strftime('%Y-%m-%d', Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "'" +
                    " ORDER BY Odometro";

            SQLiteDatabase db = DatabaseManager.getDatabase(activity);
            Cursor cursor = db.rawQuery(sql, null);
            try {
            if(cursor.getCount() > 0){
                ArrayList<Entry> pointData = new ArrayList<>();
                while (cursor.moveToNext()){
                    int index = cursor.getColumnIndex("Data");
                    String strDate = cursor.getString(index);
                    Date date = AppUtils.parseDbDate(activity, strDate);

                    // Formata a data do grafico
                    float x = date.getTime();
                    String data = AppUtils.formatDate(activity, date);

                    index = cursor.getColumnIndex("Odometro");
                    double y = cursor.getDouble(index);

                    // The reading is joined to the text as a raw double, so 12345 shows as
                    // 12345.0.
                    String mensagem = unidade + ": " + y + "\r\n" + getString(R.string.data) + ": " + data;
                    pointData.add(new Entry(x, (float) y, mensagem));
                }

                // Entries are sorted by x because the chart library expects a line data set in
                // ascending x order. Two readings on the same date keep their odometer order,
                // since List.sort is stable.
                pointData.sort((a, b) -> Float.compare(a.getX(), b.getX()));
                LineDataSet dados = new LineDataSet(pointData, unidade);
                dataSets.add(dados);
            }

            } finally {
                // The inner finally closes the cursor even when reading the rows throws, and the
                // outer catch then logs the error.
                cursor.close();
            }

        } catch (Exception e){
            AppUtils.logError(activity, "E000118", e);
        }
    }
}
