/*
 * Computes totals for one vehicle over a single record kind chosen by tipo: 1 for income, 2 for
 * services, anything else for expenses. It covers either all records or only those between two
 * dates. Each constructor loads registros, then calls the matching calcular method. That method
 * sets contador to the record count, passes each record's odometer and date to the EstatisticaBase
 * helpers, and adds the record's amounts to total.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class VeiculoTotais extends EstatisticaBase {
    /**
     * The element type depends on tipo, so each calcular method casts to the DTO that its own
     * branch loaded.
     */
    public final ArrayList<? extends TabelaDTO> registros;

    public VeiculoTotais(Context context, VeiculoDTO veiculo, int tipo) {
        super(context, veiculo);

        // An unknown tipo such as 7 falls to default and is treated as expenses.
        switch (tipo) {
            case 1:
                // Receitas
                registros = new ReceitaDAO(context).listWhere(getVeiculoId(), "IdVeiculo", "Odometro DESC");
                calcularReceitas();
                break;
            case 2:
                // Servicos
                registros = new ServicoDao(context).listWhere(getVeiculoId(), "IdVeiculo", "Odometro DESC, Data DESC");
                calcularServicos();
                break;
            default:
                // Despesas
                registros = new DespesaDAO(context).listWhere(getVeiculoId(), "IdVeiculo", "Data DESC");
                calcularDespesas();
        }
    }

    public VeiculoTotais(Context context, VeiculoDTO veiculo, Date dataInicial, Date dataFinal, int tipo) {
        super(context, veiculo);

        // The vehicle id and both formatted dates bind, in order, to the three placeholders in the
        // where clause.
        String params[] = {String.valueOf(this.getVeiculoId()), AppUtils.formatDbDate(dataInicial), AppUtils.formatDbDate(dataFinal)};
        // Data is cut to its day before comparison. BETWEEN includes both ends, so a record at any
        // time on dataFinal still counts.
        String where = "IdVeiculo=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ";

        switch (tipo) {
            case 1:
                // Receitas
                registros = new ReceitaDAO(context).queryList(where, "Odometro DESC", null, params);
                calcularReceitas();
                break;
            case 2:
                // Servicos
                registros = new ServicoDao(context).queryList(where, "Odometro DESC", null, params);
                calcularServicos();
                break;
            default:
                // Despesas
                registros = new DespesaDAO(context).queryList(where, "Data DESC", null, params);
                calcularDespesas();
        }
    }

    /**
     * A cast or query failure is logged and stops the loop, leaving total with only the records
     * summed so far.
     */
    public void calcularDespesas() {
        Context context = this.context;

        try {
            if (registros != null) {
                // contador counts expense records, not their line items.
                this.contador = registros.size();
                TabelaDao dao = new TabelaDao(context, 3);
                DespesaDTO d;
                for (TabelaDTO item : registros) {
                    d = (DespesaDTO) item;
                    adicionarValor(d.odometro);
                    adicionarData(d.data);
                    // An expense is worth the sum of its items' rounded values. With items worth
                    // 10 and 5 plus a second expense with none, contador is 2 and total is 15.
                    final ArrayList<DespesaTipoDespesaDTO> items = dao.getTiposDespesa(d.id);
                    if (items != null && items.size() > 0) {
                        for (DespesaTipoDespesaDTO itemDespesa : items) {
                            this.total += itemDespesa.getValorArredondado();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(context, "E000048", e);
        }
    }

    /**
     * Each income record adds its own valor directly, with no item lookup.
     */
    public void calcularReceitas() {
        if (registros != null) {
            try {
                this.contador = registros.size();
                ReceitaDTO item;
                for (TabelaDTO receita : registros) {
                    item = (ReceitaDTO) receita;
                    adicionarValor(item.odometro);
                    adicionarData(item.data);
                    this.total += item.valor;
                }
            } catch (Exception e) {
                AppUtils.logError(context, "E000358", e);
            }
        }

    }

    /**
     * With two services, one holding items of 50 and 30 and the other none, contador is 2 and
     * total is 80.
     */
    public void calcularServicos() {
        Context context = this.context;
        if (registros != null) {
            try {
                contador = registros.size();
                TabelaDao dao = new TabelaDao(context, 5);
                ServicoTipoServicoDTO itemServico;
                ServicoDTO servico;
                for (TabelaDTO item : registros) {
                    servico = (ServicoDTO) item;
                    adicionarValor(servico.odometro);
                    adicionarData(servico.data);
                    // A service's cost is the sum of its item valor fields. A service without
                    // items counts in contador but adds nothing.
                    ArrayList<ServicoTipoServicoDTO> items = dao.getTiposServico(servico.id);
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            itemServico = items.get(i);
                            this.total += itemServico.valor;
                        }
                    }
                }
            } catch (Exception e) {
                AppUtils.logError(context, "E000076", e);
            }
        }
    }
}
