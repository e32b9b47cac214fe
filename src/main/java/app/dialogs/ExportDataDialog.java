/*
 * Dialog that offers to share an exported file. configure sets the export title and message plus
 * share and cancel button texts. cancel turns the file into a content URI, opens a share chooser
 * and then closes the dialog. The file field must be set before cancel runs. The URI authority is
 * the package name plus ".provider", which must match a FileProvider declared by the app, or
 * getUriForFile throws.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import br.com.ixdavel.ctncar.R;

import java.io.File;

public final class ExportDataDialog extends AbstractDialog {

    public File file;

    public ExportDataDialog(Context context) { super(context); }

    @Override
    public void cancel() {
        File file = this.file;
        Context context = this.context;
        Uri URI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        // Grants the receiving app read access to the content URI; without it the target cannot
        // open the stream.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_STREAM, URI);
        context.startActivity(Intent.createChooser(i, "Send"));
        super.cancel();
    }

    @Override
    public void bindContent() { }

    @Override
    public void configure() {
        this.titleRes     = R.string.exportar_dados_csv_excel;
        this.messageRes   = R.string.notificacao_exportar_csv;
        this.positiveRes  = R.string.btn_compartilhar;
        this.negativeRes  = R.string.btn_cancelar;
    }

}
