/*
 * Covers the search picker in single-item mode. It is opened from the simple vehicle form's
 * vehicle-type field, one row is clicked, and the choice travels back to the form in the result
 * intent. A second test starts the picker with a one-item fuel list and checks that the add notice
 * appears only after the filter leaves the list empty.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoSimplesActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.Search;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The search picker opened from a form, a row picked, the choice handed back to the form. */
@RunWith(RobolectricTestRunner.class)
public class SearchPickerTest {

    @Test
    public void pickedVehicleTypeReturnsToTheVehicleForm() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CadastroVeiculoSimplesActivity form = Robolectric.buildActivity(CadastroVeiculoSimplesActivity.class).setup().get();
        // The click goes to the fb_click view inside the field, not to the field itself.
        form.findViewById(R.id.fb_tipo_veiculo).findViewById(R.id.fb_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toPicker.getComponent().getClassName());

        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, toPicker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.lv_listagem);
        // More than one child is required so that row 1 exists. In the unscrolled list, child 1 is
        // adapter item 1, which the checks below compare against.
        assertTrue(list.getChildCount() > 1);
        list.getChildAt(1).performClick();

        // A single pick finishes the picker at once, with no save action, unlike the several-items
        // mode.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(SearchType.SEARCH_TIPO_VEICULO, result.getSerializableExtra("search_tipo"));
        Search picked = result.getParcelableExtra("search_item");
        assertEquals(((Search) picker.itens.get(1)).id, picked.id);
        assertEquals(((Search) picker.itens.get(1)).nome, picked.nome);

        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, result);
        // A positive id rules out the two sides matching only because both are a default zero.
        assertTrue(picked.id > 0);
        assertEquals(picked.id, form.veiculo.idTipoVeiculo);
    }

    @Test
    public void theAddNoticeShowsOnlyWhileTheListIsEmpty() {
        // One fuel makes the list non-empty, so the notice must start hidden.
        ArrayList<Search> fuels = new ArrayList<>();
        fuels.add(new Search(1, "Gasolina"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("search_tipo", SearchType.SEARCH_COMBUSTIVEL).putParcelableArrayListExtra("search_itens", fuels);
        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.findViewById(R.id.tv_addtitulo).isShown());
        assertFalse(picker.findViewById(R.id.iv_addimagem).isShown());

        ((EditText) picker.findViewById(R.id.et_filtro)).setText("diesel");
        assertTrue(picker.findViewById(R.id.tv_addtitulo).isShown());
    }
}
