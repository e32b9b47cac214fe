// Stand-in for the Google Maps SDK's SupportMapFragment (play-services-maps, not served here): a
// fragment showing an empty view whose GoogleMap stand-in is handed to the callbacks once the
// fragment is created.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean ready;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ready = true;
        // Callbacks run on the main thread after the view exists, as with the real map.
        view.post(() -> {
            for (OnMapReadyCallback callback : new ArrayList<>(pending)) callback.onMapReady(map);
            pending.clear();
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready && getView() != null) {
            getView().post(() -> callback.onMapReady(map));
        } else {
            pending.add(callback);
        }
    }
}
