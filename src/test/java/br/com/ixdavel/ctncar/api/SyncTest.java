package br.com.ixdavel.ctncar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Manual sync through SincronizacaoActivity and SyncService against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start(ApiServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() {
        new AccountTest().freshApp();
    }

    /** Presses "sync" on the sync screen and runs the service it starts. */
    public static void syncFromScreen() {
        SincronizacaoActivity screen = Robolectric.buildActivity(SincronizacaoActivity.class).setup().get();
        screen.findViewById(R.id.BTN_Sincronizar).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(SyncService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void manualSyncSendsRecordsAndAFreshInstallGetsThemBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        String email = AccountTest.createAccount("segredo1");
        VeiculoDTO v = new VeiculoDTO(ctx);
        v.nome = "Carro"; v.ativo = true; v.unidadeDistancia = 1; v.idMarca = 1; v.idTipoVeiculo = 1;
        VeiculoDao veiculoDao = new VeiculoDao(ctx);
        veiculoDao.insertLocal(v);
        CombustivelDTO fuel = new CombustivelDTO(ctx);
        fuel.name = "Gasolina"; fuel.fuelTypeId = 1; fuel.active = true;
        CombustivelDao fuelDao = new CombustivelDao(ctx);
        fuelDao.insertLocal(fuel);
        AbastecimentoDTO a = new AbastecimentoDTO(ctx);
        a.idVeiculo = veiculoDao.size; a.idCombustivel = fuelDao.size; a.odometro = 1000; a.tanqueCheio = true;
        a.data = new Date(); a.preco = 5; a.volume = 20; a.valorTotal = 100;
        new AbastecimentoDAO(ctx).insertLocal(a);

        syncFromScreen();
        assertEquals(1, server.records(email, "veiculo").size());
        assertEquals(1, server.records(email, "abastecimento").size());
        assertTrue(AppUtils.getPrefDate(ctx, "UltimaSincronizacao") != null);

        SincronizacaoActivity any = Robolectric.buildActivity(SincronizacaoActivity.class).get();
        SessionManager.resetPreferences(any);
        assertEquals(0, new VeiculoDao(ctx).listAll().size());
        AccountTest.login(email, "segredo1");
        AccountTest.await(() -> AppUtils.getPrefBoolean(ctx, "FezLogin"));
        syncFromScreen();
        assertEquals("Carro", new VeiculoDao(ctx).listAll().get(0).nome);
        assertEquals(1, new AbastecimentoDAO(ctx).listAll().size());
    }
}
