/*
 * Receives the Status of a geofence addition (type 0) or removal (type 1). onResult casts the
 * result to Status in either branch and takes no further action.
 */
package app.util3;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class StatusResultCallback implements ResultCallback {
    public final int i;
    public StatusResultCallback( int type ) { i = type; }
    @Override
    public void onResult(Result result){ if( i == 0 ){ Status s = (Status) result; } else { Status s = (Status) result; } }
}
