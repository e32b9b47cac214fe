package br.com.ixdavel.ctncar.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.finance.FreshDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Every detail screen that holds an ad slot (fl_admob) opens with the slot hidden and empty. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest extends FreshDatabase {

    @Before
    @After
    public void forgetCaches() {
        VeiculoDao.currentVehicle = null;
        TabelaDao.configuracaoAtual = null;
    }

    @Test
    public void eachDetailScreenOpensWithItsAdSlotEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.putPrefBoolean(app, "UsarSemLogin", true);
        VeiculoDTO vehicle = new VeiculoDTO(app);
        vehicle.nome = "Carro";
        vehicle.ativo = true;
        VeiculoDao vehicles = new VeiculoDao(app);
        vehicles.insertLocal(vehicle);

        // Fuel, expense, station, service, expense/reason/service type, route, place, revenue,
        // revenue type, payment method, form and checklist details.
        int[] screens = {9, 12, 18, 21, 24, 27, 30, 33, 36, 38, 40, 46, 48, 50};
        for (int tela : screens) {
            Intent in = new Intent(app, VisualizarDefaultActivity.class)
                    .putExtra("tela", tela).putExtra("id_veiculo", vehicles.size).putExtra("id", 1);
            VisualizarDefaultActivity screen = Robolectric.buildActivity(VisualizarDefaultActivity.class, in).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            FrameLayout slot = screen.findViewById(R.id.fl_admob);
            assertNotNull("screen " + tela, slot);
            assertNotEquals("screen " + tela, View.VISIBLE, slot.getVisibility());
            assertEquals("screen " + tela, 0, slot.getChildCount());
        }
    }
}
