/*
 * Runs one UI step of the sync intro screen, chosen by mode. Mode 0 hides progressLayout (8 is
 * View.GONE). Any other mode sets logoImage to the ic_logo drawable.
 */
package app.listeners;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;

public final class SincronizacaoLogoRunnable implements Runnable {
    public final int mode;
    public final SincronizacaoIntroducaoActivity activity;

    public SincronizacaoLogoRunnable(final SincronizacaoIntroducaoActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.activity.progressLayout.setVisibility(8);
                return;
            }
            default: {
                this.activity.logoImage.setImageResource(R.drawable.ic_logo);
                return;
            }
        }
    }
}
