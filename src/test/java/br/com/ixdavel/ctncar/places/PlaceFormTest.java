/*
 * Checks that the place form stores a place picked on the address screen and does not store the
 * same placeId twice. The pick helper opens a new CadastroLocalActivity and hands it a
 * WsEmpresaDTO as if the address screen had returned it. It then saves from the menu and idles the
 * main looper. The test runs the helper twice with "pid-1", comparing row counts and the id in the
 * second form's result.
 */
package br.com.ixdavel.ctncar.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Places form: a pick from the address screen is stored; the same placeId again returns the stored one. */
@RunWith(RobolectricTestRunner.class)
public class PlaceFormTest {

    static CadastroLocalActivity pick(String placeId) {
        CadastroLocalActivity form = Robolectric.buildActivity(CadastroLocalActivity.class).setup().get();
        WsEmpresaDTO empresa = new WsEmpresaDTO();
        empresa.nome = "Posto Azul";
        empresa.placeId = placeId;
        empresa.enderecoFormatado = "Rua A, 10";
        empresa.latitude = -23.5;
        empresa.longitude = -46.6;
        // onActivityResult is called directly with request code 1 and RESULT_OK, so no address
        // screen is started.
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("BuscaEnderecoResultadoEmpresa", empresa));
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // Runs posted work so the save has completed before the caller checks isFinishing and the
        // table.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void pickedPlaceIsStoredAndTheSamePlaceIdReturnsTheStoredOne() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocalDAO dao = new LocalDAO(RuntimeEnvironment.getApplication());
        // Counts are taken relative to this starting size, so places already in the database do
        // not break the asserts.
        int before = dao.listAll().size();
        CadastroLocalActivity first = pick("pid-1");
        assertTrue(first.isFinishing());
        assertEquals(before + 1, dao.listAll().size());
        // The row is looked up by its PlaceId column.
        LocalDTO stored = (LocalDTO) dao.queryFirst("PlaceId=?", new String[]{"pid-1"}, null);
        assertEquals("Posto Azul", stored.nome);
        assertEquals("Rua A, 10", stored.endereco);

        CadastroLocalActivity second = pick("pid-1");
        assertTrue(second.isFinishing());
        // The count is still one above the start after the second save, and the second form's
        // result carries the stored row's id in "id".
        assertEquals(before + 1, dao.listAll().size());
        assertEquals(stored.id, shadowOf(second).getResultIntent().getIntExtra("id", 0));
    }
}
