/*
 * Four-argument Kotlin function that casts its untyped arguments to the cursor-factory parameters
 * and passes them, with the held SupportSQLiteQuery, to FrameworkSQLiteDatabase.m, returning its
 * result. FrameworkCursorFactory carries an instance as payload for any kind other than 0.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.jvm.functions.Function4;

public final class QueryInvoker implements Function4 {

    public final SupportSQLiteQuery query;

    public QueryInvoker(SupportSQLiteQuery query) {
        this.query = query;
    }

    @Override
    public final Object invoke(Object rawDatabase, Object rawDriver, Object rawEditTable, Object rawQuery) {
        SQLiteDatabase database = (SQLiteDatabase) rawDatabase;
        SQLiteCursorDriver driver = (SQLiteCursorDriver) rawDriver;
        String editTable = (String) rawEditTable;
        SQLiteQuery sqliteQuery = (SQLiteQuery) rawQuery;
        return FrameworkSQLiteDatabase.m(this.query, database, driver, editTable, sqliteQuery);
    }
}
