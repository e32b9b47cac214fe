/*
 * Supplies the DAO hooks for service types in TbTipoServico. listAll returns the rows by Nome. A
 * type is kept on delete while reminders or service item rows still reference it.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.ArrayList;

public final class TipoServicoDAO extends BaseTableDao {
    public TipoServicoDAO(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        return new TipoServicoDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return "TbTipoServico";
    }

    @Override
    public final String[] getColumns() {
        return TipoServicoDTO.colunas;
    }

    @Override
    public final boolean deleteWithSync(int _id) {
        Context context = (Context) this.storage;
        if (new LembreteDAO(context).countBy(_id, "IdTipoServico")) {
            return false;
        }
        // This uses the same TabelaDao(context, 5) construction that VeiculoTotais uses to read
        // service items, queried here by IdTipoServico.
        if (new TabelaDao(context, 5).countBy(_id, "IdTipoServico")) {
            return false;
        }

        return super.deleteWithSync(_id);
    }

    @Override
    public final ArrayList listAll() {
        return queryList(null, "Nome", null, null);
    }
}
