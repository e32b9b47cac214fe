/*
 * Opens VisualizarDefaultActivity with different screen codes through the open helper and checks
 * the "my places" tab, the place list and a place's detail. The helper also idles the main looper.
 * One place and one station are saved first. Expected counts come from the DAOs' listAll, so rows
 * from other setup do not break them. PlaceTotalTest also uses open.
 */
package br.com.ixdavel.ctncar.places;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** "My places": places and stations in the first tab, the FAB menu, the place list and detail. */
@RunWith(RobolectricTestRunner.class)
public class PlaceListsTest {
    static {
        // As on a device, a spinner reports a selection only when it changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Puts the screen code and record id in the extras, builds and sets up the activity, then
     * idles so work posted during setup has run.
     */
    public static VisualizarDefaultActivity open(Context ctx, int tela, int id) {
        VisualizarDefaultActivity a = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(ctx, VisualizarDefaultActivity.class).putExtra("tela", tela).putExtra("id", id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void placesTabListsPlacesAndStationsAndTheFabOpensTheStationForm() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LocalDAO places = new LocalDAO(ctx);
        LocalDTO place = new LocalDTO(ctx);
        place.nome = "Escola";
        place.endereco = "Rua C, 3";
        places.insertLocal(place);
        // The DAO size after the insert is used as the new place's id when the detail screen is
        // opened.
        int placeId = places.size;
        PostoCombustivelDTO station = new PostoCombustivelDTO(ctx);
        station.nome = "Posto Lua";
        new PostoCombustivelDAO(ctx).insertLocal(station);
        // The first tab lists places and stations together, so the expected count is the sum of
        // both tables.
        int expected = places.listAll().size() + new PostoCombustivelDAO(ctx).listAll().size();

        VisualizarDefaultActivity mine = open(ctx, 208, 0);
        RecyclerView tab = mine.findViewById(R.id.rv_itens);
        assertEquals(expected, tab.getAdapter().getItemCount());
        mine.findViewById(R.id.action_novo_posto_combustivel).performClick();
        // The click on action_novo_posto_combustivel is followed by a 600 ms advance of the looper
        // clock; only after that is the station form expected as the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(CadastroPostoCombustivelActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // Screen code 35 must list every stored place.
        VisualizarDefaultActivity list = open(ctx, 35, 0);
        assertEquals(places.listAll().size(), ((RecyclerView) list.findViewById(R.id.LV_Listagem)).getAdapter().getItemCount());
        // Screen code 36 with the place's id must show its name and address.
        VisualizarDefaultActivity detail = open(ctx, 36, placeId);
        assertEquals("Escola", ((TextView) detail.findViewById(R.id.TV_Nome)).getText().toString());
        assertEquals("Rua C, 3", ((TextView) detail.findViewById(R.id.tv_endereco)).getText().toString());
    }
}
