/*
 * Follows a fuel station from its form to the list and detail screens. The station's address comes
 * from the address screen, whose result the test supplies itself.
 */
package br.com.ixdavel.ctncar.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Fuel stations: added with an address from the address screen, listed and viewed. */
@RunWith(RobolectricTestRunner.class)
public class StationFlowTest {
    static {
        // As on a device, a spinner reports a selection only when it changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Robolectric gives each test a fresh application, so the station table starts empty for this
     * test.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void stationWithPickedAddressIsSavedListedAndShown() {
        // AsyncTasks run on the calling thread, so the save and the screen loads finish before the
        // assertions that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Fine location is granted before the form opens, so the flow is not stopped at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CadastroPostoCombustivelActivity form = Robolectric.buildActivity(CadastroPostoCombustivelActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_nome)).setText("Posto Sol");
        // The tap goes to the inner fb_click view of the address field, which starts the picker.
        form.findViewById(R.id.fb_endereco).findViewById(R.id.fb_click).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(EnderecoActivity.class.getName(), picker.getComponent().getClassName());
        // The flag checked here marks the picker as opened from the station form.
        assertTrue(picker.getBooleanExtra("BuscaEnderecoPosto", false));
        WsEndereco address = new WsEndereco();
        address.enderecoFormatado = "Av. B, 200";
        address.latitude = -22.9;
        address.longitude = -43.2;
        // Sends back an address as an OK result, under the key the form reads, so the form can
        // take its text and coordinates.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("BuscaEnderecoResultadoEndereco", address));
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();
        // The form finishes only when the save went through; the new row's key then comes back in
        // the result intent.
        assertTrue(form.isFinishing());
        int id = shadowOf(form).getResultIntent().getIntExtra("id", 0);
        PostoCombustivelDTO stored = (PostoCombustivelDTO) new PostoCombustivelDAO(ctx).findByPrimaryKey(id);
        assertEquals("Av. B, 200", stored.endereco);
        // Coordinates are compared with a 1e-9 tolerance, so a stored double that differs only
        // slightly from -22.9 still passes.
        assertEquals(-22.9, stored.latitude, 1e-9);

        VisualizarDefaultActivity list = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(ctx, VisualizarDefaultActivity.class).putExtra("tela", 17)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new PostoCombustivelDAO(ctx).listAll().size(),
                ((RecyclerView) list.findViewById(R.id.LV_Listagem)).getAdapter().getItemCount());

        VisualizarDefaultActivity detail = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(ctx, VisualizarDefaultActivity.class).putExtra("tela", 18).putExtra("id", id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Posto Sol", ((TextView) detail.findViewById(R.id.TV_Nome)).getText().toString());
        assertEquals("Av. B, 200", ((TextView) detail.findViewById(R.id.tv_endereco)).getText().toString());
    }
}
