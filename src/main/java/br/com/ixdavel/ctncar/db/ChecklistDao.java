/*
 * Binds the shared BaseTableDao behaviour to table TbChecklist, the ChecklistDTO column list and
 * ChecklistDTO rows built with the stored Context.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

public final class ChecklistDao extends BaseTableDao {

    public ChecklistDao(Context context) {
        super(context);
    }

    @Override
    public final String[] getColumns() { return ChecklistDTO.columnNames; }

    @Override
    public final TabelaDTO newEntity() { return new ChecklistDTO((Context)super.storage); }

    @Override
    public final String getTableName() { return "TbChecklist"; }
}
