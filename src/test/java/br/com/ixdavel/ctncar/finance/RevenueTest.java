/*
 * End-to-end test of a revenue. A Frete revenue type is created through its form. The revenue form
 * is then saved without a type and refused with the field error. The type is then picked through a
 * real SearchActivity and the save succeeds. The stored revenue is reached both from list screen
 * 37 through its detail and from type list 39 through that type's detail; each shows the name and
 * the 300 amount.
 */
package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.CadastroTipoReceitaActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    @Test
    public void revenueIsRefusedWithoutTypeThenSavedListedAndTotalledForItsType() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        // named returns the id from the type form's result intent; the type list's row must later
        // open with this same id.
        int frete = named(CadastroTipoReceitaActivity.class, "Frete");

        ActivityController<CadastroReceitaActivity> form = Robolectric.buildActivity(CadastroReceitaActivity.class,
                new Intent(app(), CadastroReceitaActivity.class).putExtra("id_veiculo", idVeiculo)).setup();
        CadastroReceitaActivity a = form.get();
        ((RobotoEditText) a.findViewById(R.id.et_valor)).setText("300");
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();
        // A save without a type must keep the form open and show erro_campo formatted with the
        // revenue type label.
        assertFalse(a.isFinishing());
        String refused = String.format(a.getString(R.string.erro_campo), a.getString(R.string.tipo_receita));
        assertTrue(texts(a.getWindow().getDecorView()).contains(refused));

        // The inner click target of the type field starts the picker, and getNextStartedActivity
        // captures that intent so a real SearchActivity can be built from it.
        a.findViewById(R.id.fb_tipo_receita).findViewById(R.id.fb_click).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The form is paused while the picker runs and resumed only after its result is delivered,
        // the same order Android uses around a started activity.
        form.pause();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        RecyclerView list = search.recyclerView;
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Row 0 is the only revenue type, Frete; tapping it sets the picker's result intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker's result is handed to the form against the same request intent, as if Android
        // had returned it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        form.resume();
        idle();
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();

        assertTrue(a.isFinishing());
        assertEquals(1, new ReceitaDAO(app()).listAll().size());
        // The row click's intent carries the detail screen number under tela and the record id
        // under id, and both open the detail view.
        Intent toDetail = clickRow(screen(37, idVeiculo, 0), 0);
        String detail = texts(screen(toDetail.getIntExtra("tela", 0), idVeiculo, toDetail.getIntExtra("id", 0))
                .getWindow().getDecorView());
        assertTrue(detail, detail.contains("Frete") && detail.contains(AppUtils.formatCurrency(300.0, app())));

        // Type list 39 must show Frete first and open it with Frete's id, and its detail must
        // total the single 300 revenue.
        Intent toType = clickRow(screen(39, idVeiculo, 0), 0);
        assertEquals(frete, toType.getIntExtra("id", 0));
        String type = texts(screen(toType.getIntExtra("tela", 0), idVeiculo, frete).getWindow().getDecorView());
        assertTrue(type, type.contains("Frete") && type.contains(AppUtils.formatCurrency(300.0, app())));
    }
}
