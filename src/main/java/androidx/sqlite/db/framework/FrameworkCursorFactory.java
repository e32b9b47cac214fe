/*
 * CursorFactory that SQLiteDatabase calls to build the Cursor for each query. kind selects which
 * FrameworkSQLiteDatabase helper builds it and how payload is cast.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {

    public final int kind;
    public final Object payload;

    /**
     * Arguments run payload first and kind second. Kind 0 needs a SupportSQLiteQuery payload and
     * any other kind a QueryInvoker, or newCursor fails its cast.
     */
    public FrameworkCursorFactory(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        switch (this.kind) {
            case 0:
                return FrameworkSQLiteDatabase.h((SupportSQLiteQuery) this.payload, database, driver, editTable, query);
            default:
                return FrameworkSQLiteDatabase.g((QueryInvoker) this.payload, database, driver, editTable, query);
        }
    }
}
