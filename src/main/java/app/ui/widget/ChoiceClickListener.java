/*
 * Handles a row picked in a list dialog for a form field, and action decides how the picked index
 * is used. With action 0 the field is a FormButton: the index picks one of its Search options.
 * That option's name becomes the shown value, and its id is saved as the answer through the
 * FormAnswerCallback's holder and adapter. With any other action the field is a FormFileButton.
 * Row 0 launches the camera into a new file, and any other row opens a document picker. Results
 * return to the button's activity under request code 99 or 98.
 */
package app.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.listing.FormAdapter;
import app.listing.FormQuestionViewHolder;

import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final LinearLayout callback;

    public ChoiceClickListener(LinearLayout linearLayout, int i) {
        this.action = i;
        this.callback = linearLayout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = 1;
        LinearLayout linearLayout = this.callback;
        switch (this.action) {
            case 0:
                // which is the tapped row, so options must be in the same order as the dialog
                // items; an index outside options throws.
                Search search = (Search) ((FormButton) linearLayout).options.get(which);
                ((FormButton) linearLayout).setValor(search.nome);
                // With no callback set, the value is shown but no answer is saved.
                Object obj = ((FormButton) linearLayout).callback;
                if (obj != null) {
                    FormAnswerCallback listener = (FormAnswerCallback) obj;
                    FormQuestionViewHolder formQuestionViewHolder = listener.holder;
                    FormAdapter formAdapter = formQuestionViewHolder.owner;
                    formAdapter.saveAnswer(listener.questao, String.valueOf(search.id));
                }
                return;
            default:
                FormFileButton formFileButton = (FormFileButton) linearLayout;
                if (which == 0) {
                    Context context = formFileButton.activity;
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AutoJournal");
                    // i doubles as a success flag: it drops to 0 when the folder is missing and
                    // cannot be created, which leaves the Uri null and skips the camera.
                    if (!file.exists() && !file.mkdirs()) {
                        i = 0;
                    }
                    Uri uriForFile = null;
                    if (i != 0) {
                        // The file is named from the current time to the second, so two captures
                        // within one second get the same name.
                        File file2 = new File(file.getPath() + File.separator + "AutoJournal_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                        // The authority must match a FileProvider declared for this package, or
                        // getUriForFile throws.
                        uriForFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file2);
                    }
                    // Stored on the button so the result handler can find where the photo was
                    // written; a null clears any earlier value.
                    formFileButton.cameraUri = uriForFile;
                    if (uriForFile != null) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The output extra tells the camera app to write the full image to this
                        // Uri.
                        intent.putExtra("output", formFileButton.cameraUri);
                        formFileButton.activity.startActivityForResult(intent, 99);
                        return;
                    }
                    return;
                }
                int style = FormFileButton.DEFAULT_STYLE;
                // Any row other than 0 opens the system picker for any openable content type.
                Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                intent2.setType("*/*");
                intent2.addCategory("android.intent.category.OPENABLE");
                formFileButton.activity.startActivityForResult(intent2, 98);
                return;
        }
    }
}
