/*
 * Supplies the DAO hooks for payment methods and adds two rules. A method still referenced by a
 * fill, expense or service record cannot be deleted. Listing an empty table first seeds it from
 * the forma_pagamento string array, then reads it again.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;

public final class FormaPagamentoDAO extends BaseTableDao {
    public FormaPagamentoDAO(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        return new FormaPagamentoDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return "TbFormaPagamento";
    }

    @Override
    public final String[] getColumns() {
        return FormaPagamentoDTO.COLUMN_NAMES;
    }

    @Override
    public final boolean deleteWithSync(int _id) {
        Context context = (Context) this.storage;
        // The fill, expense and service tables are checked in that order on IdFormaPagamento. The
        // first match returns false before the base delete runs.
        if (new AbastecimentoDAO(context).countBy(_id, "IdFormaPagamento")) {
            return false;
        }
        if (new DespesaDAO(context).countBy(_id, "IdFormaPagamento")) {
            return false;
        }
        if (new ServicoDao(context).countBy(_id, "IdFormaPagamento")) {
            return false;
        }
        return super.deleteWithSync(_id);
    }

    @Override
    public final ArrayList listAll() {
        ArrayList<FormaPagamentoDTO> list = queryList(null, "Nome", null, null);
        if (list != null && list.size() != 0) {
            return list;
        }

        Context context = (Context) this.storage;
        String[] formas = context.getResources().getStringArray(R.array.forma_pagamento);

        // With an empty table and a five-name array, five insertLocal calls run with syncEnabled
        // false. One startSync then follows, instead of a sync per row.
        this.syncEnabled = false;
        for (String nome : formas) {
            FormaPagamentoDTO forma = new FormaPagamentoDTO(context);
            forma.nome = nome;
            insertLocal(forma);
        }
        this.syncEnabled = true;
        startSync();

        // The table is queried again so the returned list holds the stored rows sorted by Nome.
        return queryList(null, "Nome", null, null);
    }
}
