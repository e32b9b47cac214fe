/*
 * Saves a reason type through its form and checks that the list screen shows every stored reason.
 * It then checks that the reason's detail screen shows the name and the total of a fill-up
 * recorded under that reason.
 */
package br.com.ixdavel.ctncar.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTipoMotivoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Reason types: added by the form, listed, and their detail totals the fill-ups given that reason. */
@RunWith(RobolectricTestRunner.class)
public class ReasonTypeTest {
    static {
        // As on a device, a spinner reports a selection only when it changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Robolectric gives each test a fresh application, so this context and its database start
     * empty for every test.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void reasonIsSavedListedAndTotalsItsFillUps() {
        // AsyncTasks run on the calling thread, so database work started by the screens finishes
        // before each assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CadastroTipoMotivoActivity form = Robolectric.buildActivity(CadastroTipoMotivoActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_nome)).setText("Entrega");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();
        // The form finishes only when the save went through, so a still-open form means the entry
        // was rejected.
        assertTrue(form.isFinishing());
        // The new row's key comes back in the result intent; 0 means the form returned no id.
        int id = shadowOf(form).getResultIntent().getIntExtra("id", 0);
        TipoMotivoDAO dao = new TipoMotivoDAO(ctx);
        assertEquals("Entrega", ((TipoMotivoDTO) dao.findByPrimaryKey(id)).nome);

        // The fill-up is written straight through the DAO, skipping its form, and tagged with the
        // new reason so the detail screen has a total to sum.
        AbastecimentoDTO fill = new AbastecimentoDTO(ctx);
        fill.idTipoMotivo = id;
        fill.data = new Date();
        fill.odometro = 500;
        fill.valorTotal = 120.5;
        new AbastecimentoDAO(ctx).insertLocal(fill);

        VisualizarDefaultActivity list = br.com.ixdavel.ctncar.places.PlaceListsTest.open(ctx, 26, 0);
        // The list is compared with all stored reasons, not with 1, so rows the DAO already held
        // are counted too.
        assertEquals(dao.listAll().size(), ((RecyclerView) list.findViewById(R.id.LV_Listagem)).getAdapter().getItemCount());
        VisualizarDefaultActivity detail = br.com.ixdavel.ctncar.places.PlaceListsTest.open(ctx, 27, id);
        assertEquals("Entrega", ((TextView) detail.findViewById(R.id.TV_Nome)).getText().toString());
        // The expected total goes through the same currency formatter the screen uses, so the
        // check holds whatever the locale's number format.
        assertEquals(AppUtils.formatCurrency(120.5, ctx), ((TextView) detail.findViewById(R.id.TV_Total)).getText().toString());
    }
}
