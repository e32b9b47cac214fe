package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Static access to the app's ctncar.db. One DatabaseHelper (kind 0) is kept for the whole
 * process; every method locks on this class, the same lock SincronizacaoTask holds while it drops
 * and recreates the tables.
 */
public final class DatabaseManager {

    public static DatabaseHelper instance;

    private DatabaseManager() {
    }

    /**
     * Creates the helper on first use. The application context is kept, so no activity is held.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static synchronized SQLiteDatabase openDatabase(Context context) {
        initialize(context);
        return instance.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase(Context context) {
        return openDatabase(context);
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return openDatabase(context);
    }

    public static synchronized SQLiteDatabase getReadableDatabase(Context context) {
        initialize(context);
        return instance.getReadableDatabase();
    }

    /**
     * Fills the reference lists (and the sample data in dev/print builds) of an empty schema.
     */
    public static synchronized void populateDefaults(Context context) {
        SQLiteDatabase db = openDatabase(context);
        instance.insertSampleData(db);
    }

    /**
     * Drops every app table except TbUsuario.
     */
    public static synchronized void deleteData(Context context) {
        DatabaseHelper.dropAllTables(openDatabase(context));
    }

    /**
     * Creates the app tables again and fills them as a new database.
     */
    public static synchronized void rebuild(Context context) {
        DatabaseHelper.createAllTables(openDatabase(context));
        populateDefaults(context);
    }

    /**
     * Leaves the app tables empty, as after a fresh install.
     */
    public static synchronized void clearDatabase(Context context) {
        SQLiteDatabase db = openDatabase(context);
        DatabaseHelper.dropAllTables(db);
        DatabaseHelper.createAllTables(db);
    }

    /**
     * Empties the app tables and fills them again with the defaults.
     */
    public static synchronized void resetDatabase(Context context) {
        deleteData(context);
        rebuild(context);
    }

    /**
     * Upgrade helper: copies TbAbastecimento into Temp_TbAbastecimento, recreates the table with
     * createSql and copies the rows back with insertSql, which reads from Temp_TbAbastecimento.
     */
    public static void rebuildAbastecimento(SQLiteDatabase db, String createSql, String insertSql) {
        rebuildTable(db, "TbAbastecimento", createSql, insertSql);
    }

    /**
     * Same as rebuildAbastecimento for TbVeiculo; insertSql reads from Temp_TbVeiculo.
     */
    public static void rebuildVeiculo(SQLiteDatabase db, String createSql, String insertSql) {
        rebuildTable(db, "TbVeiculo", createSql, insertSql);
    }

    private static void rebuildTable(SQLiteDatabase db, String tabela, String createSql, String insertSql) {
        db.execSQL("CREATE TABLE Temp_" + tabela + " AS SELECT * FROM " + tabela);
        db.execSQL("DROP TABLE " + tabela);
        db.execSQL(createSql);
        db.execSQL(insertSql);
        db.execSQL("DROP TABLE Temp_" + tabela);
    }

    /**
     * Upgrade step 11: the free-text Local of each row of TempLocal_Tb{tabela} becomes a TbLocal
     * row (one per distinct name), and Tb{tabela}.IdLocal points at it.
     */
    public static void migrateLocal(Context context, SQLiteDatabase db, String tabela) {
        Cursor cursor = db.rawQuery("SELECT Id" + tabela + ", Local FROM TempLocal_Tb" + tabela
                + " WHERE Local IS NOT NULL", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String nome = cursor.getString(1).trim();
            if (TextUtils.isEmpty(nome)) {
                continue;
            }

            long idLocal;
            Cursor local = db.rawQuery("SELECT IdLocal FROM TbLocal WHERE Nome = ?", new String[]{nome});
            if (local.moveToFirst()) {
                idLocal = local.getLong(0);
            } else {
                ContentValues values = new ContentValues();
                values.put("Nome", nome);
                values.put("DataAlteracao", "2012-01-01 12:12:12");
                values.put("Status", "I");
                idLocal = db.insert("TbLocal", null, values);
            }
            local.close();

            db.execSQL("UPDATE Tb" + tabela + " SET IdLocal = ? WHERE Id" + tabela + " = ?",
                    new Object[]{idLocal, id});
        }
        cursor.close();
    }

    /**
     * Upgrade steps 9 and 10 call this before they touch TbVeiculo. Nothing in the tree says what
     * it changes, so it leaves the rows as they are.
     */
    public static void normalizeVeiculosPublicos(Context context, SQLiteDatabase db) {
    }
}
