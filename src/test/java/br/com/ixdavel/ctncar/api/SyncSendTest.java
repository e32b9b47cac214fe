/*
 * Checks that once a first sync has run, a fill-up saved locally is sent to the server by
 * SyncSendService. The test creates an account, a vehicle and a fuel, syncs them from the sync
 * screen, inserts a fill-up, runs the started service and then reads the server's abastecimento
 * records.
 */
package br.com.ixdavel.ctncar.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.ws.services.SyncSendService;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A record saved after the first sync starts SyncSendService, which sends it to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncSendTest extends WithApiServer {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() {
        // Uses SyncChoiceTest's setup: callbacks arrive on the main looper and AsyncTasks run
        // inline.
        new SyncChoiceTest().freshApp();
    }

    @Test
    public void aRecordSavedAfterTheFirstSyncIsSentBySyncSendService() {
        String email = AccountTest.createAccount("segredo1");
        int v = SyncChoiceTest.vehicle("Carro");
        CombustivelDTO fuel = new CombustivelDTO(ctx);
        fuel.name = "Gasolina"; fuel.fuelTypeId = 1; fuel.active = true;
        CombustivelDao fuels = new CombustivelDao(ctx);
        fuels.insertLocal(fuel);
        SyncTest.syncFromScreen();
        AbastecimentoDTO a = new AbastecimentoDTO(ctx);
        // fuels.size after the insert serves as the fuel's id, just as vehicle() returns the
        // vehicle's.
        a.idVeiculo = v; a.idCombustivel = fuels.size; a.odometro = 1000; a.tanqueCheio = true;
        a.data = new Date(); a.preco = 5; a.volume = 20; a.valorTotal = 100;
        new AbastecimentoDAO(ctx).insertLocal(a);
        // The insert must have started SyncSendService; run finds it among the started services
        // and executes it.
        SyncChoiceTest.run(SyncSendService.class);
        assertEquals(1, server.records(email, "abastecimento").size());
        // The valorTotal of 100 set above must arrive as valor_total 100.0, within 0.001.
        assertEquals(100.0, server.records(email, "abastecimento").get(0).get("valor_total").getAsDouble(), 0.001);
    }
}
