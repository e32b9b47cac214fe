/*
 * Data access for TbColaborador. It lists rows ordered by TipoUsuario, then Nome and Sobrenome,
 * and deletes a row together with its TbVeiculoUsuario links in one transaction. It also maps the
 * session user's web id to a local id.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.sync2.SessionManager;
import app.util3.AppUtils;

import java.util.ArrayList;

public final class ColaboradorDao extends BaseTableDao {

    public ColaboradorDao(Context context) {
        super(context);
    }

    @Override
    public final ArrayList listAll() { return this.queryList(null, "TipoUsuario ASC, Nome ASC, Sobrenome ASC", null, null); }

    @Override
    public final String[] getColumns() { return ColaboradorDTO.columnNames; }

    @Override
    public final TabelaDTO newEntity() { return new ColaboradorDTO((Context)super.storage); }

    @Override
    public final String getTableName() { return "TbColaborador"; }

    /**
     * Replaces the base delete, so deleteById, deleteWithSync and mergeRemote deletions also
     * remove the TbVeiculoUsuario links. The vehicle-reload flag is saved before any database
     * work, even if the delete then fails.
     */
    @Override
    public final boolean delete(int idWeb) {
        Context context = (Context)super.storage;

        AppUtils.saveRecarregarVeiculo(context,  true);
        SQLiteDatabase db = DatabaseManager.getWritableDatabase(context);
        db.beginTransaction();

        try {
            String[] args = new String[]{String.valueOf(idWeb)};
            db.delete("TbVeiculoUsuario", "IdUsuario=?", args);
            db.delete("TbColaborador", "IdColaborador=?", args);
            // If either delete throws, this line is skipped, so endTransaction rolls both back and
            // false is returned. True is returned even when no row matched.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            AppUtils.logError(context, "E000360", e);
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Returns 0 when there is no session user, when no local row has its web id, or when the
     * lookup fails.
     */
    public static int findCurrentUserId(Context context) {
        int localUserId = 0;

        // Obtains the current user
        TabelaDTO usuario = SessionManager.loadUsuario(context,true);
        if (usuario != null) {
            // Obtain the corresponding id for the web id
            ColaboradorDao usuarioDao = new ColaboradorDao(context);
            localUserId = usuarioDao.findIdByKey(usuario.idWeb);
        }

        return localUserId;
    }
}
