/*
 * Manages the places table, listing places by name and deleting one only when nothing else points
 * at it. deleteWithSync checks in turn the services, the expenses, and the origin and destination
 * of paths. It hands over to the base deletion only when none of these checks finds a reference.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.ArrayList;

public final class LocalDAO extends BaseTableDao {
    public LocalDAO(Context context) {
        super(context);
    }

    @Override
    public final String getTableName() {
        return "TbLocal";
    }

    @Override
    public final String[] getColumns() {
        return LocalDTO.COLUMNS;
    }

    @Override
    public final TabelaDTO newEntity() {
        return new LocalDTO((Context) storage);
    }

    @Override
    public final ArrayList listAll() {
        // Overrides the base listing so places come ordered by the Nome column.
        return queryList(null, "Nome", null, null);
    }

    @Override
    public final boolean deleteWithSync(int id) {
        Context context = (Context) this.storage;
        ServicoDao serviceDAO = new ServicoDao(context);
        if (serviceDAO.countBy(id, "IdLocal"))
            return false;

        DespesaDAO expenseDAO = new DespesaDAO(context);
        if (expenseDAO.countBy(id, "IdLocal"))
            return false;

        PercursoDAO pathDAO = new PercursoDAO(context);
        if (pathDAO.countBy(id, "IdLocalOrigem"))
            return false;

        if (pathDAO.countBy(id, "IdLocalDestino"))
            return false;

        return super.deleteWithSync(id);
    }
}
