/*
 * Restores a backup: the user picks which app the backup belongs to and a backup file, and
 * refreshData shows both choices together with the storage state. The app choice arrives as a
 * search result whose id is matched against the list from AppBackupDao.getBackups(). The file
 * arrives as a content Uri and is copied into the cache before being kept as a File. Mounted
 * storage and the write-storage permission together decide whether both pickers are enabled, and
 * onRequestPermissionsResult refreshes the form once permission is granted or shows a snackbar
 * otherwise. The restore and cancel actions belong to the listeners attached in setupUi.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AppBackupDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.io.File;
import java.util.Iterator;

import app.storage.AppBackupDao;

import app.listeners.BackupClickListener;
import app.listeners.RestoreBackupClickListener;

import app.util3.AppUtils;
import app.util3.SearchType;

public class RestaurarBackupActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    // Dados
    public AppBackupDTO selectedBackup = null;
    /**
     * Cached copy of the chosen backup file, not the original location; it changes only when a
     * copy succeeds, so a failed pick keeps the earlier file.
     */
    public File selectedFile = null;
    /**
     * Created in init with the argument 7; the list used to match the chosen app is read through
     * the static AppBackupDao.getBackups(), not through this instance.
     */
    public AppBackupDao backupDao;

    // Views
    public RobotoTextView msgErroText;
    public FormButton aplicativoButton;
    public FormButton backupButton;
    public RobotoTextView exemploText;
    public RobotoButton restaurarButton;

    // Listeners
    public final RestoreBackupClickListener aplicativoListener = new RestoreBackupClickListener(this, 0);
    /**
     * Two listener classes share this screen: RestoreBackupClickListener with indexes 0 to 2 for
     * the app button, restore and cancel, and BackupClickListener for the file button and, in
     * onRequestPermissionsResult, for the snackbar actions.
     */
    public final BackupClickListener backupListener = new BackupClickListener(this, 0);
    public final RestoreBackupClickListener restaurarListener = new RestoreBackupClickListener(this, 1);
    public final RestoreBackupClickListener cancelarListener = new RestoreBackupClickListener(this, 2);
    
    public RestaurarBackupActivity() {
    }

    @Override
    public final void init() {
        resultCode = R.string.backup;
        layoutId = R.layout.restaurar_backup_activity;
        screenName = "Restaurar Backup";

        backupDao = new AppBackupDao(7);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search selected = data.getParcelableExtra("search_item");

            // Aplicativo escolhido na pesquisa
            if (tipo != null && tipo.ordinal() == 15 && selected != null) {
                // Ordinal 15 is the search type that SearchActivity configures with the
                // app-selection title. The returned item is matched by id against the known
                // backups and the first match wins, so a returned id of 3 picks the first backup
                // whose id is 3. When nothing matches, found stays null and any earlier choice is
                // cleared.
                AppBackupDTO found = null;
                Iterator iterator = AppBackupDao.getBackups().iterator();

                while (iterator.hasNext()) {
                    AppBackupDTO backup = (AppBackupDTO) iterator.next();

                    if (backup.id == selected.id) {
                        found = backup;
                        break;
                    }
                }

                selectedBackup = found;
            }

            // Arquivo de backup escolhido pelo usuário
            if (requestCode == 98) {
                // Request code 98 marks the file-picker result and is checked separately from the
                // search branch above, on the same Intent. The resultCode tested here is the
                // parameter, which shadows the inherited field of the same name. The Uri's content
                // is copied into the app cache so later code can work with a plain File; a null
                // copy leaves selectedFile unchanged.
                if (resultCode == RESULT_OK) {
                    Uri path = data.getData();
                    File file = AppUtils.copyUriToCache(activity, path);

                    if (file != null) {
                        selectedFile = file;
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Request code 101 is the storage permission request, and it has three outcomes. If
        // permission is now granted, the form is refreshed so the pickers enable. If Android still
        // wants a rationale, the snackbar offers OK. Otherwise, as after a permanent denial, its
        // action leads to the settings screen.
        if (requestCode == 101) {
            if (AppUtils.checkStoragePermission(activity, false, false)) {
                refreshData();
            }
            else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    RestaurarBackupActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
                String msg = getString(R.string.permissao_storage_backup_erro);
                AppUtils.showErrorSnackbarAction(activity, msg, restaurarButton, R.string.ok, new BackupClickListener(this, 1));
            }
            else {
                String msg = getString(R.string.permissao_storage_backup_configuracoes);
                AppUtils.showErrorSnackbarAction(activity, msg, restaurarButton, R.string.configuracoes, new BackupClickListener(this, 2));
            }
        }

        // The superclass is notified for every request code, after this screen's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void setupUi() {
        msgErroText = (RobotoTextView) findViewById(R.id.TV_MsgErro);

        aplicativoButton = findViewById(R.id.fb_aplicativo);
        aplicativoButton.setOnClickListener(aplicativoListener);

        backupButton = findViewById(R.id.fb_backup);
        backupButton.setOnClickListener(backupListener);

        exemploText = findViewById(R.id.tv_exemplo);

        restaurarButton = (RobotoButton) findViewById(R.id.BTN_RestaurarBackup);
        restaurarButton.setOnClickListener(restaurarListener);

        // The cancel button is kept only as a local, since nothing after setupUi touches it again.
        RobotoButton cancelarButton = findViewById(R.id.btn_cancelar);
        cancelarButton.setOnClickListener(cancelarListener);
    }

    @Override
    public final void refreshData() {
        // Both checks are taken fresh on each call, so the form reflects storage and permission
        // exactly as they are when refreshData runs.
        boolean isExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isStoragePermissionGranted = (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED);

        // The error text follows storage availability only; a missing permission disables the
        // pickers without showing it.
        if (isExternalStorageAvailable) {
            msgErroText.setVisibility(View.GONE);
        } else {
            msgErroText.setVisibility(View.VISIBLE);
        }

        // With an app chosen, its name, icon and formatted example backup file are shown. With
        // none, the button falls back to the generic Android icon and the example is made
        // INVISIBLE, which keeps its space in the layout so the form does not shift.
        if (selectedBackup != null) {
            aplicativoButton.setValor(selectedBackup.name);
            aplicativoButton.setIcone(selectedBackup.icon);
            exemploText.setVisibility(View.VISIBLE);
            exemploText.setText(String.format(getString(R.string.exemplo_backup), selectedBackup.example));
        } else {
            aplicativoButton.setValor(null);
            aplicativoButton.setIcone(R.drawable.ic_form_android);
            exemploText.setVisibility(View.INVISIBLE);
        }

        if (selectedFile != null) {
            backupButton.setValor(selectedFile.getName());
        } else {
            backupButton.setValor(null);
        }

        // The pickers need mounted storage and the permission at the same time; losing either
        // disables both, while the restore button's state is not changed here.
        if (!isExternalStorageAvailable || !isStoragePermissionGranted) {
            aplicativoButton.setEnabled(false);
            backupButton.setEnabled(false);
        } else {
            aplicativoButton.setEnabled(true);
            backupButton.setEnabled(true);
        }
    }
}
