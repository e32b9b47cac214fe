/*
 * Provides data access for the TbServico table and deletes a service together with its rows in
 * TbServicoTipoServico. The base class gets the table name, columns and new entities from the
 * overrides here.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtils;

public final class ServicoDao extends BaseTableDao {

    public ServicoDao(Context context) {
        super(context);
    }

    @Override
    public final boolean delete(int id) {
        Context context = (Context) this.storage;

        SQLiteDatabase db = DatabaseManager.getDatabase(context);
        // The child rows in TbServicoTipoServico go first, then the service row. Both deletes
        // share one transaction, so if either throws SQLException, neither is committed; the error
        // is logged and the method returns false.
        db.beginTransaction();

        try {
            String[] argumentos = {String.valueOf(id)};
            db.delete("TbServicoTipoServico", "IdServico=?", argumentos);
            db.delete("TbServico", "IdServico=?", argumentos);

            db.setTransactionSuccessful();

            return true;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000151", e);

            return false;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final String getTableName() {
        return "TbServico";
    }

    @Override
    public final String[] getColumns() {
        return ServicoDTO.COLUMNS;
    }

    @Override
    public final TabelaDTO newEntity() {
        return new ServicoDTO((Context) this.storage);
    }
}
