/*
 * Starts each screen-host activity with a screen id and record ids, then checks which fragment
 * class ends up in its FL_Conteudo container. An active vehicle is seeded first because the
 * vehicle-bound screens receive its id. shown builds a fresh host on each call, so no two checks
 * share an activity.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.screens.AbastecimentoListFragment;
import app.screens.ConfiguracoesFragment;
import app.screens.FlexCalculatorFragment;
import app.screens.VehicleListFragment;
import app.screens.VisualizarVeiculoFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.ConfiguracoesActivity;
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.activity.VisualizarFragmentActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The screen hosts open the fragment of the screen id ("tela") they are started with. */
@RunWith(RobolectricTestRunner.class)
public class ScreenHostTest {

    /**
     * Puts the screen id under tela, the vehicle under id_veiculo and the record under id, then
     * runs the host's full setup. It drains the main looper so the fragment transaction commits
     * and returns the hosted fragment's class. It throws NullPointerException if the container
     * holds no fragment.
     */
    static Class<?> shown(Class<? extends FragmentActivity> host, int tela, int vehicleId, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host);
        intent.putExtra("tela", tela).putExtra("id_veiculo", vehicleId).putExtra("id", id);
        FragmentActivity screen = Robolectric.buildActivity(host, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo).getClass();
    }

    @Test
    public void eachHostShowsTheFragmentOfItsScreenId() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.putPrefBoolean(RuntimeEnvironment.getApplication(), "UsarSemLogin", true);
        VeiculoDTO vehicle = new VeiculoDTO(RuntimeEnvironment.getApplication());
        vehicle.nome = "Carro";
        vehicle.ativo = true;
        VeiculoDao dao = new VeiculoDao(RuntimeEnvironment.getApplication());
        dao.insertLocal(vehicle);
        int v = dao.size; // insertLocal leaves the new row's id in size

        // 0 is passed where a screen gets no vehicle or record. The vehicle view passes v both as
        // the vehicle and as the record, because the record it shows is that vehicle.
        assertEquals(VehicleListFragment.class, shown(ListagemDefaultActivity.class, 2, 0, 0));
        assertEquals(AbastecimentoListFragment.class, shown(ListagemDefaultActivity.class, 5, v, 0));
        assertEquals(VisualizarVeiculoFragment.class, shown(VisualizarDefaultActivity.class, 3, v, v));
        assertEquals(FlexCalculatorFragment.class, shown(VisualizarFragmentActivity.class, 200, v, 0));
        assertEquals(ConfiguracoesFragment.class, shown(ConfiguracoesActivity.class, 0, 0, 0));
    }
}
