/*
 * Restores an app backup file off the UI thread. onPreExecute shows a loader, doInBackground picks
 * an importer from the backup's type and gives it the file's absolute path, and onPostExecute
 * dismisses the loader and reports the outcome. The session user is read before the import and
 * written back only after a successful import. On success the screen shows a message and returns
 * to the initial screen; on failure it refreshes and shows an error. As with any AsyncTask, an
 * instance can be executed only once.
 */
package app.listeners;

import android.app.Activity;
import android.os.AsyncTask;

import app.dialogs.LoaderDialogHelper;
import importer.CtnCarImporter;
import importer.CsvImporter;
import importer.CsvImporter2;
import importer.EntityImporter;
import importer.FillupsImporter;
import importer.LegacyDatabaseMigrator;
import importer.RecordImporter;
import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.db.AppBackupDTO;
import br.com.ixdavel.ctncar.db.UsuarioDTO;

import java.io.File;

public final class BackupRestoreTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Receives the result handling (snackbar, refresh, restore button); the separate context field
     * is what the importers and the loader dialog are built with.
     */
    public final RestaurarBackupActivity activity;

    public final Activity context;
    public final LoaderDialogHelper progress;

    public final AppBackupDTO backup;
    public final File file;

    public BackupRestoreTask(RestaurarBackupActivity activity, BaseActivity context, AppBackupDTO backup, File file) {
        this.activity = activity;
        this.context = context;
        this.progress = new LoaderDialogHelper(context);
        this.backup = backup;
        this.file = file;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progress.showLoader();
    }
    
    @Override
    public final Boolean doInBackground(Void... arg0) {
        // The user is loaded before any importer runs so the same user can be stored again at the
        // end, after the import has finished.
        UsuarioDTO usuario = SessionManager.loadUsuario(this.context, true);
        boolean result = false;

        // A type with no case here returns false at once, skipping the token store; onPostExecute
        // then takes the error branch.
        switch(this.backup.type) {
            case 2: {
                CtnCarImporter importer = new CtnCarImporter(this.context);
                importer.dateFormat = "yyyy-MM-dd HH:mm:ss";


                // For the file-based importers a false setCsvFile skips open(), so result stays
                // false and the restore is reported as failed.
                if (importer.setCsvFile(file.getAbsolutePath())) {
                    result = importer.open();
                }
                break;
            }
            case 3: {
                CsvImporter importer = new CsvImporter(this.context);
                importer.dateTimePattern = "dd/MM/yyyy HH:mm";


                if (importer.setCsvFile(file.getAbsolutePath())) {
                    result = importer.open();
                }
                break;
            }
            case 4: {
                LegacyDatabaseMigrator importer = new LegacyDatabaseMigrator(this.context);
                result = importer.migrateDatabaseFile(file.getAbsolutePath());
                break;
            }
            case 8: {
                FillupsImporter importer = new FillupsImporter(this.context);

                if (importer.setCsvFile(file.getAbsolutePath())) {
                    result = importer.open();
                }
                break;
            }
            // Types 5 and 9 share the same importer and path handling.
            case 5:
            case 9: {
                RecordImporter importer = new RecordImporter(this.context);

                if (importer.setCsvFile(file.getAbsolutePath())) {
                    result = importer.open();
                }
                break;
            }
            case 10: {
                EntityImporter importer = new EntityImporter(this.context);

                if (importer.setCsvFile(file.getAbsolutePath())) {
                    result = importer.open();
                }
                break;
            }
            case 7: {
                CsvImporter2 importer = new CsvImporter2(this.context);
                importer.vehicleId = 0;
                importer.tank1Type = 100;
                importer.tank2Type = 0;
                importer.dateFormat = "yyyy-MM-dd";
                importer.distUnit = "Odo (Km)";


                if (importer.setCsvFile(file.getAbsolutePath())) {
                    result = importer.open();
                }
                break;
            }
            default:
                return Boolean.FALSE;
        }

        // The token is stored only after a successful import; a failed import leaves the session
        // as it was.
        if(result) {
            SessionManager.storeLoginToken(this.context, usuario.toWsModel());
        }

        return result;
    }

    @Override
    public final void onPostExecute(Boolean resultado) {
        progress.dismissLoader();

        // Unboxing is safe because doInBackground returns either a boxed boolean or Boolean.FALSE,
        // never null.
        if(resultado) {
            this.activity.showLongSnackbar(R.string.msg_backup_restaurado);
            AppUtils.goToInitialScreen(this.activity.activity);
        } else {
            // The screen data is reloaded before the error snackbar, which is anchored to the
            // restore button.
            this.activity.refreshData();
            AppUtils.showErrorSnackbarRes(this.activity.activity, this.activity.restaurarButton, R.string.erro_restaurar_backup);
        }
    }
}
