/*
 * Holds two objects, an int and a kind code as a one-argument function. Kind 0 passes a
 * RecomposeScopeImpl, the int, a MutableObjectIntMap and the argument as a Composition to
 * RecomposeScopeImpl.a. Any other kind passes a String, the int, ContentValues and the argument as
 * a SupportSQLiteDatabase to AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g.
 */
package androidx.compose.runtime;

import android.content.ContentValues;

import androidx.collection.MutableObjectIntMap;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.functions.Function1;

public final class v_2 implements Function1 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object A;
    public final int y;
    public final Object B;

    /**
     * The int comes first but is stored in y, while first and second go to A and B. Both branches
     * of invoke() place y between A and B.
     */
    public v_2(int index, int kind, Object first, Object second) {
        this.x = kind;
        this.A = first;
        this.y = index;
        this.B = second;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.x) {
            case 0:
                RecomposeScopeImpl recomposeScopeImpl = (RecomposeScopeImpl) this.A;
                MutableObjectIntMap mutableObjectIntMap = (MutableObjectIntMap) this.B;
                Composition composition = (Composition) value;
                return RecomposeScopeImpl.a(recomposeScopeImpl, this.y, mutableObjectIntMap, composition);
            default:
                String str = (String) this.A;
                ContentValues contentValues = (ContentValues) this.B;
                SupportSQLiteDatabase supportSQLiteDatabase = (SupportSQLiteDatabase) value;
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(str, this.y, contentValues, supportSQLiteDatabase);
        }
    }
}
