/*
 * Opens the plans screen from the Pro banner on the home's history tab and checks the prices it
 * shows. It then buys the yearly plan, and the purchase comes back cancelled. A sync date stored
 * before the screen opens serves as a marker: finding it unchanged, with the local plan
 * preferences still unset, shows that nothing was recorded as bought.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util3.AppUtils;

import android.content.Intent;

import app.screens.HistoricoFragment;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.PlanosActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plans screen from the history tab's Pro banner: prices from the billing stand-in, and a
 * purchase the user cancels. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    @Test
    public void proBannerOpensPlansWithStorePricesAndACancelledPurchaseLeavesTheAppUnpaid() {
        InicioActivity home = HomeTest.openHome();
        // The cast holds because openHome leaves the history fragment current.
        HistoricoFragment history = (HistoricoFragment) home.currentFragment;
        history.rootView.findViewById(R.id.ll_versao_pro).performClick();
        Intent toPlans = shadowOf(home).getNextStartedActivity();
        assertEquals(PlanosActivity.class.getName(), toPlans.getComponent().getClassName());

        // Any fixed date would do here; it only has to be recognizable after the purchase attempt.
        Date lastSync = new Date(1_700_000_000_000L);
        AppUtils.putPrefDate(RuntimeEnvironment.getApplication(), "PlanoDrivvoServerDataSincronizacao", lastSync);
        // The screen is built from the banner's own intent, so it receives the extras the home
        // passed.
        PlanosActivity planos = Robolectric.buildActivity(PlanosActivity.class, toPlans).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Stand-in price list: pro month R$ 14,90; a year is 12 months less 20% = R$ 143,04.
        String yearly = planos.proPlanView.tvPrecoAnual.getText().toString();
        // Passing the text as the failure message shows the actual price when the check fails.
        assertTrue(yearly, yearly.contains("143,04"));
        // The delta of 0.001 absorbs floating-point error in the computed yearly value.
        assertEquals(143.04, planos.proPlanView.valorAnual, 0.001);
        assertTrue(planos.fleet10PlanView.tvPrecoMensal.getText().toString().contains("29,00"));

        // The yearly button starts the purchase flow, and the flow returns without payment.
        planos.proPlanView.btnAnual.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelled: the paid branch would clear the sync date and store the plan.
        assertEquals(lastSync, AppUtils.getPrefDate(planos, "PlanoDrivvoServerDataSincronizacao"));
        // Each local plan preference must still be unset, and the plan view must not mark the plan
        // as bought.
        assertFalse(AppUtils.getPrefBoolean(planos, "PlanoDrivvoLocal"));
        assertNull(AppUtils.getPreferences(planos).getString("PlanoDrivvoLocalPlano", null));
        assertFalse(planos.proPlanView.planoAdquirido);
    }
}
