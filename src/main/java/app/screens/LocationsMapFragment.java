/*
 * Shows the user's saved places as markers on a Google map. initViews asks the child
 * SupportMapFragment for the map asynchronously. onMapReady stores the map, loads places from
 * OptionsProvider, adds one marker for each place whose latitude and longitude are both nonzero,
 * and positions the camera. setup requests fine location permission when it is missing; a granted
 * result enables the my-location layer and updates the user's stored location. Because
 * enableMyLocation needs googleMap, a grant that arrives before the map is ready only performs the
 * location update, and onMapReady enables the layer later.
 */
package app.screens;

import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.listeners.MultiCallback;
import app.ui.widget.UiUtils;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.PlaceItem;
import br.com.ixdavel.ctncar.db.UsuarioDAO;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class LocationsMapFragment extends BaseFragment implements OnMapReadyCallback {
    public GoogleMap googleMap;
    /**
     * Kept as a field because MapInfoWindowAdapter looks up each place by the index stored in its
     * marker title.
     */
    public ArrayList<PlaceItem> locais;

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        BitmapDescriptor bombaMarker = UiUtils.createMarkerIcon(activity, R.drawable.ic_pin_bomba);
        BitmapDescriptor localMarker = UiUtils.createMarkerIcon(activity, R.drawable.ic_pin_generico);

        // The info window adapter is installed before the list is loaded; it reads locais only
        // when a marker window opens.
        this.googleMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this, activity));

        OptionsProvider placesProvider = new OptionsProvider(activity, 0);
        locais = placesProvider.getOptions();

        LatLng firstLocation = null;
        for (int i = 0; i < locais.size(); i++) {
            PlaceItem placeItem = locais.get(i);
            // A place with latitude or longitude exactly 0 gets no marker. Its index is still
            // consumed, so marker titles stay aligned with positions in locais.
            if (placeItem.latitude != 0 && placeItem.longitude != 0) {
                LatLng latLng = new LatLng(placeItem.latitude, placeItem.longitude);

                // The first place that gets a marker becomes the fallback camera target.
                if (firstLocation == null)
                    firstLocation = latLng;

                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.position(latLng);

                // Type 1 gets the pump pin, and every other type gets the generic pin.
                if (placeItem.type == 1)
                    markerOptions.icon(bombaMarker);
                else
                    markerOptions.icon(localMarker);

                // The title holds the list index rather than a name; the info window adapter
                // parses it back with Integer.parseInt.
                markerOptions.title(String.valueOf(i));
                this.googleMap.addMarker(markerOptions);

                // Circles, 100 metres in radius, are drawn only when the dev config is on and the
                // print config is off.
                if (AppUtils.isConfigDev(activity)&& !AppUtils.isConfigPrint(activity)) {
                    // Mostra um circulo acima do local
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(latLng);
                    circleOptions.fillColor(Color.argb(50, 70, 70, 70));
                    circleOptions.strokeColor(Color.argb(100, 150, 150, 150));
                    circleOptions.radius(100);

                    // Add the circle to the map
                    this.googleMap.addCircle(circleOptions);
                }
            }
        }

        // In print config the camera goes to a fixed hard-coded coordinate at zoom 15 with the raw
        // map style, and the user's location is not used.
        if (AppUtils.isConfigPrint(activity)) {
            // Atualiza o mapa com camera local fixo
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(-23.570305, -46.691553), 15f);

            this.googleMap.moveCamera(center);

            // Aplica o estilo ao mapa
            this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style));

        }
        else {
            // Verifica permissão para acessar localização
            boolean locationPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // With permission, the camera is handled through the location request in
            // enableMyLocation. Without it, the camera centres on the first placed marker at zoom
            // 14. With no placed markers at all, the camera stays where the map starts.
            if (locationPermission) {
                enableMyLocation();
            } else if (firstLocation != null) {
                // Atualiza a camera com o primeiro local inserido no mapa
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(firstLocation, 14f);

                this.googleMap.moveCamera(center);
            }
        }
    }

    @Override
    public final void initViews() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The cast assumes the layout holds a SupportMapFragment with this id. onMapReady is
        // called back when the map is ready.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public final void setup() {
        layoutId = R.layout.meus_locais_mapa;
        screenName = "Meus Locais - Mapa";

        // Verifica se possui permissão de acessar a localização
        boolean permission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            // Request code 0 is the value onRequestPermissionsResult checks for.
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Only a single-entry result that was granted has an effect; a denial does nothing
            // further.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation();
                UsuarioDAO.atualizarLocalizacaoUsuario(activity);
            }
        }
        else {
            // Results with any other request code go to the base handler.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void enableMyLocation() {
        boolean permission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
            // googleMap stays null until onMapReady, hence this guard. onMapReady calls this
            // method again when permission is already held.
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);

                // Atualiza a camera do mapa para a localização atual do usuario
                AppUtils.requestLocation(activity, new MultiCallback(this, 29));
            }
        }
    }
}
