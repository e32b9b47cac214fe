/*
 * Tests the update prompt's postponement window, the trial-expired screen and the tutorial's
 * advance rule. app and saveVehicle are helpers that other test classes also use. saveVehicle
 * turns on use without login and inserts one active vehicle, flagged for adjusting when asked. The
 * update test moves the first-notice date back in time to land first inside the window and then at
 * its end.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.screens.VehicleListFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AtualizarActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.TutorialActivity;
import br.com.ixdavel.ctncar.activity.VersaoTesteExpirouActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The update prompt, the trial-expired screen and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndTutorialTest {

    /**
     * Returns Robolectric's application for the current test.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void saveVehicle(boolean adjust) {
        AppUtils.putPrefBoolean(app(), "UsarSemLogin", true);
        VeiculoDTO vehicle = new VeiculoDTO(app());
        vehicle.nome = "Carro";
        vehicle.ativo = true;
        // The adjust flag decides whether the tutorial lets the user advance.
        vehicle.ajustar = adjust;
        new VeiculoDao(app()).insertLocal(vehicle);
    }

    @Test
    public void laterStaysPossibleFor15DaysThenGoesOnToTheHome() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveVehicle(false);
        // 86400000 ms is one day, so the first notice was 10 days ago. The message then reports 5,
        // the days left of 15, and the later button is still offered.
        AppUtils.putPrefDate(app(), "DataPrimeiroAvisoAtualizacao", new Date(System.currentTimeMillis() - 10 * 86400000L));
        AtualizarActivity prompt = Robolectric.buildActivity(AtualizarActivity.class).setup().get();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.BTN_Depois).getVisibility());
        assertEquals(String.format(prompt.getString(R.string.atualizar_mensagem), "5"),
                ((TextView) prompt.findViewById(R.id.tv_msg_atualizacao)).getText().toString());
        prompt.findViewById(R.id.BTN_Depois).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InicioActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());

        // At 15 days the window is used up, so the later button must be hidden.
        AppUtils.putPrefDate(app(), "DataPrimeiroAvisoAtualizacao", new Date(System.currentTimeMillis() - 15 * 86400000L));
        prompt = Robolectric.buildActivity(AtualizarActivity.class).setup().get();
        assertEquals(View.GONE, prompt.findViewById(R.id.BTN_Depois).getVisibility());
        // The trial-expired screen is built only to show that it starts without throwing.
        Robolectric.buildActivity(VersaoTesteExpirouActivity.class).setup();
    }

    @Test
    public void tutorialListsVehiclesAndAdvancesToTheHomeOnlyWhenNoneNeedsAdjusting() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveVehicle(false);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo) instanceof VehicleListFragment);
        VeiculoDao dao = new VeiculoDao(app());
        // If the check fails, the message reports both conditions the button depends on.
        assertTrue("vehicles " + dao.hasVehiclesForUser() + " adjust " + dao.hasAdjustFlag(),
                tutorial.findViewById(R.id.BTN_Avancar).isEnabled());
        tutorial.findViewById(R.id.BTN_Avancar).performClick();
        assertEquals(InicioActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());

        // Adds a second vehicle, this one flagged. refresh re-evaluates the tutorial in place, and
        // one flagged vehicle is enough to disable the button.
        saveVehicle(true);
        tutorial.refresh();
        assertFalse(tutorial.findViewById(R.id.BTN_Avancar).isEnabled());
    }
}
