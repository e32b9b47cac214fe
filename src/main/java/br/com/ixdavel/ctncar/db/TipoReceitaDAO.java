/*
 * Supplies the DAO hooks for income types in TbTipoReceita. A type still referenced by an income
 * record cannot be deleted. listAll seeds an empty table from the tipo_receita string array before
 * returning the rows sorted by Nome.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;

public final class TipoReceitaDAO extends BaseTableDao {
    public TipoReceitaDAO(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        return new TipoReceitaDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return "TbTipoReceita";
    }

    @Override
    public final String[] getColumns() {
        return TipoReceitaDTO.COLUMNS;
    }

    @Override
    public final boolean deleteWithSync(int _id) {
        // A single check on IdTipoReceita in the income table decides whether the base delete may
        // run.
        if (new ReceitaDAO((Context) storage).countBy(_id, "IdTipoReceita")) {
            return false;
        }
        return super.deleteWithSync(_id);
    }

    @Override
    public final ArrayList listAll() {
        ArrayList<TipoReceitaDTO> list = queryList(null, "Nome", null, null);
        if (list != null && list.size() != 0) {
            return list;
        }

        Context context = (Context) this.storage;
        String[] tiposReceita = context.getResources().getStringArray(R.array.tipo_receita);

        // Sync stays off while each name is inserted locally. It is turned back on before one
        // startSync covers the whole seeded batch.
        this.syncEnabled = false;
        for (String nome : tiposReceita) {
            TipoReceitaDTO tipo = new TipoReceitaDTO(context);
            tipo.nome = nome;
            insertLocal(tipo);
        }
        this.syncEnabled = true;
        startSync();

        return queryList(null, "Nome", null, null);
    }
}
