package br.com.ixdavel.ctncar.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PlanosNovoActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The plans screen of another version, which nothing opens: started directly it shows the store's
 * prices, and a purchase the user cancels leaves the app unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PlanosNovoTest {

    @Test
    public void plansShowStorePricesAndACancelledPurchaseLeavesTheAppUnpaid() {
        PlanosNovoActivity plans = Robolectric.buildActivity(PlanosNovoActivity.class).setup().get();
        Date lastSync = new Date(1_700_000_000_000L);
        AppUtils.putPrefDate(plans, "PlanoDrivvoServerDataSincronizacao", lastSync);
        shadowOf(Looper.getMainLooper()).idle();

        // Stand-in price list: individual a year = 12 x 9,90 less 20% = 95,04; pro a year 143,04.
        assertTrue(text(plans, R.id.txtPrecoIndividual), text(plans, R.id.txtPrecoIndividual).contains("95.04"));
        assertTrue(text(plans, R.id.txtPrecoPro), text(plans, R.id.txtPrecoPro).contains("143.04"));
        // No plan yet: the individual plan is selected and the button buys it.
        assertEquals(2, plans.selectedPlan);
        assertEquals(plans.getString(R.string.assinar) + " " + plans.getString(R.string.individual),
                text(plans, R.id.btnAssinar));

        plans.findViewById(R.id.btnAssinar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, plans.purchaseState); // the flow started; the store stand-in cancels it

        // Cancelled: the paid branch would clear the sync date and store the plan.
        assertEquals(lastSync, AppUtils.getPrefDate(plans, "PlanoDrivvoServerDataSincronizacao"));
        assertFalse(AppUtils.getPrefBoolean(plans, "PlanoDrivvoLocal"));
        assertNull(AppUtils.getPreferences(plans).getString("PlanoDrivvoLocalPlano", null));
        assertFalse(plans.isFinishing());
    }

    @Test
    public void aFleetBlockReasonOpensTheFleetPlansAndTheChosenFleetSurvivesRecreation() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("motivo_bloqueio", "CHECKLIST_FROTA");
        ActivityController<PlanosNovoActivity> screen = Robolectric.buildActivity(PlanosNovoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PlanosNovoActivity plans = screen.get();

        assertEquals(View.VISIBLE, plans.blockContextCard.getVisibility());
        assertEquals(plans.getString(R.string.bloqueio_checklist_novo_plano), text(plans, R.id.txtContextoBloqueio));
        assertEquals(View.VISIBLE, plans.companyLayout.getVisibility());
        assertTrue(plans.fleet10Radio.isChecked());
        // Stand-in: a fleet month is R$ 2,90 a vehicle; 10 vehicles a year less 20% = 278,40.
        assertTrue(plans.fleet10Radio.getText().toString(), plans.fleet10Radio.getText().toString().contains("278.40"));

        plans.fleet20Radio.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, plans.selectedPlan);
        assertEquals(plans.getString(R.string.assinar) + " " + String.format(plans.getString(R.string.plano_frota), "20"),
                text(plans, R.id.btnAssinar));

        plans = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, plans.selectedPlan);
        assertTrue(plans.fleet20Radio.isChecked());
        assertEquals(plans.getString(R.string.bloqueio_checklist_novo_plano), text(plans, R.id.txtContextoBloqueio));

        // Back to personal use: the individual plan is selected again.
        plans.modeToggle.check(R.id.btnModoPessoal);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, plans.selectedPlan);
        assertEquals(View.VISIBLE, plans.personalLayout.getVisibility());
    }

    @Test
    public void aProSubscriberSeesTheirPlanAndTheAnnualSavingButNoIndividualCard() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Date since = new Date(1_700_000_000_000L);
        AppUtils.putPrefString(app, "PlanoDrivvoServerPlano", "pro");
        AppUtils.putPrefString(app, "PlanoDrivvoServerRecorrencia", "anual");
        AppUtils.putPrefBoolean(app, "PlanoDrivvoServerRenovacaoAutomatica", true);
        AppUtils.putPrefDate(app, "PlanoDrivvoServerDataCompra", since);
        PlanosNovoActivity plans = Robolectric.buildActivity(PlanosNovoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, plans.selectedPlan);
        assertEquals(View.GONE, plans.individualCard.getVisibility());
        // No upgrade offer from the store, so there is nothing to migrate to: the pro price is hidden.
        assertEquals(View.GONE, plans.proPriceLayout.getVisibility());
        assertEquals(plans.getString(R.string.seu_plano_atual) + ": " + plans.getString(R.string.pro).toUpperCase()
                + " (" + plans.getString(R.string.anual) + ")", text(plans, R.id.txtPlanoAtual));
        assertEquals(String.format(plans.getString(R.string.seu_plano_desde), AppUtils.formatDate(plans, since)),
                text(plans, R.id.txtPlanoAtualExpiracao));
        // A year at 143,04 against twelve months at 14,90 saves 20%.
        assertEquals(String.format(plans.getString(R.string.economize_x_por_ano), "20%"), text(plans, R.id.txtEconomia));
    }

    private static String text(PlanosNovoActivity plans, int id) {
        return ((TextView) plans.findViewById(id)).getText().toString();
    }
}
