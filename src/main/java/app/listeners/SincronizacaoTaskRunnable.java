package app.listeners;

import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;

import com.google.android.gms.internal.ads.j3_2;

/**
 * Mode 0 finishes the sync activity and any other mode refreshes its data. target.b_2 must hold a
 * SincronizacaoActivity or the cast fails.
 */
public final class SincronizacaoTaskRunnable implements Runnable {
    public final int mode;
    public final j3_2 target;

    public SincronizacaoTaskRunnable(final j3_2 target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ((SincronizacaoActivity) this.target.b_2).finish();
                return;
            }
            default: {
                ((SincronizacaoActivity) this.target.b_2).refreshData();
                return;
            }
        }
    }
}
