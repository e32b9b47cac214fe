package app.screens;

import br.com.ixdavel.ctncar.db.PlaceItem;
import com.google.android.gms.maps.model.Marker;
import android.widget.TextView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import br.com.ixdavel.ctncar.R;

import com.google.android.gms.maps.GoogleMap;

public final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final LocationsMapFragment locationsMapFragment;
    public final View markerView;

    /**
     * The marker view is inflated once, when the adapter is built. It has no parent, so the XML
     * root's layout params are ignored.
     */
    public MapInfoWindowAdapter(LocationsMapFragment localizacoesMapFragment, Context context) {
        this.locationsMapFragment = localizacoesMapFragment;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.markerView = inflater.inflate(R.layout.local_window_marker, null);
    }

    /**
     * Null keeps the map's default window frame; the contents come from getInfoContents.
     */
    @Override
    public final View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * The marker title holds the index of its place in locationsMapFragment.locais, so the window
     * shows that place's name and address.
     */
    @Override
    public final View getInfoContents(Marker marker) {
        PlaceItem place = locationsMapFragment.locais.get(Integer.parseInt(marker.getTitle()));
        ((TextView) markerView.findViewById(R.id.TV_Nome)).setText(place.name);
        ((TextView) markerView.findViewById(R.id.tv_endereco)).setText(place.address);
        return markerView;
    }

}
