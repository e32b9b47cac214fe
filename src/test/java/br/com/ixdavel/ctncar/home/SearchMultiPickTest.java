/*
 * Opens the fill-up form for a saved vehicle and follows its add-fuel control into the search
 * picker, which runs in several-items mode. It ticks two rows and saves. The picker's result must
 * list the ticked items in row order, and handing that result back to the form must set the form's
 * second and third fuels.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The search picker in its several-items mode, as the fill-up form uses it to add two more fuels. */
@RunWith(RobolectricTestRunner.class)
public class SearchMultiPickTest {

    @Test
    public void twoTickedFuelsReturnAsSearchItensAndBecomeTheFormsSecondAndThirdFuel() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A saved vehicle and the default fuels must exist before the form is built, because the
        // form is opened with that vehicle's id.
        UpdateAndTutorialTest.saveVehicle(false);
        new CombustivelDao(UpdateAndTutorialTest.app()).insertDefaults(1);
        int vehicleId = new VeiculoDao(UpdateAndTutorialTest.app()).listAll().get(0).id;
        CadastroAbastecimentoActivity form = Robolectric.buildActivity(CadastroAbastecimentoActivity.class,
                new Intent().putExtra("id_veiculo", vehicleId)).setup().get();
        form.findViewById(R.id.ll_novo_combustivel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        // The intent must carry the multiselect flag, otherwise the picker would not run in
        // several-items mode.
        assertTrue(toPicker.getBooleanExtra("search_multiselect", false));

        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, toPicker).setup().get();
        RecyclerView list = picker.recyclerView;
        for (int row : new int[] {1, 3}) {
            // The list is measured and laid out before each lookup so its view holders exist.
            // findViewHolderForAdapterPosition returns null for a position that has not been laid
            // out.
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            // Rows 1 and 3 are ticked one at a time, and the looper is drained after each click.
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(picker).clickMenuItem(R.id.action_salvar);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(4, result.getIntExtra("search_id", 0));
        ArrayList<Search> picked = result.getParcelableArrayListExtra("search_itens");
        assertEquals(2, picked.size());
        // The picked list keeps the order of the picker's rows, so row 1 comes first and row 3
        // second.
        assertEquals(picker.itens.get(1).id, picked.get(0).id);
        assertEquals(picker.itens.get(3).id, picked.get(1).id);

        // receiveResult delivers the picker's result to the form as the answer to the intent that
        // opened the picker.
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, result);
        assertEquals(picked.get(0).id, ((AbastecimentoDTO) form.registro).idCombustivelDois);
        assertEquals(picked.get(1).id, ((AbastecimentoDTO) form.registro).idCombustivelTres);
    }
}
