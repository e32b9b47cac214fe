/*
 * Hides the sign-in activity's progress when the Google API client reports a failed connection.
 * GoogleLoginActivity passes it to enableAutoManage.
 */
package app.listeners;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SignInConnectionListener implements GoogleApiClient.OnConnectionFailedListener {
    public final GoogleLoginActivity activity;

    public SignInConnectionListener(final GoogleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        this.activity.dismissProgress();
    }
}
