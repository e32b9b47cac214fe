/*
 * Data access for the TbFormulario table. It refuses to delete a form that a checklist still
 * references, and it lists only forms whose Status is S, ordered by Titulo.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.List;

public final class FormularioDao extends BaseTableDao {

    public FormularioDao(Context context) {
        super(context);
    }

    @Override
    public final boolean deleteWithSync(int id) {
        String[] whereArgs = new String[]{String.valueOf(id)};

        boolean hasChecklists = new ChecklistDao((Context) storage).hasRows("IdFormulario=?", whereArgs);

        // The parent's sync-aware delete runs only when no TbChecklist row carries this
        // IdFormulario; otherwise nothing is removed and false is returned.
        if (!hasChecklists) {
            return super.deleteWithSync(id);
        }

        return false;
    }

    @Override
    public final TabelaDTO newEntity() {
        return (FormularioDTO) new FormularioDTO((Context) storage);
    }

    @Override
    public final List getAll() {
        String whereClause = "Status=?";
        String[] whereArgs = new String[]{"S"};
        return queryList(whereClause, "Titulo ASC", null, whereArgs);
    }

    @Override
    public final String[] getColumns() {
        return FormularioDTO.COLUMN_NAMES;
    }

    @Override
    public final String getTableName() {
        return "TbFormulario";
    }
}
