/*
 * Checks two rules of the expense form directly against the local database, without the API
 * server. Both tests build the form through a helper that runs AsyncTask work inline, so data
 * loaded during setup is ready when the test continues. The first test edits an expense with two
 * type items, removes one and saves, then checks that only the other item row remains. The second
 * tries to save an odometer reading below that of an earlier service and checks the refusal.
 */
package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.CadastroTipoDespesaActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The rules the expense form rests on: item reconciliation on edit, and the odometer check. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseRulesTest {

    /**
     * Replacing the AsyncTask executor with Runnable::run makes background loads finish inside
     * setup(); id 0 opens an empty form, and a positive id loads that expense for editing.
     */
    private static CadastroDespesaActivity form(int idVeiculo, int id) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(CadastroDespesaActivity.class, new Intent(app(), CadastroDespesaActivity.class)
                .putExtra("id_veiculo", idVeiculo).putExtra("id", id)).setup().get();
    }

    @Test
    public void editingAnExpenseDeletesTheRemovedTypeRowAndKeepsTheOther() {
        int idVeiculo = vehicle();
        DespesaDTO despesa = new DespesaDTO(app());
        despesa.idVeiculo = idVeiculo;
        despesa.data = new Date();
        DespesaDAO dao = new DespesaDAO(app());
        dao.insertLocal(despesa);
        // dao.size after the insert serves as the new expense's id.
        int id = dao.size;
        TabelaDao items = new TabelaDao(app(), 3);
        int[] tipos = {named(CadastroTipoDespesaActivity.class, "A"), named(CadastroTipoDespesaActivity.class, "B")};
        // Inserts two items for the expense, type A worth 10 and type B worth 20.
        for (int tipo = 1; tipo <= 2; tipo++) {
            DespesaTipoDespesaDTO item = new DespesaTipoDespesaDTO(app());
            item.idDespesa = id;
            item.idTipoDespesa = tipos[tipo - 1];
            item.valor = 10 * tipo;
            items.insertLocal(item);
        }

        CadastroDespesaActivity a = form(idVeiculo, id);
        RecyclerView rv = a.rvItens;
        // The RecyclerView is measured and laid out by hand; without a layout,
        // findViewHolderForAdapterPosition finds no holder.
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        // Removes the first item, type A, from the form before saving.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgb_excluir).performClick();
        idle();
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();

        assertTrue(a.isFinishing());
        // Only the B row remains in the item table, so saving the edit deleted the removed row
        // rather than leaving it stored.
        List<DespesaTipoDespesaDTO> left = new TabelaDao(app(), 3).getTiposDespesa(id);
        assertEquals(1, left.size());
        assertEquals(tipos[1], left.get(0).idTipoDespesa);
    }

    @Test
    public void anOdometerBelowAnEarlierServiceIsRefusedWithThatServiceInTheMessage() {
        int idVeiculo = vehicle();
        ServicoDTO servico = new ServicoDTO(app());
        servico.idVeiculo = idVeiculo;
        servico.odometro = 1000;
        // The earlier service is dated three days back at odometer 1000, so the new expense's
        // reading of 500 is lower.
        servico.data = new Date(System.currentTimeMillis() - 3 * 86400000L);
        new ServicoDao(app()).insertLocal(servico);

        CadastroDespesaActivity a = form(idVeiculo, 0);
        ((RobotoEditText) a.findViewById(R.id.et_odometro)).setText("500");
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();

        assertFalse(a.isFinishing());
        // The refused save leaves the expense table empty.
        assertTrue(new DespesaDAO(app()).listAll().isEmpty());
        String shown = texts(a.getWindow().getDecorView());
        // The message is a format string filled with the service's values, so only its fixed text
        // before the first % is compared; for a string like Below service %s that is Below
        // service. The shown text doubles as the assertion message for diagnosis.
        assertTrue(shown, shown.contains(a.getString(R.string.erro_odometro_data_servico).split("%")[0].trim()));
    }
}
