/*
 * Supplies the DAO hooks for TbTipoMotivo. listAll returns the rows ordered by Nome, without
 * seeding, so an empty table yields whatever queryList returns. deleteWithSync keeps any type
 * still in use.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.ArrayList;

public final class TipoMotivoDAO extends BaseTableDao {
    public TipoMotivoDAO(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        return new TipoMotivoDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return "TbTipoMotivo";
    }

    @Override
    public final String[] getColumns() {
        return TipoMotivoDTO.COLUMNS;
    }

    @Override
    public final boolean deleteWithSync(int _id) {
        Context context = (Context) this.storage;
        // The fill, expense and trip tables are checked on IdTipoMotivo. Any match returns false
        // and leaves the row in place.
        if (new AbastecimentoDAO(context).countBy(_id, "IdTipoMotivo")) {
            return false;
        }
        if (new DespesaDAO(context).countBy(_id, "IdTipoMotivo")) {
            return false;
        }
        if (new PercursoDAO(context).countBy(_id, "IdTipoMotivo")) {
            return false;
        }

        return super.deleteWithSync(_id);
    }

    @Override
    public final ArrayList listAll() {
        return queryList(null, "Nome", null, null);
    }
}
