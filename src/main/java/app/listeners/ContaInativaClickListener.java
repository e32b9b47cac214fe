/*
 * Click handler shared by two buttons on the inactive-account screen, chosen by mode: mode 0
 * starts a subscription purchase through the activity's dialog, and any other mode opens the app's
 * store page with a VIEW intent.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.ixdavel.ctncar.activity.ContaInativaActivity;

public final class ContaInativaClickListener implements View.OnClickListener {
    public final int mode;
    public final ContaInativaActivity activity;

    public ContaInativaClickListener(ContaInativaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ContaInativaActivity act = this.activity;
                String productId = "assinatura_anual_05";
                act.dialog.startSkuPurchase(productId);
                break;
            }
            default : {
                ContaInativaActivity act = this.activity;
                String url = "https://play.google.com/store/apps/details?id=br.com.ixdavel.ctncar";
                // The catch takes any exception from starting the intent, not only a missing
                // handler, so a failed click ends silently.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    act.startActivity(intent);
                } catch (Exception exceptionn) {
                    // ignored when no app can open the store link
                }
            }
        }
    }
}
