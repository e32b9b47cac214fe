package app.screens;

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

}
