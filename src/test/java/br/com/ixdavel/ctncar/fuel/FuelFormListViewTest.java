/*
 * Drives a new fuel from its form into the database, then into the fuel list and its view screen,
 * and checks that stored default fuels are not duplicated. The first test chains three screens.
 * The form takes a fuel type from a search screen and saves the fuel. A fill-up is then written
 * straight through the DAO. The list screen opens the fuel's view, whose totals must reflect that
 * fill-up. AsyncTask work runs inline and the main looper is idled after each step, so each
 * screen's results are in place before they are read.
 */
package br.com.ixdavel.ctncar.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.SearchType;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroCombustivelActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.Search;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A fuel added through its form appears in the fuel list and its view sums its fill-ups. */
@RunWith(RobolectricTestRunner.class)
public class FuelFormListViewTest {

    @Test
    public void addedFuelIsListedAndItsViewShowsTotalCostAndVolume() {
        // Runs AsyncTask bodies on the calling thread, so database work started by the screens has
        // finished when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        int idVeiculo = FillUpFormTest.newVehicle(context);

        ActivityController<CadastroCombustivelActivity> c = Robolectric.buildActivity(CadastroCombustivelActivity.class).setup();
        CadastroCombustivelActivity form = c.get();
        // The clickable view sits inside the fuel-type field, so the click has to go to that inner
        // view to start the search screen.
        form.findViewById(R.id.fb_tipo_combustivel).findViewById(R.id.fb_click).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertNotNull(search);
        // Hands the form the result the search screen would return: a fuel-type search whose
        // chosen item is Search(2).
        shadowOf(form).receiveResult(search, 99, new Intent().putExtra("search_tipo", SearchType.SEARCH_TIPO_COMBUSTIVEL)
                .putExtra("search_item", new Search(2)));
        // Pauses and resumes the form, as happens when the user comes back from the search screen,
        // before the name is typed.
        c.pause().resume();
        ((EditText) form.findViewById(R.id.et_nome)).setText("Biodiesel B100");
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // Lets the posted work from saving run before the test checks that the form finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        CombustivelDTO fuel = (CombustivelDTO) new CombustivelDao(context).queryFirst("Nome=?", new String[]{"Biodiesel B100"}, "Nome");
        // The saved fuel keeps the type id 2 chosen in the search result.
        assertEquals(2, fuel.getFuelTypeId());

        AbastecimentoDTO a = new AbastecimentoDTO(context);
        a.idVeiculo = idVeiculo;
        a.idCombustivel = fuel.id;
        a.odometro = 500;
        a.data = new Date();
        // No volume is set, so the view's volume of 30 has to come from 150 total at a price of 5.
        a.preco = 5;
        a.valorTotal = 150;
        new AbastecimentoDAO(context).insertLocal(a);

        VisualizarDefaultActivity list = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(context, VisualizarDefaultActivity.class).putExtra("tela", 8)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView has child rows only after it is measured and laid out.
        RecyclerView rv = FillUpListDetailTest.laidOut(list.findViewById(R.id.LV_Listagem));
        View row = null;
        // Looks for the row by its name text; if no row matches, row stays null and the click
        // below fails the test.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("Biodiesel B100".equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_nome)).getText().toString())) {
                row = rv.getChildAt(i);
            }
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not launch started activities, so the view screen is built from the
        // intent the list started.
        VisualizarDefaultActivity view = Robolectric.buildActivity(VisualizarDefaultActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Biodiesel B100", ((TextView) view.findViewById(R.id.TV_Nome)).getText().toString());
        // Stripping every non-digit makes the check independent of currency symbol and separators,
        // so "R$ 150,00" becomes "15000" and starts with "150".
        assertTrue(((TextView) view.findViewById(R.id.TV_Total)).getText().toString().replaceAll("\\D", "").startsWith("150"));
        // 150 total divided by price 5 gives a volume of 30.
        assertTrue(((TextView) view.findViewById(R.id.TV_TotalVolume)).getText().toString().replaceAll("\\D", "").startsWith("30"));
    }

    @Test
    public void defaultFuelsOfAVehicleTypeAreStoredOnceUnderThatType() {
        CombustivelDao dao = new CombustivelDao(RuntimeEnvironment.getApplication());
        dao.insertDefaults(2);
        dao.insertDefaults(2);
        // Diesel and Diesel S10 are the type-2 entries of the default list
        assertEquals(2, dao.countRows("IdTipoCombustivel=?", new String[]{"2"}));
        // The total row count is also 2, so the second call added nothing and no other type's
        // defaults were stored.
        assertEquals(2, dao.countRows(null, null));
    }
}
