/*
 * Opens the "my places" host screen with two saved places, one at 0,0, and switches its ViewPager
 * to page 1. It then finds the LocationsMapFragment among the child fragments. Each marker's name
 * is read through MapInfoWindowAdapter's info contents. The markers are checked by name, not by
 * count: "Mercado" must be marked and "Sem mapa" must not.
 */
package br.com.ixdavel.ctncar.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.screens.LocationsMapFragment;
import app.screens.MapInfoWindowAdapter;
import app.screens.PlaceListFragment;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The map tab of "my places": one marker per saved place with a position, and its info window. */
@RunWith(RobolectricTestRunner.class)
public class SavedPlacesMapTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void mapTabMarksEachPlaceWithAPositionAndNamesItInTheInfoWindow() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AddressPickerTest.place(ctx, "Mercado", "pid-m", -23.2, -46.2);
        // A place at 0,0 counts as having no position, so it must get no marker.
        AddressPickerTest.place(ctx, "Sem mapa", null, 0, 0);
        // Screen code 208 is the same host screen that PlaceListsTest opens for its first tab.
        VisualizarDefaultActivity host = Robolectric.buildActivity(VisualizarDefaultActivity.class,
                new Intent(ctx, VisualizarDefaultActivity.class).putExtra("tela", 208)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PlaceListFragment places = (PlaceListFragment) host.currentFragment;
        ((ViewPager) places.requireView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Runs posted work so the fragment for page 1 exists before the child fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        LocationsMapFragment mapTab = null;
        // The loop keeps the last LocationsMapFragment it meets among the child fragments.
        for (Fragment f : places.getChildFragmentManager().getFragments()) {
            if (f instanceof LocationsMapFragment) mapTab = (LocationsMapFragment) f;
        }
        MapInfoWindowAdapter window = new MapInfoWindowAdapter(mapTab, host);
        List<String> marked = new ArrayList<>();
        for (Marker marker : mapTab.googleMap.getMarkers()) {
            // Each marker's name comes from the TV_Nome view of the info contents that the adapter
            // builds for it.
            marked.add(((TextView) window.getInfoContents(marker).findViewById(R.id.TV_Nome)).getText().toString());
        }
        assertTrue(marked.contains("Mercado"));
        assertFalse(marked.contains("Sem mapa"));
    }
}
