/*
 * Serves the fuel-entry form as its date, location and confirm-dialog callback. A chosen date is
 * stored on the record, and then the date fields are redrawn. A location fix loads the stored
 * stations that have non-zero coordinates and gives each a haversine distance in meters from the
 * fix. It then sorts them and preselects the first one when it lies under 500 m away. Confirming a
 * dialog either asks for fine location permission or clears the station field's error, depending
 * on mode.
 */
package app.listeners;

import android.content.Context;
import android.database.SQLException;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.MultiComparator;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;

import app.callbacks.ConfirmDialogCallback;
import app.callbacks.DateCallback;
import app.callbacks.LocationCallback;
import app.util2.MiscUtils;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class CadastroAbastecimentoCallback implements DateCallback, LocationCallback, ConfirmDialogCallback {
    private final CadastroAbastecimentoActivity activity;
    private final int mode;

    public CadastroAbastecimentoCallback(CadastroAbastecimentoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDateSelected(Date data) {
        // Both branches do the same work, so mode does not change how a date is handled.
        switch (mode) {
            case 0:
                ((AbastecimentoDTO) activity.registro).data = data;
                activity.updateDateFields();
                break;
            default:
                ((AbastecimentoDTO) activity.registro).data = data;
                activity.updateDateFields();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        BaseTableDao dao = activity.postoCombustivelDao;

        // The filter keeps only stations with a stored, non-zero position, so every station in the
        // loop has real coordinates to measure from.
        ArrayList<PostoCombustivelDTO> postos = dao.queryList("latitude IS NOT NULL AND latitude <> 0 AND longitude IS NOT NULL AND longitude <> 0 ", null, null, null);
        try {
            for (PostoCombustivelDTO posto : postos)
                posto.distancia = MiscUtils.haversineMeters(posto.latitude, posto.longitude, latitude, longitude);

            // The check below takes element 0 as the nearest, so this comparator's ordering
            // decides which station can be preselected.
            Collections.sort(postos, new MultiComparator(4));
        } catch (SQLException e) {
            // The error is logged under E000332 and the method carries on, so the list may have
            // only some distances set and may be unsorted.
            AppUtils.logError((Context) dao.storage, "E000332", e);
        }

        if (postos.size() > 0) {
            // check if the nearest is less than 500m
            PostoCombustivelDTO posto = postos.get(0);
            // distancia is in meters. For example, 420.0 selects the station and 500.0 does not;
            // with no match, the station field keeps its current value.
            if (posto.distancia < 500) {
                ((AbastecimentoDTO) activity.registro).idPostoCombustivel = posto.id;
                activity.fbPostoCombustivel.setValor(posto.nome);
            }
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed() {
        switch (mode) {
            // Requests ACCESS_FINE_LOCATION with request code 0, and the answer arrives in the
            // activity's permission-result callback.
            case 3:
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                break;
            // Every mode other than 3 only clears the error shown on fb_posto_combustivel.
            default:
                activity.clearError(R.id.fb_posto_combustivel);
                break;
        }
    }

    private void onLocationEnabled() {
        // noop
    }

    private void onLocationDisabled() {
        // noop
    }
}
