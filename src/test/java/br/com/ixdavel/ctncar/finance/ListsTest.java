package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void expenseListPutsTheNewestDateFirstAndAnEmptyTypeListShowsItsPrompt() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        Activity types = screen(23, idVeiculo, 0);
        assertTrue(texts(types.getWindow().getDecorView()).contains(types.getString(R.string.add_primeiro_tipo_despesa)));

        DespesaDAO dao = new DespesaDAO(app());
        int[] ids = new int[3];
        int[] daysAgo = {5, 0, 10};
        for (int i = 0; i < 3; i++) {
            DespesaDTO despesa = new DespesaDTO(app());
            despesa.idVeiculo = idVeiculo;
            despesa.data = new Date(System.currentTimeMillis() - daysAgo[i] * 86400000L);
            dao.insertLocal(despesa);
            ids[i] = dao.size;
        }
        assertEquals(ids[1], clickRow(screen(11, idVeiculo, 0), 0).getIntExtra("id", 0));
    }
}
