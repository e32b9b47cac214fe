/*
 * DatabaseErrorHandler that the Android SQLite layer calls when it finds a database corrupt. It
 * passes the open-helper callback, the holder of the wrapped database reference and the corrupt
 * SQLiteDatabase on to FrameworkSQLiteOpenHelper.OpenHelper.d.
 */
package androidx.sqlite.db.framework;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DbCorruptionHandler implements DatabaseErrorHandler {

    public final SupportSQLiteOpenHelper.Callback callback;
    public final FrameworkSQLiteOpenHelper.DBRefHolder dbRefHolder;

    public DbCorruptionHandler(SupportSQLiteOpenHelper.Callback callback, FrameworkSQLiteOpenHelper.DBRefHolder dbRef) {
        this.callback = callback;
        this.dbRefHolder = dbRef;
    }

    @Override
    public final void onCorruption(SQLiteDatabase db) {
        FrameworkSQLiteOpenHelper.OpenHelper.d(this.callback, this.dbRefHolder, db);
    }
}
