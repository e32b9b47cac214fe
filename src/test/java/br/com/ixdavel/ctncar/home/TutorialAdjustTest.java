/*
 * Saves a vehicle flagged for adjustment and drives the tutorial, which keeps its advance button
 * disabled while that flag is set. The first test fixes the vehicle in the full vehicle form, then
 * pauses and resumes the tutorial so it checks again and lets the user go on to the home. The
 * second test checks the error message and the adjust control, and that the control opens the
 * vehicle form for the saved vehicle.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.TutorialActivity;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** An imported vehicle marked "adjust" holds the tutorial until its missing data is saved in the vehicle form. */
@RunWith(RobolectricTestRunner.class)
public class TutorialAdjustTest {

    @Test
    public void savingTheAdjustedVehicleInItsFormLetsTheTutorialAdvance() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UpdateAndTutorialTest.saveVehicle(true);
        // The controller is kept so the same tutorial can be paused and resumed after the vehicle
        // is fixed.
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        TutorialActivity tutorial = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tutorial.findViewById(R.id.BTN_Avancar).isEnabled());

        int vehicleId = new VeiculoDao(tutorial).listAll().get(0).id;
        // The id extra opens the form on the saved vehicle rather than on a new one.
        CadastroVeiculoActivity form = Robolectric.buildActivity(CadastroVeiculoActivity.class,
                new Intent().putExtra("id", vehicleId)).setup().get();
        // Brand, model and tank volume are filled in before saving; the check below requires that
        // this save clears the adjust flag.
        VehicleFormTest.pick(form, R.id.fb_marca, 0);
        VehicleFormTest.type(form, R.id.et_modelo, "Gol");
        VehicleFormTest.type(form, R.id.et_volume_tanque, "50");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new VeiculoDao(tutorial).hasAdjustFlag());

        // The tutorial sees the change only when it runs its checks again, and the pause and
        // resume cycle makes it do so.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.findViewById(R.id.BTN_Avancar).isEnabled());
        tutorial.findViewById(R.id.BTN_Avancar).performClick();
        assertEquals(InicioActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdjustControlShowsItsWordNextToTheMessageAndOpensTheVehicleForm() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UpdateAndTutorialTest.saveVehicle(true);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = tutorial.findViewById(R.id.TV_MsgErro);
        assertTrue(message.isShown() && message.getText().length() > 0);
        View adjust = tutorial.findViewById(R.id.IV_Editar);
        // A positive width and height show the control is actually laid out, not just marked
        // visible.
        assertTrue(adjust.isShown() && adjust.getWidth() > 0 && adjust.getHeight() > 0);
        // The control is a ViewGroup, and its first child is the TextView holding the word.
        assertEquals("Ajustar", ((TextView) ((ViewGroup) adjust).getChildAt(0)).getText().toString());

        adjust.performClick();
        Intent form = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(CadastroVeiculoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(new VeiculoDao(tutorial).listAll().get(0).id, form.getIntExtra("id", 0));
    }
}
