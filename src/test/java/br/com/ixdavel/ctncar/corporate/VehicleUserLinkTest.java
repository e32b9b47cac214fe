/*
 * Tests links between collaborators and vehicles through screens of VisualizarDefaultActivity:
 * screen 43 lists links and screen 44 shows a single link. In the first test a corporate admin
 * links a new driver to one of two vehicles and syncs the link. The test then logs in as that
 * driver on a wiped database and checks that only the linked vehicle is downloaded. The second
 * test runs with no login and checks both the list's route to the login screen and the form's
 * refusal to save offline. The third ends a link from its detail screen and checks the stored row.
 */
package br.com.ixdavel.ctncar.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoUsuarioActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDTO;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Vehicle-user links: list -> form -> sync; the linked driver then sees only that vehicle. */
@RunWith(RobolectricTestRunner.class)
public class VehicleUserLinkTest extends Corporate {

    @Test
    public void driverLinkedToAVehicleSeesOnlyThatVehicleAfterLoggingIn() {
        String admin = corporateAdmin(5);
        // Two vehicles give the form's vehicle field a choice; index 1 below picks the one the
        // driver must end up seeing.
        vehicle("Caminhao");
        vehicle("Van");
        CollaboratorTest.addCollaborator(new Intent(app(), CadastroColaboradorActivity.class), "Bruno", "bruno@example.com");
        // Pushes the vehicles and the collaborator to the server before the link is created and
        // synced.
        sync();

        Activity list = screen(43, 0);
        list.findViewById(R.id.action_novo).performClick();
        Intent in = shadowOf(list).getNextStartedActivityForResult().intent;
        CadastroVeiculoUsuarioActivity form = Robolectric.buildActivity(CadastroVeiculoUsuarioActivity.class, in).setup().get();
        // Index 0 of the user field is the only collaborator, Bruno; index 1 of the vehicle field
        // is Van, as the final assertions confirm.
        VehicleFormTest.pick(form, R.id.fb_usuario, 0);
        VehicleFormTest.pick(form, R.id.fb_veiculo, 1);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // This save finishes the form synchronously, so it is checked without waiting.
        assertTrue(form.isFinishing());
        assertTrue(texts(screen(43, 0)).contains("Bruno Lima"));
        sync();
        // After the sync the server holds exactly one link record under the admin's account.
        assertEquals(1, server.records(admin, "veiculoUsuario").size());

        // The driver logs in on a phone of their own.
        newPhone(form);
        // Logs in as the driver with the last mail the server sent to that address, written when
        // the admin created the collaborator.
        AccountTest.login("bruno@example.com", server.lastMail("bruno@example.com"));
        // Login completes asynchronously and sets the FezLogin preference when done.
        AccountTest.await(() -> AppUtils.getPrefBoolean(app(), "FezLogin"));
        sync();
        List<VeiculoDTO> seen = new VeiculoDao(app()).listAll();
        // Only Van comes down; Caminhao, which is not linked to the driver, stays out of the local
        // table.
        assertEquals(1, seen.size());
        assertEquals("Van", seen.get(0).nome);
    }

    @Test
    public void linkListSendsALoggedOutUserToLoginAndTheFormWillNotSaveOffline() {
        // No account was created in this test, so the app has no logged-in user.
        Activity list = screen(43, 0);
        list.findViewById(R.id.action_novo).performClick();
        // The form is not started; a dialog appears instead, and confirming it starts
        // LoginActivity through the application context.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        CadastroVeiculoUsuarioActivity form = Robolectric.buildActivity(CadastroVeiculoUsuarioActivity.class).setup().get();
        // Clearing the active network makes the form see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        idle();
        // Without a network the form shows erro_sem_internet and stays open, so nothing is saved
        // offline.
        assertEquals(form.getString(R.string.erro_sem_internet), VehicleFormTest.snackbar(form));
        assertFalse(form.isFinishing());
    }

    @Test
    public void endingALinkInCorporateUseKeepsItInactiveWithAnEndDate() {
        corporateAdmin(5);
        int van = vehicle("Van");
        // The collaborator's local record id becomes the link's user id.
        int bruno = CollaboratorTest.addCollaborator(new Intent(app(), CadastroColaboradorActivity.class), "Carla", "carla@example.com").registroId;
        VeiculoUsuarioDTO link = new VeiculoUsuarioDTO(app());
        link.idUsuario = bruno; link.idVeiculo = van; link.dataInicial = new Date();
        VeiculoUsuarioDao dao = new VeiculoUsuarioDao(app());
        dao.insertLocal(link);
        // dao.size after the insert is taken as the new link's id for the detail screen.
        int id = dao.size;

        Activity detail = screen(44, id);
        assertTrue(texts(detail).contains("Carla Lima|"));
        assertTrue(texts(detail).contains("Van"));
        detail.findViewById(R.id.btn_cancelar_associacao).performClick();
        // Confirms the cancel dialog; the link row is then updated, not deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        VeiculoUsuarioDTO ended = (VeiculoUsuarioDTO) dao.findByPrimaryKey(id);
        // The ended link stays in the table with ativo false and a dataFinal set, and the detail
        // screen closes.
        assertFalse(ended.ativo);
        assertNotNull(ended.dataFinal);
        assertTrue(detail.isFinishing());
    }
}
