/*
 * Listens for map taps on the fuel prices screen. onMapClick has an empty body, so a tap has no
 * effect beyond reaching this object.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class PostosPrecosMapClickListener implements GoogleMap.OnMapClickListener {

    public final PostosPrecosActivity postosActivity;

    public PostosPrecosMapClickListener(PostosPrecosActivity postosActivity) {
        this.postosActivity = postosActivity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
