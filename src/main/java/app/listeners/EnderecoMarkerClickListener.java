/*
 * Reacts to marker taps on the address map by reading each marker's title as an index into the
 * activity's places list. A company place expands the app bar and zooms the camera onto it when
 * the map exists. The activity then finishes with that company.
 */
package app.listeners;

import android.os.RemoteException;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class EnderecoMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public final EnderecoActivity enderecoActivity;

    public EnderecoMarkerClickListener(EnderecoActivity enderecoActivity) {
        this.enderecoActivity = enderecoActivity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        String placeIndex = marker.getTitle();
        // The title must be a decimal integer string; for example, "2" selects places.get(2).
        // Other text throws NumberFormatException, and an index past the list's range fails in
        // get.
        int i = Integer.valueOf(placeIndex);
        EnderecoActivity enderecoActivity = this.enderecoActivity;
        WsEmpresaPlace wsEmpresaPlace = (WsEmpresaPlace) enderecoActivity.places.get(i);

        if (wsEmpresaPlace.ehEmpresa) {
            LatLng latLng = wsEmpresaPlace.empresa.getLatLng();
            if (enderecoActivity.map != null) {
                enderecoActivity.appBar.setExpanded(true, true);
                enderecoActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
            }
            // Runs even when map is null, so a company tap always finishes the activity with that
            // company.
            EnderecoActivity.finishWithCompany(enderecoActivity, wsEmpresaPlace.empresa);
        }
        // Handled company markers consume the click; others keep the map's default behaviour.
        return wsEmpresaPlace.ehEmpresa;
    }
}
