/*
 * Generic SQLite access for one table whose name, columns and row class come from the subclass
 * through getTableName, getColumns and newEntity. It also serves as a growable object array when
 * built with a capacity instead of a Context. Local edits go through insertLocal, updateLocal or
 * deleteWithSync, which stamp Status and IdUnico and then call startSync to start SyncSendService.
 * Server data goes through mergeRemote, which writes rows with Status 'S' and starts no sync. The
 * database methods log SQLException and return null, false, 0 or -1 instead of throwing, and the
 * storage and size fields are shared by both modes.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.services.SyncSendService;

import com.google.common.base.Preconditions;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public abstract class BaseTableDao {
    // Guarda o Context nos DAOs ou o array de elementos quando usado como lista
    public Object storage;
    /**
     * Gates startSync. The Context constructor sets it to true; the capacity constructor leaves it
     * false. In list mode ensureCapacity reads it to force one copy of the array and then clears
     * it.
     */
    public boolean syncEnabled;

    /**
     * List mode: storage becomes an array of this length and size counts the stored elements. A
     * negative capacity makes Preconditions throw IllegalArgumentException.
     */
    public BaseTableDao(int initialCapacity) {
        Preconditions.checkArgument(initialCapacity >= 0, "initialCapacity cannot be negative but was: %s", initialCapacity);
        this.storage = new Object[initialCapacity];
        this.size = 0;
    }

    /**
     * DAO mode: every database method casts storage back to Context, so those methods need this
     * constructor. Starting with syncEnabled true lets local writes trigger a sync.
     */
    public BaseTableDao(Context context) {
        this.storage = context;
        this.syncEnabled = true;
    }

    /**
     * Filters by the entity's web id column, not the first column used by findByPrimaryKey; null
     * when no row matches or the query fails.
     */
    public TabelaDTO findById(int idWeb) {
        String whereClause = this.newEntity().getIdWebColumn() + "=?";
        String[] selectionArgs = {String.valueOf(idWeb)};
        return this.queryFirst(whereClause, selectionArgs, null);
    }

    /**
     * Delegates to listAll, so a subclass that overrides listAll with an ORDER BY changes this
     * result too.
     */
    public List getAll() {
        return this.listAll();
    }

    /**
     * Maps each row to getSearchById in list order; a failed query, which yields a null list,
     * gives an empty list here.
     */
    public ArrayList listLabels() {
        List<TabelaDTO> all = this.getAll();
        ArrayList labels = new ArrayList<>();

        if (all != null) {
            for (TabelaDTO dto : all) {
                labels.add(dto.getSearchById());
            }
        }

        return labels;
    }

    /**
     * Marks the row as locally inserted ('I') with the current time, keeping any IdUnico already
     * set, and starts a sync even when the insert returned false.
     */
    public boolean insertLocal(TabelaDTO item) {
        // Registros locais recebem um IdUnico para poderem ser sincronizados
        if (TextUtils.isEmpty(item.idUnico)) {
            item.idUnico = UUID.randomUUID().toString();
        }
        item.status = "I";
        item.dataAlteracao = new Date();
        boolean success = insert(item);
        this.startSync();
        return success;
    }

    /**
     * Same steps as insertLocal but with Status 'U', and update matches the row by item.id against
     * the first column.
     */
    public boolean updateLocal(TabelaDTO item) {
        if (TextUtils.isEmpty(item.idUnico)) {
            item.idUnico = UUID.randomUUID().toString();
        }
        item.status = "U";
        item.dataAlteracao = new Date();
        boolean success = this.update(item);
        this.startSync();
        return success;
    }

    // Insere dados baixados do servidor, marcando-os como sincronizados
    public boolean insertFromServer(TabelaDTO item) {

        // dataAlteracao is left as the caller set it, so server rows keep their own change time
        // for lastChangeDate; no sync is started because the row came from the server.
        item.status = "S";
        boolean success = insert(item);
        return success;
    }

    // Atualiza dados baixados do servidor, marcando-os como sincronizados
    public boolean updateFromServer(TabelaDTO item) {
        item.status = "S";
        boolean success = this.update(item);
        return success;
    }

    /**
     * Returns true whenever the statement runs, even if no row had this web id. The cleared id and
     * 'U' status make the row match hasUnsyncedRows and listUnsynced. No sync is started here.
     */
    public boolean markDeleted(int id) {
        // Zera o IdWeb do registro e o marca como alterado
        Context context = (Context)this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getWritableDatabase(context);
            TabelaDTO base = this.newEntity();
            String tabela = this.getTableName();
            String idWebColumn = base.getIdWebColumn();
            db.execSQL(
                    " UPDATE     " + tabela +
                            " SET     " + idWebColumn + " = 0,     Status = 'U'" +
                            " WHERE     " + idWebColumn + " = ?",
                    new String[]{String.valueOf(id)}
            );
            return true;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000325", e);
            return false;
        }
    }

    /**
     * Passes the value straight to delete, which matches the first column and may be overridden,
     * as the collaborator DAO does.
     */
    public void deleteById(int idWeb) {
        this.delete(idWeb);
    }

    /**
     * No filter, order or limit; subclasses override this to add an ORDER BY.
     */
    public ArrayList listAll() {
        return this.queryList(null, null, null, null);
    }

    public abstract String[] getColumns();

    /**
     * SyncSendService starts only when the 'Sincronizou' preference is true and this DAO has
     * syncEnabled; otherwise nothing happens.
     */
    public void startSync() {
        Context context = (Context) this.storage;
        if (AppUtils.getPrefBoolean(context, "Sincronizou") && this.syncEnabled) {
            context.startService(new Intent(context, SyncSendService.class));
        }
    }

    /**
     * Despite its name this returns whether any row has column equal to value. countRows returns
     * -1 on error, which hasRows reports as false.
     */
    public boolean countBy(int value, String column) {
        return hasRows(column.concat("=?"), new String[]{String.valueOf(value)});
    }

    public boolean hasRows(String whereClause, String[] arguments) {
        return this.countRows(whereClause, arguments) > 0;
    }

    /**
     * A row counts as unsynced when its Status is not 'S' or its web id is missing or not
     * positive, e.g. a server row after markDeleted sets its web id to 0 and Status to 'U'.
     */
    public boolean hasUnsyncedRows() {
        TabelaDTO instance = newEntity();
        String idWebColumn = instance.getIdWebColumn();
        String whereClause = "Status<>? OR " + idWebColumn + " IS NULL OR " + idWebColumn + " <= 0";
        String[] arguments = {"S"};
        return this.hasRows(whereClause, arguments);
    }

    /**
     * Matches the server record by IdUnico. With no local row and an action other than 'D' it
     * inserts and returns the new row id. A local row with 'D' is deleted and 0 returned. A local
     * row with a positive web id is updated and its id returned. A 'D' for an unknown row, or an
     * update whose web id is 0 or less, changes nothing and returns 0.
     */
    public int mergeRemote(WsTabelaDTO wsDTO) {
        String whereClause = "IdUnico=?";
        String[] arguments = {wsDTO.getIdUnico()};
        TabelaDTO dto = this.queryFirst(whereClause, arguments, null);

        if (dto == null) {
            if (!wsDTO.getAcao().equals("D")) {
                // O registro do servidor é novo para o dispositivo, portanto deve ser inserido
                TabelaDTO newDto = this.newEntity();
                newDto.fromWsModel(wsDTO);
                this.insertFromServer(newDto);
                // insert leaves the inserted row id in size.
                return this.size;
            }
        } else {
            if (wsDTO.getAcao().equals("D")) {
                // O registro foi excluído no servidor, portanto deve ser excluído no dispositivo
                this.deleteById(dto.id);
            } else if (wsDTO.getIdWeb() > 0) {
                // O registro já existe no dispositivo, portanto deve ser atualizado
                dto.fromWsModel(wsDTO);
                this.updateFromServer(dto);
                return dto.id;
            }
        }

        return 0;
    }

    /**
     * Builds one entity per row with newEntity and readCursor, in cursor order. Null arguments
     * mean no filter, default order or no limit. A SQLException yields null rather than an empty
     * list, so callers check for null.
     */
    public ArrayList queryList(String whereClause, String orderSql, String limit, String[] arguments) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
            ArrayList<TabelaDTO> list = new ArrayList<>();
            Cursor cursor = db.query(
                    this.getTableName(),
                    this.getColumns(),
                    whereClause,
                    arguments,
                    null,
                    null,
                    orderSql,
                    limit
            );

            while (cursor.moveToNext()) {
                TabelaDTO item = this.newEntity();
                item.readCursor(cursor);
                list.add(item);
            }
            cursor.close();
            return list;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000052", e);
            return null;
        }
    }

    /**
     * orderByColumn is used as the whole ORDER BY text, so it may carry ASC or DESC or several
     * columns.
     */
    public ArrayList listWhere(int value, String column, String orderByColumn) {
        String whereClause = column.concat("=?");
        return this.queryList(whereClause, orderByColumn, null, new String[]{String.valueOf(value)});
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so in that case size becomes -1 and the result
     * is false; success leaves the positive row id in size.
     */
    public boolean insert(TabelaDTO item) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getWritableDatabase(context);
            String tableName = this.getTableName();
            ContentValues values = item.toContentValues();
            // Guarda o id da linha inserida
            this.size = (int) db.insert(tableName, null, values);
            return this.size > 0;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000179", e);
            return false;
        }
    }

    /**
     * Runs caller-supplied SQL and reads each result row into a new entity with readCursor; null
     * on SQLException.
     */
    public ArrayList rawList(String sql, String[] arguments) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
            ArrayList list = new ArrayList();
            Cursor cursor = db.rawQuery(sql, arguments);
            while (cursor.moveToNext()) {
                TabelaDTO item = this.newEntity();
                item.readCursor(cursor);
                list.add(item);
            }
            cursor.close();
            return list;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000055", e);
            return null;
        }
    }

    /**
     * After a first sync (preference 'Sincronizou'), the row's IdUnico, web id and table name are
     * saved as an ExcluirDTO through the DAO built with TabelaDao(context, 4), whose insertLocal
     * starts a sync of its own. If the row isn't found nothing is deleted but true is returned.
     * Before a first sync the row is only deleted.
     */
    public boolean deleteWithSync(int idWeb) {
        Context context = (Context) this.storage;
        if (AppUtils.getPrefBoolean(context, "Sincronizou")) {
            // The row is read before delete so its IdUnico and web id are still available for the
            // ExcluirDTO.
            TabelaDTO item = this.findByPrimaryKey(idWeb);
            if (item != null) {
                ExcluirDTO excluir = new ExcluirDTO(context);
                excluir.idUnico = item.idUnico;
                excluir.idTabela = item.idWeb;
                excluir.tabela = item.getTableName();
                boolean delete = this.delete(idWeb);
                // A failed delete returns before the ExcluirDTO is stored, so no deletion record
                // is written for a row that still exists.
                if (!delete) {
                    return false;
                }
                TabelaDao excluirDao = new TabelaDao(context, 4);
                excluirDao.insertLocal(excluir);
            }
            startSync();
            return true;
        } else {
            boolean delete = delete(idWeb);
            return delete;
        }
    }

    /**
     * Matches item.id against the first column from getColumnNames; false when no row matched or
     * on error.
     */
    public boolean update(TabelaDTO item) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getWritableDatabase(context);

            String tabela = this.getTableName();
            ContentValues values = item.toContentValues();
            TabelaDTO base = this.newEntity();
            String columnWhere = base.getColumnNames()[0];
            String whereClause = columnWhere + "=?";
            String[] whereArgs = new String[]{String.valueOf(item.id)};

            int updatedRows = db.update(tabela, values, whereClause, whereArgs);

            return updatedRows > 0;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000180", e);
            return false;
        }
    }

    /**
     * Asks computeCapacity for room for minCapacity more elements beyond size. A copy is also made
     * at the current length when syncEnabled is true, after which the flag is cleared.
     */
    public void ensureCapacity(int minCapacity) {
        Object[] storageArray = (Object[])this.storage;
        int requiredCapacity = computeCapacity(storageArray.length, this.size + minCapacity);

        if (requiredCapacity > storageArray.length || this.syncEnabled) {
            this.storage = Arrays.copyOf((Object[]) this.storage, requiredCapacity);
            this.syncEnabled = false;
        }
    }
    /**
     * A null element throws NullPointerException. The element goes at index size, which then
     * increments; e.g. the first add on a zero-capacity instance grows the array to length 1 and
     * stores at index 0.
     */
    public void add(Object e) {
        Objects.requireNonNull(e);
        this.ensureCapacity(1);
        Object[] storageArray = (Object[])this.storage;
        storageArray[this.size++] = e;
    }

    /**
     * Element count in list mode. In DAO mode insert overwrites it with the last inserted row id,
     * or -1, and mergeRemote returns that value.
     */
    public int size = 0;

    /**
     * Matches the first column from getColumnNames; false when nothing matched or on error.
     */
    public boolean delete(int idWeb) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getWritableDatabase(context);
            String tabela = this.getTableName();
            TabelaDTO base = this.newEntity();
            String columnWhere = base.getColumnNames()[0];
            String whereClause = columnWhere + "=?";
            String[] whereArgs = new String[]{String.valueOf(idWeb)};

            int deletedRows = db.delete(tabela, whereClause, whereArgs);
            return deletedRows > 0;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000181", e);
            return false;
        }
    }


    /**
     * Counts by fetching every matching row with all columns and reading getCount. -1 means a null
     * cursor or a logged SQLException.
     */
    public int countRows(String whereClause, String[] arguments) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
            String table = this.getTableName();
            Cursor cursor = db.query(table, null, whereClause, arguments, null, null, null);

            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count;
            }
            return -1;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000262", e);
            return -1;
        }
    }

    public TabelaDTO findByPrimaryKey(int id) {
        // Filtra pela chave primária da tabela
        String whereClause = this.newEntity().getColumnNames()[0] + "=?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        return this.queryFirst(whereClause, whereArgs, null);
    }

    // Retorna o primeiro registro que atende ao filtro informado
    public TabelaDTO queryFirst(String whereClause, String[] arguments, String orderSql) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
            String table = this.getTableName();
            String[] columns = this.getColumns();
            Cursor cursor = db.query(
                    table, columns, whereClause, arguments, null, null, orderSql, "1"
            );

            // getCount is checked before moveToFirst, so an empty result returns null. LIMIT 1
            // together with orderSql decides which row is returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TabelaDTO item = this.newEntity();
                item.readCursor(cursor);
                cursor.close();
                return item;
            } else {
                cursor.close();
                return null;
            }
        } catch (SQLException e) {
            AppUtils.logError(context, "E000182", e);
            return null;
        }
    }

    public abstract TabelaDTO newEntity();

    public abstract String getTableName();

    // Retorna a data da última alteração entre os registros sincronizados da tabela.
    public Date lastChangeDate() {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
            String table = this.getTableName();
            String[] columns = new String[]{"DataAlteracao"};
            String whereClause = "Status=?";
            String[] arguments = {"S"};

            // Descending order with LIMIT 1 gives the newest DataAlteracao among rows with Status
            // 'S'. Rows still 'I' or 'U' are excluded, so the local times stamped by insertLocal
            // and updateLocal never appear here.
            Cursor cursor = db.query(table, columns, whereClause, arguments, null, null, "DataAlteracao DESC", "1");
            if (cursor.getCount() > 0) {
                // Utilizando a data da alteração mais recente, no caso, o primeiro resultado.
                cursor.moveToFirst();
                Date lastChange = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataAlteracao")));
                cursor.close();
                return lastChange;
            } else {
                cursor.close();
                return null;
            }
        } catch (SQLException e) {
            AppUtils.logError(context, "E000273", e);
            return null;
        }
    }

    /**
     * Same as lastChangeDate but restricted to one IdVeiculo. On a table without that column the
     * query raises SQLiteException, which is logged, and null is returned.
     */
    public Date lastChangeDateByVehicle(int idVeiculo) {
        Context context = (Context) this.storage;
        try {
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
            String table = this.getTableName();
            String[] columns = new String[]{"DataAlteracao"};

            String whereClause = "Status=? AND IdVeiculo=?";

            String[] arguments = {"S", String.valueOf(idVeiculo)};

            Cursor cursor = db.query(
                    table,
                    columns,
                    whereClause,
                    arguments,
                    null,
                    null,
                    "DataAlteracao DESC",
                    "1"
            );

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Date lastChange = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataAlteracao")));
                cursor.close();
                return lastChange;
            } else {
                cursor.close();
                return null;
            }
        } catch (SQLException e) {
            AppUtils.logError(context, "E000185", e);
            return null;
        }
    }

    /**
     * Same filter as hasUnsyncedRows, returning the rows instead of a flag; null on error.
     */
    public ArrayList listUnsynced() {
        TabelaDTO instance = this.newEntity();
        String idWebColumn = instance.getIdWebColumn();
        String whereClause = "Status<>? OR " + idWebColumn + " IS NULL OR " + idWebColumn + " <= 0";
        String[] arguments = new String[]{"S"};
        return this.queryList(whereClause, null, null, arguments);
    }

    public ArrayList listByVehicle(int idVehicle) {
        TabelaDTO instance = this.newEntity();
        String idWebColumn = instance.getIdWebColumn();
        // Parentheses are needed because AND binds tighter than OR. Without them IdVeiculo would
        // restrict only the last condition, and unsynced rows of other vehicles would be returned.
        String whereClause = "( Status<>? OR " + idWebColumn + " IS NULL OR " + idWebColumn + " <= 0 ) AND IdVeiculo=?";

        return this.queryList(whereClause, null, null, new String[]{
                "S",
                String.valueOf(idVehicle)
        });
    }


    // Retorna o ID da tabela com base no ID da tabela web informado
    public int findIdByKey(int idWeb) {

        Context context = (Context)this.storage;
        // 0 is returned both when no row has this web id and after a logged SQLException.
        int localId = 0;

        try {
            // Executa a instrução SQL
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);

            TabelaDTO base = this.newEntity();

            String table = this.getTableName();
            String[] columns = new String[]{ base.getColumnNames()[0] };
            String whereClause = base.getIdWebColumn() + "=?";

            String[] arguments = { String.valueOf(idWeb) };
            String limit = "1";

            Cursor cursor = db.query(table, columns, whereClause, arguments, null, null, null, limit);
            if (cursor.getCount() > 0) {
                // Obtém os dados do cursor
                cursor.moveToFirst();

                // Atribui a coluna correspondente
                localId = cursor.getInt(cursor.getColumnIndex(base.getColumnNames()[0]));
                // Fecha
                cursor.close();
            } else {
                // Fecha
                cursor.close();
            }
        } catch (SQLException e) {
            AppUtils.logError(context, "E000295", e);
        }

        return localId;
    }

    // Retorna o ID da tabela web com base no ID da tabela informado
    public int findIdByField(int fieldId) {

        Context context = (Context)this.storage;
        // The reverse of findIdByKey: reads the web id column of the row whose first column equals
        // fieldId; 0 when absent or on error.
        int webId = 0;

        try {
            // Executa a instrução SQL
            SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);

            TabelaDTO base = this.newEntity();
            int idxPrimaryKey = 0;
            String table = this.getTableName();
            String[] columns = new String[]{ base.getIdWebColumn() };
            String whereClause = base.getColumnNames()[idxPrimaryKey] + "=?";

            String[] arguments = { String.valueOf(fieldId) };

            Cursor cursor = db.query(table, columns, whereClause, arguments, null, null, null, "1");
            if (cursor.getCount() > 0) {
                // Obtém os dados do cursor
                cursor.moveToFirst();

                // Atribui a coluna correspondente
                webId = cursor.getInt(cursor.getColumnIndex(base.getIdWebColumn()));
                // Fecha
                cursor.close();
            } else {
                // Fecha
                cursor.close();
            }
        } catch (SQLException e) {
            AppUtils.logError(context, "E000247", e);
        }

        return webId;
    }

    /**
     * A negative minCapacity means size plus the extra overflowed int, so it is rejected.
     * Otherwise growth is 1.5 times plus 1, e.g. 4 to 7. When that is still short, the next power
     * of two at or above minCapacity is used, e.g. old 2 and min 10 give 2+1+1=4, which is below
     * 10, then highestOneBit(9)=8 shifted to 16. A result that overflows to negative is clamped to
     * Integer.MAX_VALUE.
     */
    public static int computeCapacity(int oldCapacity, int minCapacity) {
        int newCapacity;

        if (minCapacity < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        } else if (minCapacity <= oldCapacity) {
            newCapacity = oldCapacity;
        } else {
            newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) {
                // Subtracting 1 keeps an exact power of two: min 8 gives highestOneBit(7)=4
                // shifted to 8, not 16.
                int tmp = minCapacity - 1;
                newCapacity = Integer.highestOneBit(tmp) << 1;
            }

            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
        }

        return newCapacity;
    }
}
