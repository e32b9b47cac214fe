/*
 * Provides the BaseTableDao hooks for expense records in TbDespesa. It also overrides delete so
 * that an expense and its TbDespesaTipoDespesa line items are removed together in one transaction.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtils;

public final class DespesaDAO extends BaseTableDao {
    public DespesaDAO(Context context) {
        super(context);
    }

    @Override
    public final TabelaDTO newEntity() {
        return new DespesaDTO((Context) storage);
    }

    @Override
    public final String getTableName() {
        return "TbDespesa";
    }

    @Override
    public final String[] getColumns() {
        return DespesaDTO.COLUMN_NAMES;
    }

    @Override
    public final boolean delete(int _id) {
        Context context = (Context) this.storage;
        SQLiteDatabase db = DatabaseManager.getDatabase(context);

        db.beginTransaction();
        try {
            // Both deletes bind the same id. The line items go first, so no item row is left
            // pointing at a removed expense.
            String[] params = new String[]{String.valueOf(_id)};
            db.delete("TbDespesaTipoDespesa", "IdDespesa=?", params);
            db.delete("TbDespesa", "IdDespesa=?", params);

            db.setTransactionSuccessful();

            return true;
        } catch (SQLException e) {
            // On SQLException, setTransactionSuccessful was never reached, so endTransaction in
            // finally rolls back both deletes. Other exception types are not caught here.
            AppUtils.logError(context, "E000241", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
