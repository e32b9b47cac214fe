package br.com.ixdavel.ctncar.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PlanosActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.api.WithApiServer;
import br.com.ixdavel.ctncar.ws.model.models.WsAssinaturaDTO;
import br.com.ixdavel.ctncar.ws.services.SyncAssinaturaService;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The subscription as the server stand-in holds it: SyncAssinaturaService sends the purchases it
 * is given and reads the plan back. Play purchases must carry the app's own store signature
 * (BillingManager.filterValidPurchases), so a plan paid for elsewhere is set on the server by the
 * test; the store stand-in stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSyncTest extends WithApiServer {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void freshApp() {
        new AccountTest().freshApp();
    }

    /** Sets the user's plan on the server as its back office would. */
    static void serverPlan(String plano, int veiculos, String dataCompra) throws Exception {
        String json = "{\"plano\":\"" + plano + "\",\"veiculos\":" + veiculos + ",\"data_compra\":\"" + dataCompra
                + "\",\"data_expiracao\":\"2099-01-01 00:00:00\",\"status\":1,\"renovacao_automatica\":true}";
        Request post = new Request.Builder().url("http://127.0.0.1:8089/assinatura")
                .header("X-Token", SessionManager.loginRemote(app()).token)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        assertTrue(new OkHttpClient().newCall(post).execute().isSuccessful());
    }

    static void runService(Intent intent) {
        Robolectric.buildService(SyncAssinaturaService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceSendsTheSubscriptionAndStoresThePlanReadBackThenWaitsAWeek() throws Exception {
        AccountTest.createAccount("segredo1");
        WsAssinaturaDTO sent = new WsAssinaturaDTO();
        sent.assinatura = "assinatura_anual_05";
        sent.dataCompra = "2026-03-01 10:00:00";
        sent.dataExpiracao = "2099-03-01 10:00:00";
        sent.renovacaoAutomatica = true;
        ArrayList<WsAssinaturaDTO> list = new ArrayList<>();
        list.add(sent);
        runService(new Intent(app(), SyncAssinaturaService.class).putParcelableArrayListExtra("LIST_IN_APP", list));

        // The stand-in answers the plan from the subscription it was sent.
        assertEquals(AppUtils.parseDateTimeNoContext("2026-03-01 10:00:00"),
                AppUtils.getPrefDate(app(), "PlanoDrivvoServerDataCompra"));
        assertTrue(AppUtils.getPrefBoolean(app(), "PlanoDrivvoServerRenovacaoAutomatica"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getBooleanExtra("SYNC_ASSINATURA_TERMINOU", false)));

        // Synced less than 7 days ago and not expired: the plan is not read again.
        serverPlan("pro", 10, "2026-04-01 10:00:00");
        runService(new Intent(app(), SyncAssinaturaService.class));
        assertNull(AppUtils.getPreferences(app()).getString("PlanoDrivvoServerPlano", null));
    }

    @Test
    public void aPlanPaidOnTheServerReachesThePlansScreenAndRestoreReadsItAgain() throws Exception {
        AccountTest.createAccount("segredo1");
        serverPlan("pro", 10, "2026-03-01 10:00:00");
        PlanosActivity planos = Robolectric.buildActivity(PlanosActivity.class).setup().get();
        // Logged in with no plan read yet: no vehicle is allowed.
        assertFalse(PlanFeatures.checkVehicleLimit(planos));
        shadowOf(Looper.getMainLooper()).idle();

        // The store's purchase list (empty: nothing verified) starts the subscription sync.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncAssinaturaService.class.getName(), sync.getComponent().getClassName());
        runService(sync);

        assertEquals("pro", AppUtils.getPreferences(app()).getString("PlanoDrivvoServerPlano", null));
        Date bought = AppUtils.parseDateTimeNoContext("2026-03-01 10:00:00");
        assertEquals(bought, planos.fleetUnlimitedPlanView.dataAssinatura);
        assertTrue(planos.fleetUnlimitedPlanView.planoAdquirido);
        assertTrue(PlanFeatures.checkVehicleLimit(planos));

        // Within the week only "restore purchase" makes the next sync read the server's plan again.
        serverPlan("frota_10", 10, "2026-05-01 10:00:00");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        planos.findViewById(R.id.btn_restaurar_compra).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("frota_10", AppUtils.getPreferences(app()).getString("PlanoDrivvoServerPlano", null));
    }
}
