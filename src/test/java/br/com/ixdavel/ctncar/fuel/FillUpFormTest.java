/*
 * Drives CadastroAbastecimentoActivity. The fuel picker is answered by hand through receiveResult
 * with Search items, values are typed into the EditTexts, and save is clicked twice with the main
 * looper idled after each click. The helpers newVehicle, fuelId and addFillUp also serve the other
 * fuel tests. The tests check a volume derived from price and total, an odometer refusal that
 * quotes the earlier reading, and a third fuel line that regains its price fields once its no-cost
 * fuel is replaced.
 */
package br.com.ixdavel.ctncar.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.util3.SearchType;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Adding a fill-up through its form: fuel picked, price and total give the volume, full tank. */
@RunWith(RobolectricTestRunner.class)
public class FillUpFormTest {

    static int newVehicle(Context context) {
        VeiculoDTO veiculo = new VeiculoDTO(context);
        veiculo.nome = "Car";
        // The vehicle uses fuel type 1 and insertDefaults(1) seeds fuels, so fuelId has a row to
        // return.
        veiculo.idTipoCombustivel = 1;
        new VeiculoDao(context).insertLocal(veiculo);
        new CombustivelDao(context).insertDefaults(1);
        // Taking the largest id gives the vehicle just inserted, as long as ids grow with each
        // insert.
        int id = 0;
        for (VeiculoDTO v : new VeiculoDao(context).listAll()) {
            id = Math.max(id, v.id); // the database outlives one test
        }
        return id;
    }

    static int fuelId() {
        // The first fuel listAll returns; callers compare stored fuel ids against this same value.
        return ((CombustivelDTO) new CombustivelDao(RuntimeEnvironment.getApplication()).listAll().get(0)).id;
    }

    /** Opens the form, types the values, picks fuel 1 and saves (twice: the station hint stops the first). */
    public static CadastroAbastecimentoActivity addFillUp(int idVeiculo, String odometro, String preco, String total, boolean cheio) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CadastroAbastecimentoActivity.class).putExtra("id_veiculo", idVeiculo);
        ActivityController<CadastroAbastecimentoActivity> c = Robolectric.buildActivity(CadastroAbastecimentoActivity.class, intent).setup();
        CadastroAbastecimentoActivity form = c.get();
        form.findViewById(R.id.fb_combustivel).findViewById(R.id.fb_click).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        // Only the target of the picker intent is checked; the picker itself is never run, and its
        // result is built below.
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The result carries a Search for the first fuel, with search_id 1 naming the first fuel
        // line. The pause and resume that follow let the form apply the result as it would after
        // returning from the picker.
        shadowOf(form).receiveResult(search, 99, new Intent().putExtra("search_tipo", SearchType.SEARCH_COMBUSTIVEL)
                .putExtra("search_item", new Search(fuelId())).putExtra("search_id", 1));
        c.pause().resume();
        ((EditText) form.findViewById(R.id.et_odometro)).setText(odometro);
        EditText etPreco = form.findViewById(R.id.et_preco);
        etPreco.setText(preco);
        ((EditText) form.findViewById(R.id.et_valor_total)).setText(total);
        // Calling the price field's focus listener with hasFocus false imitates leaving the field;
        // the volume is derived at this point, for example 200 / 5 = 40.
        etPreco.getOnFocusChangeListener().onFocusChange(etPreco, false);
        ((android.widget.CompoundButton) form.findViewById(R.id.sw_tanque_cheio)).setChecked(cheio);
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        // Idling after each save runs the posted work, such as the hint or the finish, before the
        // next click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void fillUpIsStoredWithVolumeComputedFromPriceAndTotal() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        int idVeiculo = newVehicle(context);

        CadastroAbastecimentoActivity form = addFillUp(idVeiculo, "10000", "5", "200", true);

        // The trailing zero decimals are stripped so that "40", "40.0" or "40,00" all compare as
        // 200 / 5 = 40.
        assertEquals("40", ((EditText) form.findViewById(R.id.et_volume)).getText().toString().replaceAll("[.,]0+$", ""));
        assertTrue(form.isFinishing());
        AbastecimentoDTO saved = (AbastecimentoDTO) new AbastecimentoDAO(context).queryFirst("IdVeiculo=?", new String[]{String.valueOf(idVeiculo)}, "Odometro DESC");
        assertEquals(10000.0, saved.odometro, 0.001);
        assertEquals(fuelId(), saved.idCombustivel);
        assertEquals(200.0, saved.getValorTotal(), 0.001);
        assertEquals(40.0, saved.getVolumeEfetivo(), 0.001);
        assertTrue(saved.tanqueCheio);
    }

    @Test
    public void odometerBelowAnEarlierFillUpIsRefusedWithItsReason() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        int idVeiculo = newVehicle(context);
        // A full tank at 10000 is stored directly, so the 9000 typed into the form lies below it.
        FillUpListDetailTest.store(context, idVeiculo, 10000, 200, true);

        CadastroAbastecimentoActivity form = addFillUp(idVeiculo, "9000", "5", "100", false);

        assertFalse(form.isFinishing());
        // The row count for the vehicle is still 1, so the refused fill-up was not written.
        assertEquals(1, new AbastecimentoDAO(context).countRows("IdVeiculo=?", new String[]{String.valueOf(idVeiculo)}));
        TextView message = form.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Non-digits are stripped before the search, so the earlier 10000 is found however the
        // message formats it.
        assertTrue(message.getText().toString(), message.getText().toString().replaceAll("\\D", "").contains("10000"));
    }

    /** Taps view, answers the fuel picker it opened with the fuels picked for the given line, and resumes the form. */
    static void pickFuels(ActivityController<CadastroAbastecimentoActivity> c, android.view.View view, int line, Intent picked) {
        view.performClick();
        Intent search = shadowOf(c.get()).getNextStartedActivity();
        // The line number goes in as search_id so the result reaches the right fuel line; picked
        // holds either one search_item or a list under search_itens.
        shadowOf(c.get()).receiveResult(search, 99, picked.putExtra("search_tipo", SearchType.SEARCH_COMBUSTIVEL).putExtra("search_id", line));
        c.pause().resume();
    }

    @Test
    public void thirdFuelTakesAPriceAgainOnceItsNoCostElectricFuelIsReplaced() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        int idVeiculo = newVehicle(context);
        int gasoline = fuelId();
        new CombustivelDao(context).insertDefaults(4);
        int electric = 0;
        // After seeding type 4, the loop keeps the id of the last fuel whose type id is 4.
        for (Object f : new CombustivelDao(context).listAll()) {
            if (((CombustivelDTO) f).getFuelTypeId() == 4) electric = ((CombustivelDTO) f).id;
        }
        Intent intent = new Intent(context, CadastroAbastecimentoActivity.class).putExtra("id_veiculo", idVeiculo);
        ActivityController<CadastroAbastecimentoActivity> c = Robolectric.buildActivity(CadastroAbastecimentoActivity.class, intent).setup();
        CadastroAbastecimentoActivity form = c.get();
        pickFuels(c, form.findViewById(R.id.fb_combustivel).findViewById(R.id.fb_click), 1, new Intent().putExtra("search_item", new Search(gasoline)));
        ArrayList<Search> lines = new ArrayList<>();
        lines.add(new Search(gasoline));
        lines.add(new Search(electric));
        // Passing two items with search_id 4 through the add-fuel row fills the extra fuel lines;
        // the test then handles the third line as the electric one.
        pickFuels(c, form.findViewById(R.id.ll_novo_combustivel), 4, new Intent().putParcelableArrayListExtra("search_itens", lines));
        ((CompoundButton) form.findViewById(R.id.sw_sem_cusco_tres)).setChecked(true);
        // With the third line's no-cost switch on, its price field is disabled.
        assertFalse(form.findViewById(R.id.et_preco_tres).isEnabled());

        pickFuels(c, form.findViewById(R.id.fb_combustivel_tres).findViewById(R.id.fb_click), 3, new Intent().putExtra("search_item", new Search(gasoline)));

        // Replacing the third line's fuel with gasoline must enable both its price and its total
        // again.
        assertTrue(form.findViewById(R.id.et_preco_tres).isEnabled());
        assertTrue(form.findViewById(R.id.et_valor_total_tres).isEnabled());
        int[] fields = {R.id.et_odometro, R.id.et_preco, R.id.et_valor_total, R.id.et_preco_dois, R.id.et_valor_total_dois,
                R.id.et_preco_tres, R.id.et_valor_total_tres};
        // Values match fields by index: odometer 10000, then line one 5 and 100, line two 5 and
        // 50, and line three 6 and 60.
        String[] values = {"10000", "5", "100", "5", "50", "6", "60"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(form.isFinishing());
        AbastecimentoDTO saved = (AbastecimentoDTO) new AbastecimentoDAO(context).queryFirst("IdVeiculo=?", new String[]{String.valueOf(idVeiculo)}, "Odometro DESC");
        assertEquals(gasoline, saved.idCombustivelTres);
        // The stored third line keeps gasoline, its 6 price and 60 total, with the no-cost flag
        // off.
        assertFalse(saved.semCustoTres);
        assertEquals(6.0, saved.getPrecoTres(), 0.001);
        assertEquals(60.0, saved.getValorTotalTres(), 0.001);
    }
}
