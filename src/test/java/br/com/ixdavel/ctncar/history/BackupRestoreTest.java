package br.com.ixdavel.ctncar.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.export.CsvExporter;
import app.listeners.CsvExportTask;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.Search;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** CSV export of a vehicle, then its restore through backup profile type 2 on emptied tables. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    static final String[] TABLES = {"TbAbastecimento", "TbDespesa", "TbDespesaTipoDespesa", "TbReceita", "TbVeiculo"};

    static long count(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void exportedCsvComesBackThroughRestoreProfileType2() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int vehicle = HistoryTest.saveRecords(RuntimeEnvironment.getApplication());
        RestaurarBackupActivity screen = Robolectric.buildActivity(RestaurarBackupActivity.class).setup().get();

        CsvExporter exporter = new CsvExporter(screen, vehicle, new FiltroHistoricoDTO());
        exporter.exportName = screen.getString(R.string.app_name);
        new CsvExportTask(exporter, 1).execute(new Void[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exporter.outputFile.exists());

        SQLiteDatabase db = DatabaseManager.getWritableDatabase(screen);
        for (String table : TABLES) db.delete(table, null, null);

        Search profile = new Search(2, "Backup CSV");
        profile.id = 1;
        screen.onActivityResult(99, Activity.RESULT_OK, new Intent()
                .putExtra("search_tipo", SearchType.SEARCH_APP_BACKUP).putExtra("search_item", profile));
        screen.selectedFile = exporter.outputFile;
        screen.refreshData();
        screen.restaurarButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, count(db, "TbVeiculo"));
        assertEquals(2, count(db, "TbAbastecimento"));
        assertEquals(1, count(db, "TbDespesa"));
        assertEquals(1, count(db, "TbReceita"));
    }
}
