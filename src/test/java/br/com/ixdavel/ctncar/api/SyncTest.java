/*
 * Tests the manual sync end to end. Records made through the app's own forms are sent by
 * SyncService from the sync screen, and a later fill-up goes out through SyncSendService. After
 * the preferences are reset and the user logs in again, a new sync brings every record back.
 * syncFromScreen is shared with the other sync tests: it presses the button and runs the started
 * service directly, because Robolectric only records the start.
 */
package br.com.ixdavel.ctncar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.StartPathTest;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.fuel.FillUpFormTest;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;
import br.com.ixdavel.ctncar.ws.services.SyncSendService;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Manual sync through SincronizacaoActivity and SyncService against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends WithApiServer {
    @Before
    public void freshApp() {
        // Same setup as SyncChoiceTest: callbacks arrive on the main looper and AsyncTasks run
        // inline.
        new SyncChoiceTest().freshApp();
    }

    /** Presses "sync" on the sync screen and runs the service it starts. */
    public static SincronizacaoActivity syncFromScreen() {
        SincronizacaoActivity screen = Robolectric.buildActivity(SincronizacaoActivity.class).setup().get();
        screen.findViewById(R.id.BTN_Sincronizar).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The button must start SyncService before any other service.
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent runs on the test thread, so the sync is finished when the method returns.
        Robolectric.buildIntentService(SyncService.class, started).create().get().onHandleIntent(started);
        return screen;
    }

    @Test
    public void manualSyncSendsRecordsAndAFreshInstallGetsThemBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        // "Usar sem login" lays the default lists (fuels); the first fill-up earns achievement 1.
        new StartPathTest().freshInstallReachesLoginAndUseWithoutLoginOpensTheVehicleForm();
        VehicleFormTest.fillSimpleForm("Gol");
        int v = new VeiculoDao(ctx).getCurrentVehicle().id;
        FillUpFormTest.addFillUp(v, "1000", "5", "100", true);
        FillUpFormTest.addFillUp(v, "1300", "5", "120", true);
        String email = AccountTest.createAccount("segredo1");

        SincronizacaoActivity screen = syncFromScreen();
        // Idling delivers the progress updates the service posted, so the screen reaches "100%".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", screen.percentText.getText().toString());
        assertEquals(1, server.records(email, "veiculo").size());
        assertEquals(2, server.records(email, "abastecimento").size());
        // A completed sync records the UltimaSincronizacao date.
        assertTrue(AppUtils.getPrefDate(ctx, "UltimaSincronizacao") != null);

        FillUpFormTest.addFillUp(v, "1600", "5", "90", true);
        // The third fill-up goes out through SyncSendService, which brings the server's count to
        // 3.
        SyncChoiceTest.run(SyncSendService.class);
        assertEquals(3, server.records(email, "abastecimento").size());

        SincronizacaoActivity any = Robolectric.buildActivity(SincronizacaoActivity.class).get();
        SessionManager.resetPreferences(any);
        // Resetting the preferences also empties the local vehicle table.
        assertEquals(0, new VeiculoDao(ctx).listAll().size());
        AccountTest.login(email, "segredo1");
        AccountTest.await(() -> AppUtils.getPrefBoolean(ctx, "FezLogin"));
        syncFromScreen();
        // A sync after logging in again restores the vehicle and all 3 fill-ups from the server.
        assertEquals("Gol", new VeiculoDao(ctx).listAll().get(0).modelo);
        assertEquals(3, new AbastecimentoDAO(ctx).listAll().size());
        // The table opened with 2 must hold as many rows as the server holds conquista records.
        assertEquals(server.records(email, "conquista").size(), new TabelaDao(ctx, 2).listAll().size());
    }
}
