/*
 * Handles three clicks on the address screen by mode. Mode 0 acts as back navigation and mode 1
 * opens place search. Any other mode takes the map's current camera target and starts
 * FetchAddressService to turn it into an address. The service is handed the activity's
 * addressReceiver, so the result comes back through that receiver rather than through this
 * listener.
 */
package app.listeners;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.ws.services.FetchAddressService;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class EnderecoClickListener implements View.OnClickListener {
    public final int mode;
    public final EnderecoActivity activity;

    public EnderecoClickListener(final EnderecoActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final EnderecoActivity activity = this.activity;
                // Back is ignored while searchEnabled is true.
                if (!activity.searchEnabled) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1: {
                final EnderecoActivity obj = this.activity;
                obj.trackEvent(obj.screenName, "Busca Por Nome", "Click");
                obj.openPlaceSearch();
                return;
            }
            default: {
                final EnderecoActivity activity2 = this.activity;
                activity2.trackEvent(activity2.screenName, "Selecione Este Local", "Click");
                final GoogleMap map = activity2.map;
                // With no map yet, the click does nothing and no progress is shown.
                if (map != null) {
                    CameraPosition position;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        position = map.getCameraPosition();
                    }
                    catch (RemoteException e) {
                        // The checked RemoteException is rethrown as the unchecked
                        // RuntimeRemoteException.
                        throw new RuntimeRemoteException(e);
                    }
                    final LatLng target = position.target;
                    // Progress is shown before the service starts. The receiver travels under the
                    // BUSCA_ENDERECO_RECEIVER key and the target LatLng under
                    // BUSCA_ENDERECO_LAT_LNG, so these keys must match what FetchAddressService
                    // reads.
                    activity2.showProgress2();
                    final Intent intent = new Intent(activity2, FetchAddressService.class);
                    intent.putExtra("BUSCA_ENDERECO_RECEIVER", activity2.addressReceiver);
                    intent.putExtra("BUSCA_ENDERECO_LAT_LNG", target);
                    activity2.startService(intent);
                }
                return;
            }
        }
    }
}
