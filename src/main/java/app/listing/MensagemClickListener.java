/*
 * Click handler that shows an informational snackbar through the owning holder's adapter context,
 * choosing the message by tipo.
 */
package app.listing;

import android.content.Context;
import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;

public final class MensagemClickListener implements View.OnClickListener {

    public MensagemClickListener(AbastecimentoViewHolder owner, int type) {
        this.tipo = type;
        this.owner = owner;
    }

    public final int tipo;
    public final AbastecimentoViewHolder owner;

    @Override
    public void onClick(View view) {
        // tipo 0 shows the msg_media_zero message. Every other value falls to default, which shows
        // proximo_abastecimento_nao_registrado.
        switch(this.tipo) {
            default:
                Context ctx = this.owner.adapter.context;
                String msg = ctx.getString(R.string.proximo_abastecimento_nao_registrado);
                AppUtils.showInfoSnackbar(ctx, msg, view);
                return;
            case 0:
                Context context = this.owner.adapter.context;
                String mensagem = context.getString(R.string.msg_media_zero);
                AppUtils.showInfoSnackbar(context, mensagem, view);
        }
    }
}
