/*
 * Connects location updates and token delivery to the fuel station price screen. onLocationChanged
 * stores the user's position and moves the map to it. saveToken then uses that stored position and
 * the token to request nearby prices asynchronously. clearToken handles the no-token path by
 * stopping the progress indicator. removeMatchingFilters drops from the selected-filter list every
 * entry equal to a given filter.
 */
package app.listeners;

import android.location.Location;

import app.api.EmpresaService;
import app.api.TokenStore;
import app.callbacks.LocationCallback;
import app.listing.SelectedFilterAdapter;
import app.util.NetworkUtils;
import app.util3.AppUtils;
import app.util3.Settings;

import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

public final class PostosPrecosListener implements LocationCallback, TokenStore
{
    public final PostosPrecosActivity activity;

    public PostosPrecosListener(PostosPrecosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        activity.userLocation = userLatLng;

        // Zoom level 14 centers the map closely on the user.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(userLatLng, 14.0F);
        activity.map.animateCamera(cameraUpdate);
    }

    @Override
    public void saveToken(WsToken token)
    {
        EmpresaService empresaService = (EmpresaService) NetworkUtils.getApiClient(activity.activity).create(EmpresaService.class);
        // The price query uses userLocation together with the received token.
        LatLng searchLatLng = activity.userLocation;
        // Relies on onLocationChanged having stored userLocation first. The pending call is kept
        // in dataHolder, and its response arrives through ActivityCallbacks with code 28 rather
        // than returning here.
        activity.dataHolder = empresaService.listPricesNear(searchLatLng.latitude, searchLatLng.longitude, token.token);
        activity.dataHolder.enqueue(new ActivityCallbacks(this, 28));
    }

    @Override
    public void clearToken()
    {
        activity.hideProgress();
        // The no-internet snackbar appears only when the network is unavailable. The progress
        // indicator is hidden in either case.
        if (!AppUtils.isNetworkAvailable(activity.activity))
        {
            AppUtils.showNoInternetSnackbar(activity.activity, activity.rootLayout);
        }
    }

    public void removeMatchingFilters(Settings filter)
    {
        SelectedFilterAdapter adapter = activity.filterAdapter;

        for (int i = 0; i < adapter.items.size(); i++)
        {
            Settings item = (Settings) adapter.items.get(i);

            // An entry matches only when type, id and count are all equal, and every match is
            // removed, not just the first.
            if (item.type == filter.type && item.id == filter.id && item.count == filter.count)
            {
                adapter.removeItem(i, false);
                // Stepping back lets the entry that moved into slot i be checked too. For example,
                // with [A, B, C, D] where B and C match, removing B at i=1 moves C to 1, and the
                // decrement and loop increment test index 1 again.
                i--;
            }
        }
    }
}
