package app.storage;

import java.util.ArrayList;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AppBackupDTO;

/**
 * The kinds of backup files that RestaurarBackupActivity can restore. The type of each entry
 * selects the importer in BackupRestoreTask; the list is fixed, not stored in a table.
 */
public final class AppBackupDao {

    public final int kind;

    public AppBackupDao(int kind) {
        this.kind = kind;
    }

    public ArrayList<AppBackupDTO> listAll() {
        return getBackups();
    }

    /**
     * One entry per importer of BackupRestoreTask (types 2, 3, 4, 5, 7, 8, 9 and 10). The CSV
     * importers accept only paths containing ".csv"; the type 4 file is a SQLite database, so it
     * has no fixed extension.
     */
    public static ArrayList<AppBackupDTO> getBackups() {
        ArrayList<AppBackupDTO> backups = new ArrayList<>();
        backups.add(new AppBackupDTO(1, 2, "Backup CSV", R.drawable.ic_form_android, "backup.csv", ".csv"));
        backups.add(new AppBackupDTO(2, 3, "CSV (dd/MM/yyyy HH:mm)", R.drawable.ic_form_android, "export.csv", ".csv"));
        backups.add(new AppBackupDTO(3, 4, "SQLite", R.drawable.ic_form_android, "backup.db", ""));
        backups.add(new AppBackupDTO(4, 5, "CSV (records)", R.drawable.ic_form_android, "records.csv", ".csv"));
        backups.add(new AppBackupDTO(5, 7, "CSV (yyyy-MM-dd)", R.drawable.ic_form_android, "vehicle.csv", ".csv"));
        backups.add(new AppBackupDTO(6, 8, "CSV (fillups)", R.drawable.ic_form_android, "fillups.csv", ".csv"));
        backups.add(new AppBackupDTO(7, 9, "CSV (records, 2)", R.drawable.ic_form_android, "records.csv", ".csv"));
        backups.add(new AppBackupDTO(8, 10, "CSV (entities)", R.drawable.ic_form_android, "entities.csv", ".csv"));
        return backups;
    }
}
