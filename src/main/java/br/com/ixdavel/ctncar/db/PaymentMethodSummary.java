/*
 * Gathers the expenses, services and refuels stored with one IdFormaPagamento, over all time or a
 * date range, and folds them into the inherited statistics: contador, total, and the odometer and
 * date values passed to adicionarValor and adicionarData. Each constructor fills the three final
 * lists first and then calls computeTotals, which only reads them. Calling computeTotals again
 * adds every amount onto total a second time. In that case contador is reassigned from the expense
 * list and then grows again.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class PaymentMethodSummary extends EstatisticaBase {

    public final ArrayList<DespesaDTO> despesas;
    public final ArrayList<ServicoDTO> servicos;
    public final ArrayList<AbastecimentoDTO> abastecimentos;

    /**
     * Without dates, each DAO's listWhere selects the rows whose IdFormaPagamento equals the id,
     * newest Data first.
     */
    public PaymentMethodSummary(Context context, int paymentMethodId) {
        super(context);

        despesas = new DespesaDAO(context).listWhere(paymentMethodId, "IdFormaPagamento", "Data DESC");
        servicos = new ServicoDao(context).listWhere(paymentMethodId, "IdFormaPagamento", "Data DESC");
        abastecimentos = new AbastecimentoDAO(context).listWhere(paymentMethodId, "IdFormaPagamento", "Data DESC");

        computeTotals();
    }

    public PaymentMethodSummary(Context context, int paymentMethodId, Date startDate, Date endDate) {
        super(context);

        // Data is reduced to year-month-day before the BETWEEN, so a record timed late on the end
        // day still matches the formatted bound; BETWEEN includes both bounds.
        String whereClause = "IdFormaPagamento=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ";
        String[] whereArgs = new String[]{String.valueOf(paymentMethodId), AppUtils.formatDbDate(startDate), AppUtils.formatDbDate(endDate)};

        despesas = new DespesaDAO(context).queryList(whereClause, "Data DESC", null, whereArgs);

        whereArgs = new String[]{String.valueOf(paymentMethodId), AppUtils.formatDbDate(startDate), AppUtils.formatDbDate(endDate)};

        servicos = new ServicoDao(context).queryList(whereClause, "Data DESC", null, whereArgs);

        whereArgs = new String[]{String.valueOf(paymentMethodId), AppUtils.formatDbDate(startDate), AppUtils.formatDbDate(endDate)};

        abastecimentos = new AbastecimentoDAO(context).queryList(whereClause, "Data DESC", null, whereArgs);

        computeTotals();
    }

    /**
     * contador is the sum of the three list sizes. total adds the rounded value of each expense type,
     * the raw value of each service type, and all three totals of each refuel. Any exception is
     * logged and leaves the totals accumulated so far.
     */
    public final void computeTotals() {
        Context context = this.context;
        try {
            if (despesas != null) {
                // Assigned rather than added, so this list resets the contador. If despesas is null,
                // contador keeps its earlier value.
                contador = despesas.size();

                // Each expense's type lines are looked up separately inside the loop, one lookup
                // per expense record.
                TabelaDao tabelaDao = new TabelaDao(context, 3);
                for (DespesaDTO despesa : despesas) {
                    adicionarValor(despesa.odometro);
                    adicionarData(despesa.data);

                    ArrayList<DespesaTipoDespesaDTO> tiposDespesa = tabelaDao.getTiposDespesa(despesa.id);
                    // Null or empty line lists are skipped, so an expense without lines still
                    // counts in contador but adds nothing to total.
                    if (tiposDespesa != null && tiposDespesa.size() > 0) {
                        for (DespesaTipoDespesaDTO despesaTipo : tiposDespesa) {
                            total += despesaTipo.getValorArredondado();
                        }
                    }
                }
            }

            if (servicos != null) {
                // Added on top of the expense count, so 3 expenses and 2 services give contador 5.
                contador += servicos.size();

                TabelaDao tabelaDao = new TabelaDao(context, 5);
                for (ServicoDTO servico : servicos) {
                    adicionarValor(servico.odometro);
                    adicionarData(servico.data);

                    ArrayList<ServicoTipoServicoDTO> tiposServico = tabelaDao.getTiposServico(servico.id);
                    if (tiposServico != null && tiposServico.size() > 0) {
                        for (ServicoTipoServicoDTO servicoTipo : tiposServico) {
                            total += servicoTipo.valor;
                        }
                    }
                }
            }

            // A null refuel list ends the method early; the counts and totals built from the
            // earlier lists are kept.
            if (abastecimentos == null) {
                return;
            }
            contador += abastecimentos.size();

            for (AbastecimentoDTO abastecimento : abastecimentos) {
                adicionarValor(abastecimento.odometro);
                adicionarData(abastecimento.data);
                // All three refuel totals are summed into total, so a refuel with totals 100, 40
                // and 0 adds 140.
                total += abastecimento.getValorTotal();
                total += abastecimento.getValorTotalDois();
                total += abastecimento.getValorTotalTres();
            }
        } catch (Exception e) {
            AppUtils.logError(context, "E000135", e);
        }
    }
}
