/*
 * Checks geofence setup and the dwell notification for fuel stations. Three stations are saved,
 * one of them at 0,0. GeofenceStarter.start first runs against the real client. A second starter
 * is then given the Connected fake, and its connection callback is fired by hand so the calls it
 * sends can be read back. Each captured call is searched by reflection for its GeofencingRequest,
 * and the first fence is parcelled into the extras Play services would deliver to
 * LocalGeofenceService. Handling that intent twice must leave one notification and a stored date
 * preference.
 */
package br.com.ixdavel.ctncar.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.util3.AppUtils;
import app.util3.GeofenceConnectionCallbacks;
import app.util3.GeofenceStarter;

import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.history.TimelineReportTest;
import br.com.ixdavel.ctncar.notificacao.LocalGeofenceService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Geofences: one fence per saved station with a position; dwelling in one notifies once. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /** Play services are absent under Robolectric: this connected client keeps the calls handed to it. */
    static class Connected extends GoogleApiClient {
        /**
         * Calls in the order execute received them; the test expects the removal first, followed
         * by one request per station.
         */
        final List<Object> calls = new ArrayList<>();
        /**
         * Records the call and returns it without running it, so no result ever comes back to the
         * caller.
         */
        @Override public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends com.google.android.gms.common.api.Result, A>> T execute(T call) { calls.add(call); return call; }
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult blockingConnect(long t, TimeUnit u) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public void dump(String p, java.io.FileDescriptor f, java.io.PrintWriter w, String[] a) { }
        @Override public void reconnect() { }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks c) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener l) { }
        @Override public void stopAutoManage(FragmentActivity a) { }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks c) { }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener l) { }
        @Override public boolean hasConnectedApi(Api<?> api) { return true; }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return true; }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return true; }
    }

    /**
     * Saves a station and returns its idUnico as read after insertLocal; the test compares these
     * values with the fence request ids.
     */
    static String station(Context ctx, String name, double lat, double lng) {
        PostoCombustivelDTO p = new PostoCombustivelDTO(ctx);
        p.nome = name; p.latitude = lat; p.longitude = lng;
        new PostoCombustivelDAO(ctx).insertLocal(p);
        return p.idUnico;
    }

    @Before
    public void runTasksInline() {
        // Borrows TimelineReportTest's setup so background tasks run inline.
        new TimelineReportTest().runTasksInline();
    }

    @Test
    public void connectedClientGetsOneFencePerStationWithAPositionAndDwellingNotifies() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Turns on the station notification setting before any fence is handled, since the test
        // ends by expecting a notification.
        TabelaDao.getConfiguracao(ctx).gasStationNotification = true;
        String first = station(ctx, "Posto A", -23.1, -46.1);
        String second = station(ctx, "Posto B", -23.2, -46.2);
        // This station's position is 0,0, and the test expects no fence for it: three stations but
        // only two requests.
        station(ctx, "Sem mapa", 0, 0);
        // Without Play services the real client fails to connect, which the app ignores.
        GeofenceStarter.start(ctx);
        shadowOf(Looper.getMainLooper()).idle();

        // This starter is built by hand so its client can be the recording fake instead of the one
        // start created.
        GeofenceStarter starter = new GeofenceStarter();
        starter.context = ctx;
        Connected client = new Connected();
        starter.client = client;
        // Firing onConnected with a null hint starts the fence requests on the fake client, which
        // records them instead of sending them.
        new GeofenceConnectionCallbacks(starter).onConnected(null);
        // the earlier fences are removed first, then one request per station
        assertEquals(3, client.calls.size());
        List<String> fenced = new ArrayList<>();
        ArrayList<byte[]> inside = new ArrayList<>();
        // subList(1, 3) skips the removal call at index 0 and takes the two station requests at
        // indices 1 and 2.
        for (Object call : client.calls.subList(1, 3)) {
            for (Field f : call.getClass().getDeclaredFields()) {
                // The call's class is internal to Play services, so the request is found by field
                // type, not by name; only the first fence of each request is read.
                if (f.getType() == GeofencingRequest.class) {
                    f.setAccessible(true);
                    Geofence fence = ((GeofencingRequest) f.get(call)).getGeofences().get(0);
                    fenced.add(fence.getRequestId());
                    // The fence is marshalled to bytes because the geofence_list extra below
                    // carries fences in that form.
                    Parcel parcel = Parcel.obtain();
                    ((Parcelable) fence).writeToParcel(parcel, 0);
                    inside.add(parcel.marshall());
                }
            }
        }
        // Request ids must be the two stations' idUnico values in insertion order, with nothing
        // for the station at 0,0.
        assertEquals(Arrays.asList(first, second), fenced);

        // what Play services send after a minute inside the first fence
        Intent dwell = new Intent().putExtra("com.google.android.location.intent.extra.transition", 4)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<>(inside.subList(0, 1)));
        // create() runs the service's onCreate, and onHandleIntent is then called directly instead
        // of through a started service.
        LocalGeofenceService service = Robolectric.buildIntentService(LocalGeofenceService.class, dwell).create().get();
        service.onHandleIntent(dwell);
        // The same dwell is handled a second time; the count below must stay at one, so a repeat
        // dwell adds no notification.
        service.onHandleIntent(dwell);
        NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // A date must be stored under this preference key once the notification has been shown.
        assertNotNull(AppUtils.getPrefDate(ctx, "ExibiuNotificacaoPostoCombustivel"));
    }
}
