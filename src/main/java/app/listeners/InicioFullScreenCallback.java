package app.listeners;

import br.com.ixdavel.ctncar.activity.InicioActivity;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Events of the interstitial shown on the start screen. An interstitial can be shown only once, so
 * the stored one is dropped once it is on screen.
 */
public final class InicioFullScreenCallback extends FullScreenContentCallback {
    public final InicioActivity activity;

    public InicioFullScreenCallback(InicioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        this.activity.adManager2 = null;
    }
}
