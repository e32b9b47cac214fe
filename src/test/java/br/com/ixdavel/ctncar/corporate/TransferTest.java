/*
 * Tests vehicle transfers between two accounts on the test API server. The first test creates an
 * owner, adds and syncs a vehicle, saves a transfer from the list's form, reads the code the
 * server generated and checks the list row. It then switches to a second account on a wiped
 * database and redeems the code there. The second test checks the redeem form's validation: a
 * second half that is too short is refused locally, while a well-formed but unknown code reaches
 * the server and shows its error.
 */
package br.com.ixdavel.ctncar.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroResgatarTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.CadastroTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.ListagemTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.finance.Screens;
import br.com.ixdavel.ctncar.inc.TestAppApplication;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Transfers: created from the list, listed with their code, redeemed by a second user. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends Corporate {

    /**
     * Builds the transfer list and waits until its adapter has loaded the transfers, because
     * loading finishes after setup returns.
     */
    static ListagemTransferenciaActivity list() {
        ListagemTransferenciaActivity list = Robolectric.buildActivity(ListagemTransferenciaActivity.class).setup().get();
        AccountTest.await(() -> list.adapter.transferencias != null);
        return list;
    }

    @Test
    public void aVehicleTransferCreatedByOneUserIsListedAndRedeemedByAnother() {
        String owner = AccountTest.createAccount("segredo1");
        vehicle("Sedan");
        // Uploads the locally inserted vehicle; the last assertion reads the owner's vehicle
        // record back from the server, which needs this upload.
        sync();
        ListagemTransferenciaActivity list = list();
        list.findViewById(R.id.action_cadastrar_transferencia).performClick();
        // The transfer form is started with a plain startActivity, so its intent comes from
        // getNextStartedActivity.
        Intent in = shadowOf(list).getNextStartedActivity();
        CadastroTransferenciaActivity form = Robolectric.buildActivity(CadastroTransferenciaActivity.class, in).setup().get();
        VehicleFormTest.pick(form, R.id.fb_veiculo, 0);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // Saving completes asynchronously, so the test waits for the form to finish instead of
        // checking at once.
        AccountTest.await(form::isFinishing);
        // The code is generated on the server and read from the owner's stored transfer record.
        String code = server.records(owner, "transferencia").get(0).get("codigo").getAsString();

        // A new list instance picks up the saved transfer; texts joins each text with '|', so the
        // row must show the vehicle name directly followed by the code.
        assertTrue(Screens.texts(row(list().recyclerView, 0)).contains("Sedan|" + code + "|"));

        // newPhone logs out and deletes the local database, so the second account starts with none
        // of the owner's local data.
        newPhone(form);
        String other = AccountTest.createAccount("segredo2");
        CadastroResgatarTransferenciaActivity redeem = Robolectric.buildActivity(CadastroResgatarTransferenciaActivity.class).setup().get();
        // The redeem form takes the code in two fields: the first five characters, then everything
        // after index 5, skipping the character at index 5; a code like ABCDE-12345 gives ABCDE
        // and 12345.
        VehicleFormTest.type(redeem, R.id.et_a, code.substring(0, 5));
        VehicleFormTest.type(redeem, R.id.et_b, code.substring(6));
        redeem.findViewById(R.id.btn_resgatar).performClick();
        // The server's reply arrives asynchronously as a confirmation dialog; the test waits for
        // its confirm button before clicking it.
        AccountTest.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        assertEquals(SincronizacaoActivity.class.getName(), shadowOf(redeem).getNextStartedActivity().getComponent().getClassName());
        // On the server the vehicle now belongs to the second account, and the owner's copy is
        // marked with action D.
        JsonObject moved = server.records(other, "veiculo").get(0);
        assertEquals("Sedan", moved.get("nome").getAsString());
        assertEquals("D", server.records(owner, "veiculo").get(0).get("acao").getAsString());
    }

    @Test
    public void aShortCodeIsNotSentAndAnUnknownOneGetsTheServersMessage() throws Exception {
        AccountTest.createAccount("segredo1");
        CadastroResgatarTransferenciaActivity redeem = Robolectric.buildActivity(CadastroResgatarTransferenciaActivity.class).setup().get();
        // Five plus four characters is too short, so the click below shows the field error for the
        // code instead of a server message.
        VehicleFormTest.type(redeem, R.id.et_a, "ABCDE");
        VehicleFormTest.type(redeem, R.id.et_b, "1234");
        // Clears recorded snackbars so VehicleFormTest.snackbar returns only the one this click
        // produces.
        TestAppApplication.forgetSnackbars();
        redeem.findViewById(R.id.btn_resgatar).performClick();
        idle();
        assertEquals(String.format(redeem.getString(R.string.erro_campo), redeem.getString(R.string.codigo)), VehicleFormTest.snackbar(redeem));

        TestAppApplication.forgetSnackbars();
        CadastroResgatarTransferenciaActivity again = Robolectric.buildActivity(CadastroResgatarTransferenciaActivity.class).setup().get();
        VehicleFormTest.type(again, R.id.et_a, "ABCDE");
        VehicleFormTest.type(again, R.id.et_b, "12345");
        again.findViewById(R.id.btn_resgatar).performClick();
        // Five plus five characters passes the local check; the server does not know the code, and
        // its codigo_invalido message is shown.
        AccountTest.await(() -> again.getString(R.string.codigo_invalido).equals(VehicleFormTest.snackbar(again)));
        // After the failed request the redeem button is enabled again, so the user can retry.
        assertTrue(again.redeemButton.isEnabled());
    }
}
