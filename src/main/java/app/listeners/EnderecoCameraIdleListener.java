/*
 * When the map stops moving, takes the camera's center as the selected position and starts a
 * lookup for it. A pending dragCallback is cancelled first. With a network and the FezLogin
 * preference set, SessionManager.checkLogin is given an EnderecoCallback to continue the request.
 * Otherwise the progress shown when movement started is hidden again.
 */
package app.listeners;

import android.os.RemoteException;

import br.com.ixdavel.ctncar.activity.EnderecoActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.sync2.SessionManager;
import app.util3.AppUtils;

public final class EnderecoCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    public final EnderecoActivity activity;

    public EnderecoCameraIdleListener(EnderecoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCameraIdle() {
        GoogleMap map = activity.map;
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            // The camera target is stored whether or not a lookup follows.
            activity.latLng = position.target;

            if (activity.latLng != null) {
                if (activity.dragCallback != null) activity.dragCallback.cancel();

                if (AppUtils.isNetworkAvailable(activity.activity)) {
                    activity.showProgress2();
                    // Without the FezLogin preference, no lookup is made and the progress shown
                    // above is hidden at once.
                    if (AppUtils.getPrefBoolean(activity.activity, "FezLogin")) {

                        SessionManager.checkLogin(activity.activity, new EnderecoCallback(activity));
                    } else {
                        activity.hideProgress();
                    }
                } else {
                    activity.hideProgress();
                    AppUtils.showNoInternetSnackbar(activity.activity, activity.recyclerView);
                }
            }
        }
    }
}
