/*
 * Handles the two buttons of the update prompt, logging each click as an analytics event. Type 0
 * postpones the update and continues to login or the start screen. Any other type opens the store
 * page through a market link and closes this screen.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.AtualizarActivity;

public final class AtualizarClickListener implements View.OnClickListener {

    public final int type;
    public final AtualizarActivity activity;

    public AtualizarClickListener(AtualizarActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.trackEvent(activity.screenName, "Button", "Depois");
                AppUtils.goToLoginOrStart(activity.activity);
                return;
            default:
                activity.trackEvent(activity.screenName, "Button", "Atualizar");
                try {
                    // If no app handles the market link, startActivity throws; the screen stays
                    // open and the error is logged.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=YOUR_APP_ID"));
                    activity.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    AppUtils.logError(activity.activity, "", e);
                }
                return;
        }
    }
}
