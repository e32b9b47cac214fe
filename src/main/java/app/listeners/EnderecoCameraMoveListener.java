/*
 * Shows the address screen's progress as soon as the map camera starts moving, whatever the reason
 * code; EnderecoCameraIdleListener hides it again once the camera is idle, unless a lookup
 * follows.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;

import com.google.android.gms.maps.GoogleMap;

public final class EnderecoCameraMoveListener implements GoogleMap.OnCameraMoveStartedListener {
    public final EnderecoActivity activity;

    public EnderecoCameraMoveListener(EnderecoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        activity.showProgress2();
    }
}
