/*
 * Exports a vehicle's saved records to a CSV file and checks the file's folder, section markers
 * and quoted rows. The records come from HistoryTest.saveRecords. The exporter runs through its
 * task with AsyncTask work inline, then the main looper is idled. After that the output file named
 * by the exporter is read back.
 */
package br.com.ixdavel.ctncar.history;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.export.CsvExporter;
import app.listeners.CsvExportTask;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** CSV export of a vehicle's records through CsvExporter and its export task. */
@RunWith(RobolectricTestRunner.class)
public class CsvExportTest {

    @Test
    public void csvExportWritesTheFillupsAndRevenueSectionBySection() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int vehicle = HistoryTest.saveRecords(RuntimeEnvironment.getApplication());
        // The restore-backup screen is only a host activity that supplies the Context and strings
        // the exporter needs.
        RestaurarBackupActivity screen = Robolectric.buildActivity(RestaurarBackupActivity.class).setup().get();

        CsvExporter exporter = new CsvExporter(screen, vehicle, new FiltroHistoricoDTO());
        exporter.exportName = screen.getString(R.string.app_name);
        new CsvExportTask(exporter, 1).execute(new Void[0]);
        // Runs whatever the task posted to the main thread before the file is read.
        shadowOf(Looper.getMainLooper()).idle();

        String csv = new String(Files.readAllBytes(exporter.outputFile.toPath()), "UTF-8");
        assertTrue(exporter.outputFile.getParentFile().getName().equals("Csv"));
        // The file opens with the refuelling section; the later checks use contains and do not fix
        // the order of the other sections.
        assertTrue(csv, csv.startsWith("##Refuelling\n"));
        assertTrue(csv, csv.contains("\"1000.0\",\"2024-01-10 09:00:00\""));
        assertTrue(csv, csv.contains("\"1300.0\",\"2024-01-20 09:00:00\""));
        assertTrue(csv, csv.contains("##Expense\n"));
        assertTrue(csv, csv.contains("\"1400.0\",\"2024-02-05 09:00:00\""));
        assertTrue(csv, csv.contains("##Income\n"));
        // An income row carries odometer, date and time, value and the revenue type's name, each
        // quoted.
        assertTrue(csv, csv.contains("\"1500.0\",\"2024-02-15 09:00:00\",\"80\",\"Frete\""));
        assertTrue(csv, csv.contains("Pedagio"));
    }
}
