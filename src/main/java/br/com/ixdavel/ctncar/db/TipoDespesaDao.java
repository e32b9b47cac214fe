/*
 * Data access for TbTipoDespesa, listed by Nome. A synced delete is refused while a reminder or a
 * row of the DAO built with TabelaDao(context, 3) still has this IdTipoDespesa.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.ArrayList;

public final class TipoDespesaDao extends BaseTableDao {

    public TipoDespesaDao(Context context) {
        super(context);
    }

    @Override
    public final ArrayList listAll() { return this.queryList(null, "Nome", null, null); }

    @Override
    public final String[] getColumns() { return TipoDespesaDTO.COLUMNS; }

    @Override
    public final TabelaDTO newEntity() { return new TipoDespesaDTO((Context)super.storage); }

    @Override
    public final String getTableName() { return "TbTipoDespesa"; }

    @Override
    public final boolean deleteWithSync(int idWeb) {
        Context context = (Context)super.storage;
        // && short-circuits, so the second check and the delete run only after the earlier checks
        // find no rows.
        return new LembreteDAO(context).countBy(idWeb, "IdTipoDespesa") == false &&
        new TabelaDao(context, 3).countBy(idWeb, "IdTipoDespesa") == false &&
        super.deleteWithSync(idWeb);
    }
}
