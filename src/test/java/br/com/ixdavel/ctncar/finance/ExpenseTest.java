/*
 * Follows one expense from an empty form to its detail screen, using the Screens helpers for the
 * vehicle, the named types, the screens and the picker result. A first save without a type is
 * refused with the field error. The type picker in the first item row then returns a result built
 * by pickWithValues from 50 and 25, and the save stores one expense with two items totalling 75.
 * The vehicle's list screen opens the detail through its first row, and the detail shows both type
 * names and the formatted total.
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
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.CadastroTipoDespesaActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void expenseWithTwoTypesIsRefusedWithoutTypeThenSavedListedAndDetailedWithItsTotal() {
        // Runs AsyncTask work inline, so loads in setup and the save finish before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        named(CadastroTipoDespesaActivity.class, "Oleo");
        named(CadastroTipoDespesaActivity.class, "Pedagio");

        ActivityController<CadastroDespesaActivity> form = Robolectric.buildActivity(CadastroDespesaActivity.class,
                new Intent(app(), CadastroDespesaActivity.class).putExtra("id_veiculo", idVeiculo)).setup();
        CadastroDespesaActivity a = form.get();
        // Saving with no type selected keeps the form open and shows erro_campo filled with the
        // tipo_despesa label.
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();
        assertFalse(a.isFinishing());
        String refused = String.format(a.getString(R.string.erro_campo), a.getString(R.string.tipo_despesa));
        assertTrue(texts(a.getWindow().getDecorView()).contains(refused));

        RecyclerView rv = a.rvItens;
        // Opens the type picker of the first item row; the intent it starts is answered directly
        // below.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_tipo_despesa).findViewById(R.id.fb_click).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The result is delivered between pause and resume, the order Android uses when a started
        // activity returns.
        form.pause();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, pickWithValues(pick, "50", "25"));
        form.resume();
        idle();
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();

        assertTrue(a.isFinishing());
        List<DespesaDTO> stored = new DespesaDAO(app()).listAll();
        assertEquals(1, stored.size());
        List<DespesaTipoDespesaDTO> items = new TabelaDao(app(), 3).getTiposDespesa(stored.get(0).id);
        assertEquals(2, items.size());
        // The two item values add up to 75; the order of the items is not checked.
        assertEquals(75.0, items.get(0).valor + items.get(1).valor, 0.001);

        // Clicking the first row of list screen 11 yields an intent naming the detail screen in
        // tela and the expense in id.
        Intent toDetail = clickRow(screen(11, idVeiculo, 0), 0);
        assertEquals(stored.get(0).id, toDetail.getIntExtra("id", 0));
        String detail = texts(screen(toDetail.getIntExtra("tela", 0), idVeiculo, stored.get(0).id)
                .getWindow().getDecorView());
        // The detail shows both type names and the total in the app's currency format.
        assertTrue(detail, detail.contains("Oleo") && detail.contains("Pedagio")
                && detail.contains(AppUtils.formatCurrency(75.0, app())));
    }
}
