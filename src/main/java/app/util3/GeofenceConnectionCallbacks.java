/*
 * Registers gas-station geofences once the Google API client of a GeofenceStarter connects.
 * onConnected first clears the geofences tied to the starter's PendingIntent. Then, if gas-station
 * notifications are enabled in the configuration, it adds one circular geofence per station with
 * stored coordinates. It reads and fills the starter's client and pendingIntent, so one
 * PendingIntent for LocalGeofenceService serves both the removal and the additions. Suspension of
 * the connection is ignored.
 */
package app.util3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.notificacao.LocalGeofenceService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

public final class GeofenceConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final GeofenceStarter starter;

    public GeofenceConnectionCallbacks( GeofenceStarter gs ) {
        this.starter = gs;
    }

    @SuppressLint( "MissingPermission" )
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Context ctx = starter.context;
        // Removal runs only when fine location is granted and a client exists. Its result goes to
        // StatusResultCallback type 1, and the additions below are issued without waiting for that
        // result.
        if( ContextCompat.checkSelfPermission( ctx, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED && starter.client != null ) {
            // PendingIntent do serviço de geofence, criado uma única vez
            if( starter.pendingIntent == null )
                starter.pendingIntent = PendingIntent.getService( ctx, 0, new Intent( ctx, LocalGeofenceService.class ), PendingIntent.FLAG_MUTABLE );
            LocationServices.GeofencingApi.removeGeofences( starter.client, starter.pendingIntent ).setResultCallback( new StatusResultCallback( 1 ) );
        }

        if( TabelaDao.getConfiguracao( ctx ).gasStationNotification ) {
            PostoCombustivelDAO dao = new PostoCombustivelDAO( ctx );
            // The query drops rows with null or zero latitude or longitude, so a station with
            // either coordinate at exactly 0 is never fenced.
            ArrayList<PostoCombustivelDTO> postos = dao.queryList( "latitude IS NOT NULL AND latitude <> 0 AND longitude IS NOT NULL AND longitude <> 0 ", null, null, null );
            int tamanho = postos.size();

            if( tamanho > 0 ) {
                ArrayList<Geofence> lista = new ArrayList<>();
                for ( PostoCombustivelDTO posto : postos ) {
                    // Each fence has a 100 m radius, no expiry and a 60,000 ms loitering delay
                    // before a dwell transition. It reports enter, exit and dwell, and the
                    // station's idUnico is its request id.
                    Geofence build = new Geofence.Builder().setRequestId( posto.idUnico )
                            .setCircularRegion( posto.latitude, posto.longitude, 100.0f )
                            .setExpirationDuration( Geofence.NEVER_EXPIRE )
                            .setLoiteringDelay( 60000 )
                            .setTransitionTypes( Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL )
                            .build();

                    // Uma requisição por posto
                    GeofencingRequest geofencingRequest = new GeofencingRequest.Builder().setInitialTrigger( GeofencingRequest.INITIAL_TRIGGER_DWELL ).addGeofence( build ).build();
                    // Permission is checked again for each station; when it is missing, that
                    // station is skipped without notice. Each addition reports to
                    // StatusResultCallback type 0.
                    if ( ContextCompat.checkSelfPermission( ctx, Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                        if( starter.pendingIntent == null )
                            starter.pendingIntent = PendingIntent.getService( ctx, 0, new Intent( ctx, LocalGeofenceService.class ), PendingIntent.FLAG_MUTABLE );
                        LocationServices.GeofencingApi.addGeofences( starter.client,
                                geofencingRequest,
                                starter.pendingIntent ).setResultCallback( new StatusResultCallback( 0 ) );
                    }
                }
            }
        }
    }
    @Override
    public void onConnectionSuspended(int i) {}
}
