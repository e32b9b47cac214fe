/*
 * Draws a line chart of the distance driven between consecutive fills of one vehicle within the
 * date range. loadData3 reads the vehicle to get its distance unit and queries the fills sorted by
 * odometer. Each pair of neighbouring odometer readings becomes one point, dated at the later
 * fill, and the resulting data set is added to the base-class dataSets.
 */
package chart;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util2.MiscUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Date;

public class DistancePerFillChart extends BaseLineChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Distancia por Abastecimento";
        titleRes = R.string.grafico_distancia_abastecimento;
        highlightEnabled = false;
    }

    @Override
    public final void loadData3() {
        // Recupera informações do veículo
        VeiculoDTO veiculo = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);

        // Textos de Distancia e Odometro
        String titulo = String.format(getString(R.string.distancia_dis), MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        String odometro = AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia());

        // Declared outside try so the finally block can close it however the query ends.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            String sql = "SELECT strftime('%Y-%m-%d', Data) rData, Odometro FROM TbAbastecimento WHERE IdVeiculo = " + parametros.veiculoId + " " +
                    "AND date(strftime('%Y-%m-%d', Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' ORDER BY Odometro";

            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                ArrayList<Entry> entries = new ArrayList<>();
                legendLabels.add(titulo);
                double distancia = 0;
                double odometroAtual = 0;

                // distancia holds the previous odometer reading and starts at 0, so the first fill
                // only seeds it and yields no point. With readings 1000, 1400 and 1900 the points
                // are 400 and 500, placed at the second and third fill dates.
                while (cursor.moveToNext()) {
                    String d = cursor.getString(cursor.getColumnIndex("rData"));
                    Date data = AppUtils.parseDbDate(activity, d);

                    // The x value is the fill date in epoch milliseconds, stored as a float.
                    float x = data.getTime();
                    String d1 = AppUtils.formatDate(activity, data);
                    odometroAtual = cursor.getDouble(cursor.getColumnIndex("Odometro"));

                    if(distancia != 0) {
                        String val = getString(R.string.data) + ": " + d1 + "\r\n" +
                                odometro + ": " + AppUtils.formatDistance(activity, odometroAtual, veiculo.getUnidadeDistancia()) + "\r\n" +
                                titulo + ": " + AppUtils.formatDistance(activity, (odometroAtual - distancia), veiculo.getUnidadeDistancia());

                        entries.add(new Entry(x, (float)(odometroAtual - distancia), val));
                    }

                    distancia = odometroAtual;
                }

                // Rows arrive in odometer order, so the points are re-sorted by their date x value
                // before the line is built.
                entries.sort((a, b) -> Float.compare(a.getX(), b.getX()));
                LineDataSet set = new LineDataSet(entries, titulo);
                dataSets.add(set);
            }
        }

        catch (Exception ex) {
            AppUtils.logError(activity, "E000112", ex);
        }

        finally {
            if (cursor != null) cursor.close();
        }
    }
}
