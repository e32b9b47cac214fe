/*
 * Checks the list and detail screens for expense types and payment methods against one expense
 * stored directly in the local database. The expense is paid with Pix and has one Lavagem item of
 * 42.5. As a result, the first row of each list leads to a detail that shows the entry's name and
 * that amount as its total.
 */
package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.CadastroFormaPagamentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroTipoDespesaActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTypeAndPaymentTest {

    @Test
    public void typeAndPaymentMethodListsShowTheNewEntriesAndTheirDetailsTheirTotals() {
        // Runs AsyncTask work inline, so screen data is loaded before the texts are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        int lavagem = named(CadastroTipoDespesaActivity.class, "Lavagem");
        int pix = named(CadastroFormaPagamentoActivity.class, "Pix");
        DespesaDTO despesa = new DespesaDTO(app());
        despesa.idVeiculo = idVeiculo;
        despesa.idFormaPagamento = pix;
        despesa.data = new Date();
        DespesaDAO despesas = new DespesaDAO(app());
        despesas.insertLocal(despesa);
        DespesaTipoDespesaDTO item = new DespesaTipoDespesaDTO(app());
        // despesas.size after the insert is taken as the expense's id, which ties the item to it.
        item.idDespesa = despesas.size;
        item.idTipoDespesa = lavagem;
        item.valor = 42.5;
        new TabelaDao(app(), 3).insertLocal(item);

        // Clicking the first row of list screen 23 gives the intent for the type's detail,
        // carrying the type id and the detail's tela.
        Intent toType = clickRow(screen(23, idVeiculo, 0), 0);
        assertEquals(lavagem, toType.getIntExtra("id", 0));
        String type = texts(screen(toType.getIntExtra("tela", 0), idVeiculo, lavagem).getWindow().getDecorView());
        assertTrue(type, type.contains("Lavagem") && type.contains(AppUtils.formatCurrency(42.5, app())));

        // Screen 45 does the same for payment methods; the Pix detail also totals 42.5 because the
        // only expense was paid with Pix.
        Intent toMethod = clickRow(screen(45, idVeiculo, 0), 0);
        assertEquals(pix, toMethod.getIntExtra("id", 0));
        String method = texts(screen(toMethod.getIntExtra("tela", 0), idVeiculo, pix).getWindow().getDecorView());
        assertTrue(method, method.contains("Pix") && method.contains(AppUtils.formatCurrency(42.5, app())));
    }
}
