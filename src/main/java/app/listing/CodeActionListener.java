/*
 * Click handler for a transfer row's code. Action 0 copies the transfer code to the clipboard and
 * confirms with a toast; any other action shares it as plain text through a chooser. Both paths
 * read the code from the holder's current transfer and the context from the holder's owning
 * adapter, so the holder's transfer must be set before a click.
 */
package app.listing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import br.com.ixdavel.ctncar.R;

public final class CodeActionListener implements View.OnClickListener {
    public final int action;
    public final TransferHolder item;

    public CodeActionListener(TransferHolder transferHolder, int i) {
        this.action = i;
        this.item = transferHolder;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TransferHolder transferHolder = this.item;
                String str = transferHolder.transfer.codigo;
                TransferenciaAdapter transferenciaAdapter = transferHolder.owner;
                ClipboardManager clipboardManager = (ClipboardManager) transferenciaAdapter.context.getSystemService("clipboard");
                Context context = transferenciaAdapter.context;
                clipboardManager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.codigo_copiado), str));
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, R.string.codigo_copiado, 1).show();
                break;
            default:
                TransferHolder transferHolder2 = this.item;
                TransferenciaAdapter transferenciaAdapter2 = transferHolder2.owner;
                String string = transferenciaAdapter2.context.getString(R.string.codigo_transferencia);
                String str2 = transferHolder2.transfer.codigo;
                Context context2 = transferenciaAdapter2.context;
                // Example: with label L and code C, the text is the app prefix followed by "L: C",
                // then a blank line, then the localized completion instructions.
                String strX = "Motorlog App: " + string + ": " + str2 + "\r\n\r\n"
                        + context2.getString(R.string.compartilhar_concluir_transferencia);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Motorlog App - " + context2.getString(R.string.transferencia));
                intent.putExtra("android.intent.extra.TEXT", strX);
                // Wrapping the intent in a chooser shows the app picker every time instead of
                // using a remembered default sender.
                context2.startActivity(Intent.createChooser(intent, context2.getString(R.string.transferencia)));
                break;
        }
    }
}
