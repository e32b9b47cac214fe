/*
 * Click handler for the backup restore screen, chosen by mode: mode 0 lists the known backup apps
 * in a search screen, mode 1 checks the chosen app and file and asks for confirmation, and any
 * other mode closes the screen.
 */
package app.listeners;

import android.view.View;

import app.dialogs.ConfirmationDialog;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.AppBackupDTO;
import br.com.ixdavel.ctncar.db.Search;

import java.util.ArrayList;

public final class RestoreBackupClickListener implements View.OnClickListener {
    public final int mode;
    public final RestaurarBackupActivity activity;

    public RestoreBackupClickListener(RestaurarBackupActivity act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        int id;
        switch (this.mode) {
            case 0: {
                RestaurarBackupActivity act = this.activity;
                act.trackEvent(act.screenName, "App", "Click");

                BaseActivity activity = act.activity;
                ArrayList<AppBackupDTO> list = act.backupDao.listAll();

                ArrayList<Search> searchList = new ArrayList<>();
                // Each stored backup entry becomes a Search item built from its type and name,
                // with the id copied over.
                for (AppBackupDTO dto : list) {
                    Search s = new Search(dto.type, dto.name);
                    s.id = dto.id;
                    searchList.add(s);
                }
                SearchActivity.startWithoutNovo(activity, app.util3.SearchType.SEARCH_APP_BACKUP, searchList);
                break;
            }
            case 1: {
                RestaurarBackupActivity act = this.activity;
                // If the storage permission check returns false, the click stops here without
                // tracking.
                if(!AppUtils.checkStoragePermission(act.activity, true, false)) {
                    return;
                }

                act.trackEvent(act.screenName, "Button", "Restaurar Backup");

                // The checks run in order (app, then file, then file name), and only the first
                // failure is shown, on its own field.
                if(act.selectedBackup == null) {
                    id = R.string.selecione_aplicativo;
                    act.showFieldErrorRes(id, R.id.fb_aplicativo);
                } else if(act.selectedFile == null) {
                    id = R.string.selecione_backup;
                    act.showFieldErrorRes(id, R.id.fb_backup);
                } else if(!act.selectedFile.getName().toLowerCase().contains(act.selectedBackup.extension)) {
                    id = R.string.formato_invalido_arquivo;
                    act.showFieldWarning(id, R.id.fb_backup);
                } else {
                    act.trackEvent(act.screenName, "Restaurar Backup", "Exibiu");

                    ConfirmationDialog dialog = new ConfirmationDialog(act.activity, 13);
                    dialog.titleRes = R.string.backup;
                    dialog.messageRes = R.string.msg_restaurar_backup;
                    // The confirmation outcome goes to MultiCallback with mode 0.
                    dialog.dismissListener = new MultiCallback(act, 0);
                    dialog.show();
                }
                break;
            }
            default: {
                RestaurarBackupActivity act = this.activity;
                act.trackEvent(act.screenName, "Button", "Cancelar");

                act.finish();
                break;
            }
        }
    }
}
