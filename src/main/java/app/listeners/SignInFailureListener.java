/*
 * Hides the sign-in activity's progress on a failed Google API client connection.
 * GoogleLoginActivity registers it through addOnConnectionFailedListener.
 */
package app.listeners;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SignInFailureListener implements GoogleApiClient.OnConnectionFailedListener {
    public final GoogleLoginActivity activity;

    public SignInFailureListener(final GoogleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        this.activity.dismissProgress();
    }
}
