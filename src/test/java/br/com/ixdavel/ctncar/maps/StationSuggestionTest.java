/*
 * Checks the station suggestion form against the local API server from WithApiServer. Each test
 * starts from AccountTest.freshApp and a new account, fills PostoCombustivelSugestaoActivity, and
 * saves from the menu. It then polls with AccountTest.await until the server holds a "sugestao"
 * record for that account's email. The first test opens the form on a known station and checks
 * which fields are sent, and that the thank-you dialog's button finishes the screen. The second
 * picks a station through the address picker result and checks that its id is sent.
 */
package br.com.ixdavel.ctncar.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PostoCombustivelSugestaoActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.api.WithApiServer;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A suggestion for a known station sends only what the user changed, then thanks and closes. */
@RunWith(RobolectricTestRunner.class)
public class StationSuggestionTest extends WithApiServer {
    @Before
    public void fresh() {
        // Resets app state before each test so records from other tests do not count.
        new AccountTest().freshApp();
    }

    @Test
    public void renamedStationIsSentWithOnlyTheNewNameAndTheThanksClosesTheScreen() {
        // The returned email is the key used to look up this account's records on the server.
        String email = AccountTest.createAccount("segredo1");
        WsEmpresaDTO station = PricesMapTest.station(5, -23.0, 5.49);
        // The station carries idBandeira 3 and latitude -23.0, yet the record must hold 0 for
        // both, so unchanged fields go out as zero and only the new name is sent.
        station.idBandeira = 3;
        PostoCombustivelSugestaoActivity form = Robolectric.buildActivity(PostoCombustivelSugestaoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostoCombustivelSugestaoActivity.class)
                        .putExtra("EmpresaDTO", station)).setup().get();
        assertEquals("Posto 5", form.nomeEdit.getText().toString());
        form.nomeEdit.setText("Posto Cinco");
        shadowOf(form).clickMenuItem(R.id.action_salvar);

        // Saving does not finish at once, so the test polls until the server has a record before
        // reading it.
        AccountTest.await(() -> !server.records(email, "sugestao").isEmpty());
        List<JsonObject> sent = server.records(email, "sugestao");
        assertEquals(1, sent.size());
        assertEquals("Posto Cinco", sent.get(0).get("nome_empresa").getAsString());
        assertEquals(5, sent.get(0).get("id_empresa").getAsInt());
        assertEquals(0, sent.get(0).get("id_bandeira").getAsInt());
        assertEquals(0.0, sent.get(0).get("latitude").getAsDouble(), 0);

        // The form must stay open while the thank-you dialog is showing, and must finish only
        // after BTN_Sim is clicked.
        AccountTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void stationPickedOnTheScreenIsSentWithItsId() {
        String email = AccountTest.createAccount("segredo1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PostoCombustivelSugestaoActivity form = Robolectric.buildActivity(PostoCombustivelSugestaoActivity.class).setup().get();
        ((FormButton) form.findViewById(R.id.fb_endereco)).clickArea.performClick();
        // The picker's intent is taken from the started-for-result record and answered with
        // station 7 under the same extra key that PlaceFormTest uses.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("BuscaEnderecoResultadoEmpresa", PricesMapTest.station(7, -23.2, 5.49)));
        assertEquals("Posto 7", form.nomeEdit.getText().toString());
        // A flag option is chosen at index 0 with VehicleFormTest's helper before saving.
        VehicleFormTest.pick(form, R.id.fb_bandeira, 0);
        shadowOf(form).clickMenuItem(R.id.action_salvar);

        AccountTest.await(() -> !server.records(email, "sugestao").isEmpty());
        // The id comes from station 7 picked through the result intent.
        assertEquals(7, server.records(email, "sugestao").get(0).get("id_empresa").getAsInt());
    }
}
