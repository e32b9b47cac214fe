/*
 * Drives the route form end to end on a fresh database. seed inserts a vehicle, two places and a
 * reason, and records their ids in fields. fill opens the form for that vehicle and picks origin,
 * destination and reason through choose, which answers each search request the form starts. It
 * then types both odometer readings and taps save. One test follows a valid route into the edit,
 * list and detail screens; the other checks that an end reading below the start is refused.
 */
package br.com.ixdavel.ctncar.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Routes: two places and a reason, a route between them, then the route list and detail. */
@RunWith(RobolectricTestRunner.class)
public class RouteFlowTest {
    static {
        // As on a device, a spinner reports a selection only when it changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * These ids are set by seed, which each test must call before fill.
     */
    int vehicle, origin, destination, reason;

    void seed() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VeiculoDTO v = new VeiculoDTO(ctx);
        v.nome = "Carro";
        v.ativo = true;
        VeiculoDao vd = new VeiculoDao(ctx);
        vd.insertLocal(v);
        // The DAO's size field, read right after insertLocal, is taken as the new row's id; the
        // place and reason ids below are read the same way.
        vehicle = vd.size;
        LocalDAO ld = new LocalDAO(ctx);
        for (String name : new String[]{"Casa", "Obra"}) {
            LocalDTO l = new LocalDTO(ctx);
            l.nome = name;
            l.ativo = true;
            ld.insertLocal(l);
            // JUnit makes a new instance for each test, so origin starts at 0: "Casa" becomes the
            // origin and "Obra" the destination.
            if (origin == 0) origin = ld.size; else destination = ld.size;
        }
        TipoMotivoDTO m = new TipoMotivoDTO(ctx);
        m.nome = "Visita";
        m.ativo = true;
        TipoMotivoDAO md = new TipoMotivoDAO(ctx);
        md.insertLocal(m);
        reason = md.size;
    }

    /** Taps a search button and answers the search screen it opened, as SearchActivity does. */
    static void choose(CadastroPercursoActivity form, int button, Object dao, int id) {
        // The tap goes to the inner fb_click view of the field, which is the part that starts the
        // search screen.
        form.findViewById(button).findViewById(R.id.fb_click).performClick();
        // Takes the intent the tap just started, so choose must run right after the click and
        // before any other activity is launched.
        Intent search = shadowOf(form).getNextStartedActivity();
        // search_id and search_tipo are copied back from the request unchanged, so the form can
        // tell which of its fields this answer belongs to.
        Intent result = new Intent()
                .putExtra("search_id", search.getIntExtra("search_id", 0))
                .putExtra("search_tipo", search.getSerializableExtra("search_tipo"))
                .putExtra("search_item", (dao instanceof LocalDAO ? ((LocalDAO) dao).findByPrimaryKey(id)
                        : ((TipoMotivoDAO) dao).findByPrimaryKey(id)).getSearchById());
        // Delivers the answer as an OK result for that request, as if the search screen had
        // returned it.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, result);
    }

    CadastroPercursoActivity fill(String start, String end) {
        CadastroPercursoActivity form = Robolectric.buildActivity(CadastroPercursoActivity.class,
                new Intent(ctx, CadastroPercursoActivity.class).putExtra("id_veiculo", vehicle)).setup().get();
        // All three picks are made before the readings are typed and saved; saving without them is
        // not tested here.
        choose(form, R.id.fb_origem, new LocalDAO(ctx), origin);
        choose(form, R.id.fb_destino, new LocalDAO(ctx), destination);
        choose(form, R.id.fb_tipo_motivo, new TipoMotivoDAO(ctx), reason);
        ((EditText) form.findViewById(R.id.et_odometro_inicial)).setText(start);
        ((EditText) form.findViewById(R.id.et_odometro_final)).setText(end);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // Idling after save lets the save path finish, so callers can check isFinishing and the
        // database right away.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void routeBetweenTwoPlacesIsSavedListedAndShown() {
        seed();
        assertTrue(fill("1000", "1150").isFinishing());
        // The route is found by its vehicle, which is the only one seed creates.
        PercursoDTO route = (PercursoDTO) new PercursoDAO(ctx).queryFirst("IdVeiculo=?", new String[]{"" + vehicle}, null);
        assertEquals(1000, route.odometroInicial, 0.001);
        // 1150 minus 1000 gives the distance of 150.
        assertEquals(150, route.getDistanciaPercorrida(), 0.001);
        assertEquals(reason, route.idTipoMotivo);
        // Reopening the form with the route's id checks that a saved route loads back into its
        // fields.
        CadastroPercursoActivity edit = Robolectric.buildActivity(CadastroPercursoActivity.class, new Intent(ctx,
                CadastroPercursoActivity.class).putExtra("id_veiculo", vehicle).putExtra("id", route.id)).setup().get();
        assertEquals("Casa", edit.fbOrigem.valorView.getText().toString());
        assertEquals("Visita", edit.fbTipoMotivo.valorView.getText().toString());

        VisualizarDefaultActivity list = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(ctx, VisualizarDefaultActivity.class).putExtra("tela", 32).putExtra("id_veiculo", vehicle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one route is expected, because each test starts on an empty database.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.LV_Listagem)).getAdapter().getItemCount());

        VisualizarDefaultActivity detail = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(ctx, VisualizarDefaultActivity.class).putExtra("tela", 33).putExtra("id_veiculo", vehicle)
                        .putExtra("id", route.id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Casa", ((TextView) detail.findViewById(R.id.TV_Origem)).getText().toString());
        assertEquals("Obra", ((TextView) detail.findViewById(R.id.TV_Destino)).getText().toString());
        assertEquals("Visita", ((TextView) detail.findViewById(R.id.TV_Motivo)).getText().toString());
    }

    @Test
    public void endOdometerBelowStartIsRefusedWithItsMessage() {
        seed();
        // The count is taken after seed and before fill, so only a route saved by fill could
        // change it.
        int before = new PercursoDAO(ctx).listAll().size();
        // An end reading of 900 against a start of 1000 gives a negative distance, which the form
        // must refuse.
        CadastroPercursoActivity form = fill("1000", "900");
        assertFalse(form.isFinishing());
        assertEquals(before, new PercursoDAO(ctx).listAll().size());
        // The refusal shows as a snackbar in the form's own window, looked up by the Material
        // library's text id.
        TextView text = form.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(form.getString(R.string.erro_dif_odometro), text.getText().toString());
    }
}
