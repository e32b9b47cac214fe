/*
 * Drives one round trip through the address picker under Robolectric. A saved place's form opens
 * the map picker centred on that place, and the picker's search menu starts the Places
 * autocomplete screen. The first result is chosen and confirmed, and the picker's result goes back
 * to the form. Nothing runs the activity stack here, so each started intent is taken from the
 * shadow of the activity that started it. Each result code and intent is handed back by hand with
 * receiveResult. The static place helper is also used by SavedPlacesMapTest.
 */
package br.com.ixdavel.ctncar.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;

import com.google.android.libraries.places.widget.AutocompleteActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Address picker: a form opens it at its place; a place searched by name comes back to the form. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Saves a place through LocalDAO and returns the DAO's size after the insert, which callers
     * pass on as the new row's id; the address is the name plus " street".
     */
    static int place(Context ctx, String name, String placeId, double lat, double lng) {
        LocalDAO dao = new LocalDAO(ctx);
        LocalDTO l = new LocalDTO(ctx);
        l.nome = name;
        l.placeId = placeId;
        l.endereco = name + " street";
        l.latitude = lat;
        l.longitude = lng;
        dao.insertLocal(l);
        return dao.size;
    }

    @Test
    public void formOpensThePickerAtItsPlaceAndAPlaceSearchedByNameComesBack() {
        // Makes AsyncTask work run at once on the calling thread, so database loads have finished
        // before the asserts run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        place(ctx, "Padaria Central", "pid-pad", -23.1, -46.1);
        // The edited place has no placeId and sits at -23.5, while the searched one has "pid-pad"
        // at -23.1, so the final asserts can only pass if the form took its values from the
        // search.
        int edited = place(ctx, "Trabalho", null, -23.5, -46.6);

        CadastroLocalActivity form = Robolectric.buildActivity(CadastroLocalActivity.class,
                new Intent(ctx, CadastroLocalActivity.class).putExtra("id", edited)).setup().get();
        // The click goes to the inner fb_click view of the fb_endereco button, and the form reacts
        // by starting the picker, whose intent is read next.
        form.findViewById(R.id.fb_endereco).findViewById(R.id.fb_click).performClick();
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        EnderecoActivity picker = Robolectric.buildActivity(EnderecoActivity.class, toPicker).setup().get();
        // Runs the messages posted during setup so the map camera is placed; -23.5 is the latitude
        // of the edited place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-23.5, picker.map.getCameraPosition().target.latitude, 1e-9);

        shadowOf(picker).clickMenuItem(R.id.action_pesquisar);
        Intent toSearch = shadowOf(picker).getNextStartedActivity();
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(android.R.id.edit)).setText("padaria");
        ListView rows = search.findViewById(android.R.id.list);
        // Chooses the first row of the results after "padaria" was typed, the text that matches
        // "Padaria Central".
        shadowOf(rows).performItemClick(0);
        shadowOf(picker).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Moves the looper clock forward 1100 ms so delayed messages up to that point run; the
        // confirmation dialog is looked up only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Delivers the picker's result to the form under the original picker intent; the asserts
        // then expect Padaria Central's name, placeId and latitude instead of the edited place's
        // values.
        shadowOf(form).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Padaria Central", ((EditText) form.findViewById(R.id.et_nome)).getText().toString());
        assertEquals("pid-pad", ((LocalDTO) form.registro).placeId);
        assertEquals(-23.1, ((LocalDTO) form.registro).latitude, 1e-9);
    }
}
