/*
 * Shows an info snackbar, anchored on the clicked view, that explains why a consumption figure is
 * unavailable. Type 0 uses the msg_media_zero text, and any other type uses the
 * proximo_abastecimento_nao_registrado text.
 */
package app.listing;

import android.content.Context;
import android.view.View;

import br.com.ixdavel.ctncar.R;

import app.util3.AppUtils;

public final class ToastClickListener implements View.OnClickListener
{
    public final int type;
    public final VolumeViewHolder owner;
    public ToastClickListener (VolumeViewHolder holder, int type)
    {
        this.type = type;
        owner = holder;
    }

    @Override public void onClick (View v)
    {
        switch (type)
        {
            case 0:
                Context mediaZeroContext = owner.adapter.activity;
                // The message is resolved from the owning adapter's activity at click time, not at
                // construction.
                AppUtils.showInfoSnackbar(mediaZeroContext, mediaZeroContext.getString(R.string.msg_media_zero), v);
                break;
            default:
                Context nextRefuelContext = owner.adapter.activity;
                AppUtils.showInfoSnackbar(nextRefuelContext, nextRefuelContext.getString(R.string.proximo_abastecimento_nao_registrado), v);
                break;
        }
    }
}
