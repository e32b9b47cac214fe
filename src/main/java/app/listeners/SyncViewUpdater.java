/*
 * Runnable for the sync screen, with the constructor's int choosing the action: mode 0 hides the
 * progress layout, and any other value sets the app logo on logoImage.
 */
package app.listeners;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;

public final class SyncViewUpdater implements Runnable {
    public final int mode;
    public final SincronizacaoActivity activity;

    public SyncViewUpdater(SincronizacaoActivity sincronizacaoActivity, int i) {
        this.mode = i;
        this.activity = sincronizacaoActivity;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                SincronizacaoActivity sincronizacaoActivity = this.activity;
                // 8 is View.GONE, so the hidden layout also stops taking space.
                sincronizacaoActivity.progressLayout.setVisibility(8);
                return;
            default:
                this.activity.logoImage.setImageResource(R.drawable.ic_logo);
                return;
        }
    }
}
