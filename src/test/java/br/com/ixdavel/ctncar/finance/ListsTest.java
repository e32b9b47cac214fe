/*
 * Robolectric tests of the list screens of VisualizarDefaultActivity, using the shared Screens
 * helpers. Each test stores records directly through the DAOs, opens a screen by its tela number,
 * and then inspects rows or the window's visible texts. The first test checks the prompt on an
 * empty type list and the newest-first order of expenses. The second test checks that a row holder
 * rebound to a record without type items drops the total and type name left over from its previous
 * record.
 */
package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.HistoryViewHolder;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void expenseListPutsTheNewestDateFirstAndAnEmptyTypeListShowsItsPrompt() {
        // Makes AsyncTask bodies run on the calling thread, so the DAO loads behind each screen
        // finish before the assertions read the list; without this the lists could still be empty.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        // Screen 23 is opened before any expense type exists, so its window must contain the
        // add-first-type prompt.
        Activity types = screen(23, idVeiculo, 0);
        assertTrue(texts(types.getWindow().getDecorView()).contains(types.getString(R.string.add_primeiro_tipo_despesa)));

        DespesaDAO dao = new DespesaDAO(app());
        int[] ids = new int[3];
        // Insert order differs from date order: the second record inserted is today's. A
        // newest-first list must therefore put it at position 0, even though its id is not the
        // highest.
        int[] daysAgo = {5, 0, 10};
        for (int i = 0; i < 3; i++) {
            DespesaDTO despesa = new DespesaDTO(app());
            despesa.idVeiculo = idVeiculo;
            despesa.data = new Date(System.currentTimeMillis() - daysAgo[i] * 86400000L);
            dao.insertLocal(despesa);
            // dao.size is read right after each insert and kept as that record's id, so ids[1] is
            // the id of the zero-days-ago expense.
            ids[i] = dao.size;
        }
        // Clicking row 0 of expense screen 11 must start an intent carrying today's expense id,
        // not the last one inserted.
        assertEquals(ids[1], clickRow(screen(11, idVeiculo, 0), 0).getIntExtra("id", 0));
    }

    @Test
    public void expenseAndServiceRowsRecycledForARecordWithoutTypesShowAZeroTotalAndNoTypeName() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        TipoDespesaDTO toll = new TipoDespesaDTO(app());
        toll.nome = "Pedagio";
        new TipoDespesaDao(app()).insertLocal(toll);
        TipoServicoDTO oil = new TipoServicoDTO(app());
        oil.nome = "Oleo";
        new TipoServicoDAO(app()).insertLocal(oil);
        // the newest records (listed first) get a type of 50; the older ones have none
        for (int daysAgo = 0; daysAgo < 2; daysAgo++) {
            DespesaDTO despesa = new DespesaDTO(app());
            despesa.idVeiculo = idVeiculo;
            despesa.data = new Date(System.currentTimeMillis() - daysAgo * 86400000L);
            new DespesaDAO(app()).insertLocal(despesa);
            ServicoDTO servico = new ServicoDTO(app());
            servico.idVeiculo = idVeiculo;
            // Today's service gets odometer 2000 and yesterday's gets 1000, so the newer service
            // also has the higher reading.
            servico.odometro = 2000 - 1000 * daysAgo;
            servico.data = despesa.data;
            new ServicoDao(app()).insertLocal(servico);
        }
        DespesaTipoDespesaDTO expenseItem = new DespesaTipoDespesaDTO(app());
        // The literal 1s point at the first expense inserted (today's) and the first type,
        // Pedagio; the assertions on row 0 rely on this pairing.
        expenseItem.idDespesa = 1; expenseItem.idTipoDespesa = 1; expenseItem.valor = 50;
        new TabelaDao(app(), 3).insertLocal(expenseItem);
        ServicoTipoServicoDTO serviceItem = new ServicoTipoServicoDTO(app());
        serviceItem.idServico = 1; serviceItem.idTipoServico = 1; serviceItem.valor = 50;
        new TabelaDao(app(), 5).insertLocal(serviceItem);

        // Screens 11 and 20 run the same checks, and tela picks the expected type name for each.
        for (int tela : new int[] {11, 20}) {
            RecyclerView list = screen(tela, idVeiculo, 0).findViewById(R.id.LV_Listagem);
            // Without a measure and layout pass the RecyclerView creates no holders, and
            // findViewHolderForAdapterPosition would return null.
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            HistoryViewHolder row = (HistoryViewHolder) list.findViewHolderForAdapterPosition(0);
            // Row 0 is today's record, whose single item is worth 50, so its secondary text is 50
            // as currency and its detail view shows the type name.
            assertEquals(AppUtils.formatCurrency(50, app()), row.secondaryText.getText().toString());
            assertEquals(tela == 11 ? "Pedagio" : "Oleo", ((TextView) row.detailView).getText().toString());
            // as RecyclerView does when it reuses the holder for the older record
            list.getAdapter().onBindViewHolder(row, 1);
            // Rebinding to position 1, the older record with no items, must show 0 and an empty
            // type name rather than keep the 50 and name from position 0.
            assertEquals(AppUtils.formatCurrency(0, app()), row.secondaryText.getText().toString());
            assertEquals("", ((TextView) row.detailView).getText().toString());
        }
    }
}
