package br.com.ixdavel.ctncar.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collaborators: list -> form (saved through the stand-in) -> list row -> detail. */
@RunWith(RobolectricTestRunner.class)
public class CollaboratorTest extends Corporate {

    @Test
    public void corporateAdminAddsADriverWhoGetsAnAccountAndIsListedAndShown() {
        corporateAdmin();
        Activity list = screen(41, 0);
        list.findViewById(R.id.action_novo).performClick();
        Intent form = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CadastroColaboradorActivity.class.getName(), form.getComponent().getClassName());

        CadastroColaboradorActivity saved = addCollaborator(form, "Bruno", "Bruno@Example.com");
        ColaboradorDTO stored = (ColaboradorDTO) new ColaboradorDao(app()).findByPrimaryKey(saved.registroId);
        assertEquals("bruno@example.com", stored.email);
        assertEquals(3, stored.userType);
        assertTrue(stored.idWeb > 0);
        assertNotNull(server.lastMail("bruno@example.com"));

        Activity again = screen(41, 0);
        assertTrue(texts(again).contains("Bruno Lima"));
        Activity detail = screen(42, saved.registroId);
        assertTrue(texts(detail).contains("bruno@example.com"));
        Menu menu = shadowOf(detail).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_editar).isVisible());
        assertTrue(menu.findItem(R.id.action_excluir).isVisible());
    }
}
