package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class TipoMotivoTotais extends EstatisticaBase {
    public final ArrayList<AbastecimentoDTO> abastecimentos;
    public final ArrayList<DespesaDTO> despesas;

    public TipoMotivoTotais(Context context, int id) {
        super(context);

        abastecimentos = new AbastecimentoDAO(context).listWhere(id, "IdTipoMotivo", "Data DESC");
        despesas = new DespesaDAO(context).listWhere(id, "IdTipoMotivo", "Data DESC");
        calcularTotais();
    }

    public TipoMotivoTotais(Context context, int id, Date dataInicial, Date dataFinal) {
        super(context);

        String params[] = {String.valueOf(id), AppUtils.formatDbDate(dataInicial), AppUtils.formatDbDate(dataFinal)};
        // Data is reduced to a yyyy-mm-dd day before comparing. Any time of day on either bound
        // therefore falls inside the range, provided formatDbDate yields the same day format. The
        // params must stay in the order id, start, end.
        String where = "IdTipoMotivo=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ";

        abastecimentos = new AbastecimentoDAO(context).queryList(where, "Data DESC", null, params);
        despesas = new DespesaDAO(context).queryList(where, "Data DESC", null, params);
        calcularTotais();
    }

    public final void calcularTotais() {
        Context context = this.context;

        try {
            if (despesas != null) {
                // contador is assigned from despesas here and then added to for abastecimentos
                // below, so the expense block must run first. With 3 expenses and 2 fills,
                // contador ends at 5.
                contador = despesas.size();
                TabelaDao dao = new TabelaDao(context, 3);
                for (DespesaDTO d : despesas) {
                    adicionarValor(d.odometro);
                    adicionarData(d.data);
                    // An expense's value is the sum of its line items' rounded values. An expense
                    // with no items still counts in contador but adds 0 to total.
                    final ArrayList<DespesaTipoDespesaDTO> items = dao.getTiposDespesa(d.id);
                    if (items != null && items.size() > 0) {
                        for (DespesaTipoDespesaDTO itemDespesa : items) {
                            this.total += itemDespesa.getValorArredondado();
                        }
                    }
                }
            }
            // The early return only skips the fuel loop, which is the last step, so null despesas
            // or abastecimentos just contribute nothing.
            if (abastecimentos == null) {
                return;
            }
            contador += abastecimentos.size();
            for (AbastecimentoDTO a : abastecimentos) {
                adicionarValor(a.odometro);
                adicionarData(a.data);
                this.total += a.getValorTotal();
                this.total += a.getValorTotalDois();
                this.total += a.getValorTotalTres();
            }

        } catch (Exception e) {
            AppUtils.logError(context, "E000135", e);
        }

    }
}
