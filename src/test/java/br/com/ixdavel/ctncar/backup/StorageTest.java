/*
 * Stores files of three types with known sizes, opens the storage screen inside
 * VisualizarFragmentActivity and reads its text views and pie chart. store inserts one file row
 * per call, and the screen sums sizes per file type and against the limit when it loads, so every
 * store call must precede building the activity.
 */
package br.com.ixdavel.ctncar.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.screens.StorageFragment;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarFragmentActivity;
import br.com.ixdavel.ctncar.db.ArquivoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage screen (tela 209, "Armazenamento" in the more-options menu) against the stored files. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The size is mib × 1024 × 1024 bytes, computed in int arithmetic.
     */
    void store(int type, int mib) {
        ArquivoDTO file = new ArquivoDTO(ctx);
        file.idTipoArquivo = type;
        file.nome = "f" + type + "_" + mib + ".jpg";
        file.tamanho = mib * 1024 * 1024;
        new TabelaDao(ctx, 0).insertLocal(file);
    }

    @Test
    public void storageShowsEachRecordTypesShareOfTheUsedSpaceAgainstTheLimit() {
        // Type 1 gets 2 + 1 = 3 MB and types 2 and 9 get 1 MB each, for 5 MB in all; 3 of 5 is 60%
        // and 1 of 5 is 20%.
        store(1, 2);
        store(1, 1);
        store(2, 1);
        store(9, 1);
        Intent intent = new Intent(ctx, VisualizarFragmentActivity.class).putExtra("tela", 209);
        FragmentActivity screen = Robolectric.buildActivity(VisualizarFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StorageFragment storage = (StorageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);

        assertEquals("5.00 MB", storage.usedView.getText().toString());
        assertEquals("250 MB", storage.totalView.getText().toString());
        assertEquals("3.00 MB (60.0%)", storage.fuelUsageView.getText().toString());
        assertEquals("1.00 MB (20.0%)", storage.expenseUsageView.getText().toString());
        // The pie has two slices: the 5 MB used and the 245 MB left of the 250 MB limit.
        IPieDataSet arc = storage.pieChart.getData().getDataSet();
        assertEquals(5f, arc.getEntryForIndex(0).getValue(), 0.001f);
        assertEquals(245f, arc.getEntryForIndex(1).getValue(), 0.001f);
    }
}
