/*
 * Exercises the fuel-price map screen. openMap starts PostosPrecosActivity with inline tasks and
 * location permission. The station helper builds web-service DTOs with one price per fuel id, and
 * these are fed straight into ActivityCallbacks instead of coming over the network. The first test
 * checks markers, the fuel filter, and the station screen reached from a marker. The second checks
 * the coordinates in the request built after a camera move, and that tapping markers leaves only
 * one station selected. StationSuggestionTest reuses the station helper.
 */
package br.com.ixdavel.ctncar.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import app.listeners.ActivityCallbacks;
import app.listeners.PostosPrecosMarkerClickListener;
import app.ui.widget.UiUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import retrofit2.Response;

/** Prices map: stations with prices from the web service become markers; another fuel redraws them. */
@RunWith(RobolectricTestRunner.class)
public class PricesMapTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * prices[i] becomes fuel id i + 1; for example station(2, -23.1, 5.59, 0) gives fuel 1 at 5.59
     * and fuel 2 at 0. Longitude is always -46.0 and the name is "Posto " plus the id.
     */
    static WsEmpresaDTO station(int id, double lat, double... prices) {
        WsEmpresaDTO e = new WsEmpresaDTO();
        e.idEmpresa = id;
        e.nome = "Posto " + id;
        e.latitude = lat;
        e.longitude = -46.0;
        e.combustiveisPrecos = new ArrayList<>();
        for (int fuel = 1; fuel <= prices.length; fuel++) {
            WsCombustivelPrecoDTO p = new WsCombustivelPrecoDTO();
            p.idEmpresa = id;
            p.idCombustivel = fuel;
            p.preco = prices[fuel - 1];
            e.combustiveisPrecos.add(p);
        }
        return e;
    }

    /** The prices map, opened with location granted and background tasks run at once. */
    static PostosPrecosActivity openMap() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PostosPrecosActivity map = Robolectric.buildActivity(PostosPrecosActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void twoStationsWithPricesGiveTwoMarkersAndAnotherFuelRedrawsThem() {
        PostosPrecosActivity map = openMap();
        WsEmpresaDTO first = station(1, -23.0, 5.49, 3.99);
        // A price of 0 for fuel 2 is why the label shows "---" once fuel 2 is chosen in the
        // filter.
        WsEmpresaDTO second = station(2, -23.1, 5.59, 0);
        List<WsEmpresaDTO> answer = Arrays.asList(first, second);
        // The list arrives as a successful Retrofit response with no call object, built on the
        // map's filter listener.
        new ActivityCallbacks(map.filterItemListener, 28).onResponse(null, Response.success(answer));

        assertEquals(2, map.map.getMarkers().size());
        assertEquals(-23.1, map.map.getMarkers().get(1).getPosition().latitude, 1e-9);
        // The expected text is the second station's fuel 1 price, which was drawn last and so is
        // the text left in the cached view.
        assertEquals(second.getPrecoFormatado(ctx, 1), UiUtils.cachedTextView.getText().toString());

        shadowOf(map).clickMenuItem(R.id.action_filtro);
        shadowOf(Looper.getMainLooper()).idle();
        int exactly = View.MeasureSpec.EXACTLY;
        // A RecyclerView creates view holders only during layout, and nothing lays it out here, so
        // it is measured and laid out at 800 by 1600 by hand; without this the holder lookup below
        // returns null.
        map.selectFilterRecycler.measure(View.MeasureSpec.makeMeasureSpec(800, exactly), View.MeasureSpec.makeMeasureSpec(1600, exactly));
        map.selectFilterRecycler.layout(0, 0, 800, 1600);
        // Clicking the row at position 1 changes the fuel; afterwards the filter count is 2, both
        // markers remain, and the second station's label falls back to "---".
        View row = map.selectFilterRecycler.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.ll_fundo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, map.filter.count);
        assertEquals(2, map.map.getMarkers().size());
        assertEquals("---", UiUtils.cachedTextView.getText().toString());

        // Tapping a marker and its name opens the station screen with that station's prices.
        new PostosPrecosMarkerClickListener(map).onMarkerClick(map.map.getMarkers().get(0));
        // After the marker tap, this click on ll_mais starts the station screen, whose intent is
        // read as the next started activity.
        map.findViewById(R.id.ll_mais).performClick();
        PostoCombustivelActivity screen = Robolectric.buildActivity(PostoCombustivelActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        assertEquals("Posto 1", screen.nomeText.getText().toString());
        // Two items, one per price of the first station, which has 5.49 and 3.99.
        assertEquals(2, screen.adapter.getItemCount());
    }

    @Test
    public void pricesAreAskedAroundWhereTheCameraStopsAndOnlyTheLastTappedStationIsSelected() {
        PostosPrecosActivity map = openMap();
        // The camera target is set to -23.5, -46.5 before the token is saved, because the request
        // built next takes its position from there.
        map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-23.5, -46.5), 14f));
        WsToken token = new WsToken();
        token.token = "t1";
        // Saving the token causes a request to be built in dataHolder; its last path segment must
        // be the camera latitude and longitude joined by a comma.
        map.filterItemListener.saveToken(token);
        List<String> path = map.dataHolder.request().url().pathSegments();
        assertEquals("-23.5,-46.5", path.get(path.size() - 1));

        WsEmpresaDTO first = station(1, -23.49, 5.49);
        WsEmpresaDTO second = station(2, -23.51, 5.59);
        // This time the response is delivered with dataHolder as the call.
        new ActivityCallbacks(map.filterItemListener, 28).onResponse(map.dataHolder, Response.success(Arrays.asList(first, second)));
        assertEquals(2, map.map.getMarkers().size());

        PostosPrecosMarkerClickListener tap = new PostosPrecosMarkerClickListener(map);
        // Tapping the second marker and then the first must leave only the first station selected.
        tap.onMarkerClick(map.map.getMarkers().get(1));
        tap.onMarkerClick(map.map.getMarkers().get(0));
        assertTrue(first.selecionada);
        assertFalse(second.selecionada);
        // The second station's icon, drawn last, is dimmed.
        assertEquals(0.3f, UiUtils.cachedImageView.getAlpha(), 1e-6);
    }
}
