/*
 * Links the address screen's map to place selection, device location and a token-gated station
 * search. onPlaceSelected and onLocationChanged move the map camera to zoom 18. saveToken runs
 * once a token is available and queries stations near the activity's latLng. clearToken hides the
 * progress indicator and reports a missing connection.
 */
package app.listeners;

import android.location.Location;

import app.api.EmpresaService;
import app.api.TokenStore;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import app.callbacks.LocationCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import app.util.NetworkUtils;

import app.util3.AppUtils;

public final class EnderecoCallback implements LocationCallback, TokenStore {
    public final EnderecoActivity activity;

    public EnderecoCallback(final EnderecoActivity activity) {
        this.activity = activity;
    }

    public void onPlaceSelected(final WsEmpresaPlace wsEmpresaPlace) {
        final EnderecoActivity obj = this.activity;
        obj.trackEvent(obj.screenName, "Item Lista", "Selecionado");
        // Only places flagged ehEmpresa act; any other selection is tracked but leaves the screen
        // as it is.
        if (wsEmpresaPlace.ehEmpresa) {
            final LatLng latLng = wsEmpresaPlace.empresa.getLatLng();
            // The camera move needs a ready map, but finishWithCompany runs whether or not the map
            // exists.
            if (obj.map != null) {
                obj.appBar.setExpanded(true, true);
                obj.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
            }
            EnderecoActivity.finishWithCompany(obj, wsEmpresaPlace.empresa);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        final EnderecoActivity obj = this.activity;
        if (obj.map == null) {
            return;
        }
        obj.appBar.setExpanded(true, true);
        obj.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
    }

    @Override
    public void saveToken(final WsToken wsToken) {
        final EnderecoActivity obj = this.activity;
        final EmpresaService empresaService = (EmpresaService) NetworkUtils.getApiClient(obj.activity).create(EmpresaService.class);
        final LatLng latLng = obj.latLng;
        // The Call is kept in the activity's dragCallback field, and its result goes to
        // ActivityCallbacks in mode 15.
        obj.dragCallback = empresaService.listStationsNear(latLng.latitude, latLng.longitude, wsToken.token);
        obj.dragCallback.enqueue(new ActivityCallbacks(this, 15));
    }

    @Override
    public void clearToken() {
        final EnderecoActivity obj = this.activity;
        obj.hideProgress();
        // The snackbar appears only when the network is down; otherwise the progress is simply
        // hidden.
        if (!AppUtils.isNetworkAvailable(obj.activity)) {
            AppUtils.showNoInternetSnackbar(obj.activity, obj.recyclerView);
        }
    }
}
