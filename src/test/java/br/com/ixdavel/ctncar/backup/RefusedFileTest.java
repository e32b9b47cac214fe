package br.com.ixdavel.ctncar.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The only header check among the importers is SQLite's own, in LegacyDatabaseMigrator (type 4):
 * a file that is not an old database, or lacks its tables, is refused before anything is written.
 */
@RunWith(RobolectricTestRunner.class)
public class RefusedFileTest {
    Context ctx = RuntimeEnvironment.getApplication();
    RestoreTest restore = new RestoreTest();

    @Test
    public void type4RefusesAFileWithABadHeaderAndImportsNothing() throws Exception {
        int vehicles = new VeiculoDao(ctx).listAll().size();
        File csv = restore.write("backup.db", "##Vehicles\nName,Brand\nCarro,Fiat\n");
        assertFalse(restore.restore(4, csv));

        File other = new File(ctx.getCacheDir(), "other.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(other, null);
        db.execSQL("CREATE TABLE vehicle (_id INTEGER, tag TEXT)");
        db.execSQL("INSERT INTO vehicle VALUES (1, 'ABC1234')");
        db.close();
        assertFalse(restore.restore(4, other));

        assertEquals(vehicles, new VeiculoDao(ctx).listAll().size());
        assertEquals(0, new AbastecimentoDAO(ctx).listAll().size());
    }
}
