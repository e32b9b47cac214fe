/*
 * Handles taps on a file attachment button, and action chooses between opening or attaching a file
 * and removing it. Action 0 needs attaching to be allowed and storage permission to pass. For an
 * empty slot it offers camera or file pick through ChoiceClickListener. It opens a file that is
 * already local, or starts a download after a login check when only a remote name is known. Any
 * other action clears the attachment and deletes its local files.
 */
package app.ui.widget;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ArquivoDTO;
import br.com.ixdavel.ctncar.utils.FormFileButton;

import java.io.File;

import app.screens.MultiListener;

import app.sync2.SessionManager;

import app.util3.AppUtils;

public final class FileButtonClickListener implements View.OnClickListener {

    public final int action;
    public final FormFileButton callback;

    public FileButtonClickListener(FormFileButton formFileButton, int i) {
        this.action = i;
        this.callback = formFileButton;
    }

    @Override
    public final void onClick(View v) {
        FormFileButton callbackTarget;
        FormFileButton formFileButton;
        switch (this.action) {
            case 0:
                callbackTarget = this.callback;
                if (FormFileButton.canAttach(callbackTarget) && AppUtils.checkStoragePermission(callbackTarget.activity, true, false)) {
                    ArquivoDTO arquivoDTO = callbackTarget.arquivo;
                    // An id of 0 with no local file marks an empty slot.
                    if (arquivoDTO.id == 0 && arquivoDTO.getFile() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(callbackTarget.getContext());
                        formFileButton = callbackTarget;
                        // Action 1 sends the picked row to ChoiceClickListener's file branch,
                        // where row 0 is the camera and row 1 the file picker, matching the order
                        // of these two strings.
                        builder.setItems(new String[]{callbackTarget.activity.getString(R.string.camera), callbackTarget.activity.getString(R.string.arquivos)}, new ChoiceClickListener(formFileButton, 1));
                        builder.setTitle(R.string.selecione_uma_opcao);
                        builder.create().show();
                    } else {
                        formFileButton = callbackTarget;
                        File file = formFileButton.arquivo.getFile();
                        // The file is opened when present, and also when there is neither a file
                        // nor a name, so openFile may receive null.
                        if (file != null || TextUtils.isEmpty(formFileButton.arquivo.nome)) {
                            formFileButton.openFile(file);
                        } else if (!AppUtils.isNetworkAvailable(formFileButton.activity)) {
                            AppUtils.showNoInternetSnackbar(formFileButton.activity, formFileButton.clickArea);
                        } else {
                            try {
                                // With its listener removed, the click area ignores further taps
                                // until something sets a listener again, while progress is shown
                                // from 0%.
                                formFileButton.clickArea.setOnClickListener(null);
                                formFileButton.deleteButton.setVisibility(8);
                                formFileButton.percentText.setText("0%");
                                formFileButton.percentText.setVisibility(0);
                                formFileButton.progressBar.setVisibility(0);
                                SessionManager.checkLogin(formFileButton.activity, new MultiListener(formFileButton, 17));
                            } catch (Exception e) {
                                formFileButton.showDownloadError();
                                return;
                            }
                        }
                    }
                }
                break;
            default:
                formFileButton = this.callback;
                if (AppUtils.checkStoragePermission(formFileButton.activity, true, false)) {
                    ArquivoDTO arquivoDTO2 = formFileButton.arquivo;
                    int i = arquivoDTO2.id;
                    // Only a file with a positive id is replaced by a fresh ArquivoDTO; its type
                    // is carried over and the old id moves into status2.
                    if (i > 0) {
                        int i2 = arquivoDTO2.idTipoArquivo;
                        formFileButton.arquivo = new ArquivoDTO(formFileButton.activity);
                        ArquivoDTO arquivoDTO3 = formFileButton.arquivo;
                        arquivoDTO3.idTipoArquivo = i2;
                        arquivoDTO3.status2 = i;
                    }
                    // Local files are deleted in both cases, then the view is redrawn for the new
                    // state.
                    formFileButton.arquivo.deleteFiles();
                    formFileButton.updateView();
                    break;
                }
                break;
        }
    }
}
