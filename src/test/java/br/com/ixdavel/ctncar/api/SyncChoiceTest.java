/*
 * Tests the first-sync introduction screen after login: taking the cloud data, keeping this
 * device's data, restoring a backup or starting empty, and the retry offered when the server
 * answers with an error. The helpers insert vehicles, open the intro and wait for the layout that
 * the server's answer makes visible, and confirm a choice in its dialog. They also run a started
 * IntentService by calling onHandleIntent directly, since Robolectric records service starts
 * without running them. freshApp also runs AsyncTasks inline, so their work ends inside the call
 * that starts them.
 */
package br.com.ixdavel.ctncar.api;

import static br.com.ixdavel.ctncar.api.AccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.api.SyncService2;
import app.listeners.MultiCallback;
import app.listeners.SincronizacaoIntroducaoCallback;
import app.sync2.SessionManager;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;
import br.com.ixdavel.ctncar.ws.services.SyncSendService;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import com.google.android.material.snackbar.Snackbar;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import retrofit2.Response;

/** The first-sync choices (local or cloud data, restore or not) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncChoiceTest extends WithApiServer {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() {
        new AccountTest().freshApp();
        // Runs each AsyncTask's background part on the calling thread, so a test never waits on
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Returns dao.size read after the insert; SyncSendTest passes that value on as the vehicle's
     * id.
     */
    static int vehicle(String nome) {
        VeiculoDTO v = new VeiculoDTO(RuntimeEnvironment.getApplication());
        v.nome = nome; v.ativo = true; v.unidadeDistancia = 1; v.idMarca = 1; v.idTipoVeiculo = 1;
        VeiculoDao dao = new VeiculoDao(RuntimeEnvironment.getApplication());
        dao.insertLocal(v);
        return dao.size;
    }

    /** Runs the started service of this class, as the system would. */
    static void run(Class<? extends IntentService> service) {
        // Services started before the wanted one are taken from the queue and dropped, so a later
        // run call cannot find them.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!service.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // create() runs onCreate; onHandleIntent is then called on this thread, so the service's
        // work is done when run returns.
        IntentService s = Robolectric.buildIntentService(service, started).create().get();
        // Only SyncService and SyncSendService are handled; any other class fails the cast in the
        // else branch.
        if (s instanceof SyncService) ((SyncService) s).onHandleIntent(started);
        else ((SyncSendService) s).onHandleIntent(started);
    }

    /** The sync introduction once the server has answered what it holds. */
    static SincronizacaoIntroducaoActivity intro(int shownLayout) {
        SincronizacaoIntroducaoActivity intro = Robolectric.buildActivity(SincronizacaoIntroducaoActivity.class).setup().get();
        // The layout becomes visible only after the server has reported what data it holds.
        await(() -> intro.findViewById(shownLayout).getVisibility() == View.VISIBLE);
        return intro;
    }

    static void choose(Activity screen, int button, String confirmation) {
        screen.findViewById(button).performClick();
        // The first idle shows the dialog so its text can be checked; the second idle runs the
        // work that "yes" posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirmation));
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A cloud account with vehicle "Nuvem", logged in again on an install that has vehicle "Local". */
    String cloudAndLocalData() {
        String email = AccountTest.createAccount("segredo1");
        // "Nuvem" is synced to the server, the login is cleared, and then "Local" exists only on
        // this device.
        vehicle("Nuvem");
        SyncTest.syncFromScreen();
        // The activity is only built, used as a Context for resetting the preferences.
        SessionManager.resetPreferences(Robolectric.buildActivity(RestaurarBackupActivity.class).get());
        vehicle("Local");
        AccountTest.login(email, "segredo1");
        await(() -> AppUtils.getPrefBoolean(ctx, "FezLogin"));
        return email;
    }

    @Test
    public void cloudDataReplacesTheLocalVehicles() {
        cloudAndLocalData();
        // LL_SubstituirDados is the layout shown when both the cloud and the device hold data.
        choose(intro(R.id.LL_SubstituirDados), R.id.BTN_DadosNuvem,
                "Os dados deste aparelho serão substituídos pelos dados da nuvem. Deseja continuar?");
        // The cloud choice starts SyncService, which is run here; afterwards the only local
        // vehicle is "Nuvem".
        run(SyncService.class);
        assertEquals(1, new VeiculoDao(ctx).listAll().size());
        assertEquals("Nuvem", new VeiculoDao(ctx).listAll().get(0).nome);
    }

    @Test
    public void localDataDeletesTheCloudRecordsAndIsSentInstead() {
        String email = cloudAndLocalData();
        SincronizacaoIntroducaoActivity intro = intro(R.id.LL_SubstituirDados);
        choose(intro, R.id.BTN_DadosLocal,
                "Os dados da nuvem serão substituídos pelos dados deste aparelho. Deseja continuar?");
        await(intro::isFinishing);
        // Keeping local data first marks the cloud's existing vehicle with acao "D".
        assertEquals("D", server.records(email, "veiculo").get(0).get("acao").getAsString());

        SyncTest.syncFromScreen();
        // The next sync sends "Local" as the second vehicle record, while the device keeps its
        // single vehicle.
        assertEquals("Local", server.records(email, "veiculo").get(1).get("nome").getAsString());
        assertEquals(1, new VeiculoDao(ctx).listAll().size());
    }

    @Test
    public void withNoDataAnywhereTheUserMayRestoreABackupOrStartEmpty() {
        AccountTest.createAccount("segredo1");
        // With no data anywhere, the intro shows LL_RestaurarBackup instead.
        SincronizacaoIntroducaoActivity intro = intro(R.id.LL_RestaurarBackup);
        intro.findViewById(R.id.BTN_RestaurarBackupSim).performClick();
        assertEquals(RestaurarBackupActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A new intro screen is built because the first one has already started
        // RestaurarBackupActivity.
        SincronizacaoIntroducaoActivity other = intro(R.id.LL_RestaurarBackup);
        other.findViewById(R.id.BTN_RestaurarBackupNao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining a restore marks the first sync as done and moves on to another screen.
        assertTrue(AppUtils.getPrefBoolean(ctx, "ConcluiuSincronizacao"));
        assertTrue(shadowOf(other).getNextStartedActivity() != null);
    }

    /** The reply retrofit hands over when the server answers 500. */
    static <T> Response<T> serverError() {
        // Response.error gives an unsuccessful response with code 500 and this JSON body, the form
        // Retrofit hands to a callback for such a reply.
        return Response.error(500, ResponseBody.create("{\"result\":false}", MediaType.get("application/json")));
    }

    static void offersRetryAfter(SincronizacaoIntroducaoActivity intro, Runnable reply) {
        Snackbar before = intro.snackbar;
        reply.run();
        // A retry counts as offered only when a new Snackbar instance replaces the previous one
        // and shows erro_sincronizar.
        assertNotSame("no retry offered", before, intro.snackbar);
        assertTrue(AccountTest.shows(intro.snackbar.getView(), intro.getString(R.string.erro_sincronizar)));
    }

    @Test
    public void anErrorStatusFromTheDataCheckOrACloudDeleteOffersARetry() {
        AccountTest.createAccount("segredo1");
        SincronizacaoIntroducaoActivity intro = intro(R.id.LL_RestaurarBackup);
        SyncService2 api = NetworkUtils.getApiClient(ctx).create(SyncService2.class);
        // The sync Call is passed to the callback without being executed; only the 500 reply is
        // fed in.
        offersRetryAfter(intro, () -> new MultiCallback<WsSync>(new SincronizacaoIntroducaoCallback(intro, 0), 2)
                .onResponse(api.sync("t", new WsSync()), serverError()));
        // The deletes before keeping local data (1), restoring a backup (2) and starting empty (3).
        for (int mode = 1; mode <= 3; mode++) {
            // Each mode gets its own callback, so the retry is checked separately for every kind
            // of delete.
            SincronizacaoIntroducaoCallback delete = new SincronizacaoIntroducaoCallback(intro, mode);
            offersRetryAfter(intro, () -> delete.onResponse(api.deleteSync(1, "t"), serverError()));
        }
    }
}
