/*
 * Stores three fill-ups directly through the DAO and opens list screen 5 for the vehicle. The test
 * reads each laid-out row's odometer, clicks the oldest row, and opens the detail from the intent
 * that click started. The store and laidOut helpers are shared with the other fuel tests, and
 * store provides the fixed 10000 / 10300 / 10600 scenario.
 */
package br.com.ixdavel.ctncar.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The fill-up list (newest first) and the detail with consumption between full tanks. */
@RunWith(RobolectricTestRunner.class)
public class FillUpListDetailTest {

    static void store(Context context, int idVeiculo, double odometro, double total, boolean cheio) {
        AbastecimentoDTO a = new AbastecimentoDTO(context);
        a.idVeiculo = idVeiculo;
        a.idCombustivel = FillUpFormTest.fuelId();
        a.odometro = odometro;
        // The date grows with the odometer at one minute per km, so a higher reading is always a
        // later fill-up and date order matches odometer order.
        a.data = new Date(1700000000000L + (long) odometro * 60000L);
        // With the price fixed at 5, the volume is total / 5: 200 gives 40 L, 100 gives 20 L and
        // 150 gives 30 L.
        a.preco = 5;
        a.valorTotal = total;
        a.tanqueCheio = cheio;
        new AbastecimentoDAO(context).insertLocal(a);
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // An exact 1080 width and a height of up to 20000 leave room for every row, so all three
        // children exist after layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    @Test
    public void listShowsNewestFirstAndDetailShowsConsumptionBetweenFullTanks() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        int idVeiculo = FillUpFormTest.newVehicle(context);
        store(context, idVeiculo, 10000, 200, true);
        store(context, idVeiculo, 10300, 100, false);
        store(context, idVeiculo, 10600, 150, true);

        VisualizarDefaultActivity list = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(context, VisualizarDefaultActivity.class).putExtra("tela", 5).putExtra("id_veiculo", idVeiculo)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = laidOut(list.findViewById(R.id.LV_Listagem));
        // Three children means every stored fill-up is on screen at once, so getChildAt reads rows
        // in list order.
        assertEquals(3, rv.getChildCount());
        String[] odometers = new String[3];
        for (int i = 0; i < 3; i++) {
            // Stripping non-digits ignores thousands separators and distance units.
            odometers[i] = ((TextView) rv.getChildAt(i).findViewById(R.id.TV_Odometro)).getText().toString().replaceAll("\\D", "");
        }
        assertEquals("10600", odometers[0]);
        assertEquals("10300", odometers[1]);
        assertEquals("10000", odometers[2]);

        // Child 2 is the oldest row, the 10000 full tank, and its detail is the one expected to
        // show the cycle's consumption.
        rv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        VisualizarDefaultActivity detail = Robolectric.buildActivity(VisualizarDefaultActivity.class, toDetail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = laidOut(detail.findViewById(R.id.rv_itens));
        // 600 km over the 30 + 20 litres put in after the first full tank: 12 km/L.
        String media = ((TextView) items.findViewById(R.id.tv_media)).getText().toString();
        // Only the leading 12 is checked, so the decimal separator and any decimals do not matter.
        assertTrue(media, media.startsWith("12"));
    }
}
