package app.listeners;

import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;

/**
 * Mode 0 finishes the sync activity and any other mode refreshes its data. target.activity must hold a
 * SincronizacaoActivity or the cast fails.
 */
public final class SincronizacaoTaskRunnable implements Runnable {
    public final int mode;
    public final SyncProgressReceiver target;

    public SincronizacaoTaskRunnable(final SyncProgressReceiver target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ((SincronizacaoActivity) this.target.activity).finish();
                return;
            }
            default: {
                ((SincronizacaoActivity) this.target.activity).refreshData();
                return;
            }
        }
    }
}
