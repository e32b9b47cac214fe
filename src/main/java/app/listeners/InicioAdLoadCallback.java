/*
 * Stores each loaded interstitial ad in the home activity's adManager2 field, where
 * InicioDelayedTask later checks for it and shows it to users without the pro plan.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.InicioActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InicioAdLoadCallback extends InterstitialAdLoadCallback {
    public final InicioActivity inicio;

    public InicioAdLoadCallback(InicioActivity inicio) {
        this.inicio = inicio;
    }
    @Override
    public final void onAdLoaded(InterstitialAd object) {
        InterstitialAd interstitialAd = (InterstitialAd)object;
        InicioActivity inicioActivity = this.inicio;
        inicioActivity.adManager2 = interstitialAd;
    }
}
