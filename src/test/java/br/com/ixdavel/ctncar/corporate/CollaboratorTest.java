/*
 * Tests collaborator management from start to finish, on top of the Corporate base, which gives
 * each test a fresh app and an account whose plan on the server caps the collaborator count. The
 * first test opens the list screen, follows its new button into the form and saves a driver
 * through addCollaborator. It then checks the local row, the mail on the server, the list text and
 * the detail menu. The second test uses up a one-collaborator plan, then checks that the new
 * button shows a dialog instead of the form, and checks which menu actions the detail screen
 * offers for two directly inserted records.
 */
package br.com.ixdavel.ctncar.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import app.sync2.SessionManager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Collaborators: list -> form (saved through the stand-in) -> list row -> detail. */
@RunWith(RobolectricTestRunner.class)
public class CollaboratorTest extends Corporate {

    @Test
    public void corporateAdminAddsADriverWhoGetsAnAccountAndIsListedAndShown() {
        // A plan of five leaves room for the new driver, so the new button below starts the form.
        corporateAdmin(5);
        Activity list = screen(41, 0);
        list.findViewById(R.id.action_novo).performClick();
        // The list starts the form for a result, so the intent is read from the started-for-result
        // queue and not the plain one.
        Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CadastroColaboradorActivity.class.getName(), form.getComponent().getClassName());

        CadastroColaboradorActivity saved = addCollaborator(form, "Bruno", "Bruno@Example.com");
        // registroId is the local primary key the form assigned on save; reading the row back
        // shows what reached the database.
        ColaboradorDTO stored = (ColaboradorDTO) new ColaboradorDao(app()).findByPrimaryKey(saved.registroId);
        // The mixed-case address typed into the form is stored lower-cased, so the save normalises
        // the e-mail first.
        assertEquals("bruno@example.com", stored.email);
        assertEquals(3, stored.userType);
        // A positive idWeb means the server created the account and its id was written back into
        // the local row.
        assertTrue(stored.idWeb > 0);
        // The vehicle link test later passes this last mail to AccountTest.login when the driver
        // logs in.
        assertNotNull(server.lastMail("bruno@example.com"));

        Activity again = screen(41, 0);
        // A freshly built list shows the name together with the surname Lima that addCollaborator
        // always types.
        assertTrue(texts(again).contains("Bruno Lima"));
        Activity detail = screen(42, saved.registroId);
        assertTrue(texts(detail).contains("bruno@example.com"));
        Menu menu = shadowOf(detail).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_editar).isVisible());
        assertTrue(menu.findItem(R.id.action_excluir).isVisible());
    }

    @Test
    public void thePlanLimitStopsTheFormAndNeitherOwnNorOwnerRecordsCanBeDeleted() {
        // A plan of one is used up by the single collaborator added next, so the later click hits
        // the limit.
        corporateAdmin(1);
        addCollaborator(new Intent(app(), CadastroColaboradorActivity.class), "Dora", "dora@example.com");
        Activity list = screen(41, 0);
        // Drains every activity start already queued on the list, so the assertNull after the
        // click can only reflect that click.
        while (shadowOf(list).getNextStartedActivityForResult() != null) {
            idle();
        }
        list.findViewById(R.id.action_novo).performClick();
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        // Instead of the form, a dialog appears whose confirm button carries the new-plan label.
        assertEquals(list.getString(R.string.novo_plano),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim)).getText().toString());

        UsuarioDTO me = SessionManager.loadUsuario(app(), true);
        // A record carrying the logged-in user's own idWeb can be edited but not deleted.
        Menu own = shadowOf(screen(42, collaborator(me.idWeb, 2))).getOptionsMenu();
        assertFalse(own.findItem(R.id.action_excluir).isVisible());
        assertTrue(own.findItem(R.id.action_editar).isVisible());
        // A record with a different idWeb and userType 1 offers neither delete nor edit.
        Menu owner = shadowOf(screen(42, collaborator(me.idWeb + 100, 1))).getOptionsMenu();
        assertFalse(owner.findItem(R.id.action_excluir).isVisible());
        assertFalse(owner.findItem(R.id.action_editar).isVisible());
    }

    static int collaborator(int idWeb, int userType) {
        ColaboradorDTO c = new ColaboradorDTO(app());
        c.idWeb = idWeb; c.userType = userType; c.name = "Ana"; c.surname = "Souza"; c.email = "a" + idWeb + "@example.com";
        ColaboradorDao dao = new ColaboradorDao(app());
        dao.insertLocal(c);
        return dao.size;
    }

    /** Fills the collaborator form as a driver and saves it through the stand-in. */
    static CadastroColaboradorActivity addCollaborator(Intent in, String name, String email) {
        CadastroColaboradorActivity form = Robolectric.buildActivity(CadastroColaboradorActivity.class, in).setup().get();
        VehicleFormTest.type(form, R.id.et_nome, name);
        VehicleFormTest.type(form, R.id.et_sobrenome, "Lima");
        VehicleFormTest.type(form, R.id.et_email, email);
        // Picks index 1 of the user-type field; the first test shows this choice is stored as
        // userType 3.
        VehicleFormTest.pick(form, R.id.fb_tipo_usuario, 1);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // Saving is asynchronous, so this waits until the form's record has a positive local id,
        // which lets callers read registroId.
        AccountTest.await(() -> ((ColaboradorDTO) form.registro).id > 0);
        return form;
    }
}
