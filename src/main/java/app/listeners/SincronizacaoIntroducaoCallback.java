/*
 * Drives the first synchronization screen through token, Retrofit and confirm-dialog callbacks,
 * with the mode choosing the step. saveToken sends a new WsSync with the fresh token and hands the
 * reply to MultiCallback mode 2. onConfirmed runs syncFromCloud for mode 4 and syncPendingData for
 * any other mode. Each network failure, unsuccessful response and missing token ends in
 * showRetryDialog.
 */
package app.listeners;

import android.content.Intent;

import app.api.SyncService2;
import app.api.TokenStore;

import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;

import app.callbacks.ConfirmDialogCallback;

import app.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SincronizacaoIntroducaoCallback implements TokenStore, Callback, ConfirmDialogCallback {
    public final int mode;
    public final SincronizacaoIntroducaoActivity activity;

    public SincronizacaoIntroducaoCallback(final SincronizacaoIntroducaoActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void ignoreCancel() {}

    private final void ignoreDismiss() {}

    @Override
    public void onFailure(final Call apiCall, final Throwable t) {
        final SincronizacaoIntroducaoActivity activity = this.activity;
        // All branches do the same thing, so a failure looks alike to the user whichever step it
        // came from.
        switch (this.mode) {
            case 1: {
                activity.showRetryDialog();
                return;
            }
            case 2: {
                activity.showRetryDialog();
                return;
            }
            default: {
                activity.showRetryDialog();
                return;
            }
        }
    }

    @Override
    public void onCancelled() {
        // Cancelling the confirm dialog leaves the screen unchanged in every mode.
        final int mode = this.mode;
    }

    @Override
    public void saveToken(final WsToken wsToken) {
        ((SyncService2) NetworkUtils.getApiClient(this.activity.activity).create(SyncService2.class)).sync(wsToken.token, new WsSync()).enqueue(new MultiCallback(this, 2));
    }

    @Override
    public void onResponse(final Call apiCall, final Response response) {
        final SincronizacaoIntroducaoActivity activity = this.activity;
        // Modes chain the steps. The default mode starts SincronizacaoTask in mode 1, mode 1
        // finishes the sync, and mode 2 opens backup restore. An unsuccessful status stops the
        // chain and offers a retry.
        switch (this.mode) {
            case 1:
                if (response.isSuccessful()) {
                    activity.finishSync();
                } else {
                    activity.showRetryDialog();
                }
                return;
            case 2:
                if (response.isSuccessful()) {
                    // The restore screen opens on top of this one; this activity is not finished
                    // here.
                    activity.startActivity(new Intent(activity.activity, RestaurarBackupActivity.class));
                } else {
                    activity.showRetryDialog();
                }
                return;
            default:
                if (response.isSuccessful()) {
                    // The task receives this same activity, and mode 1 makes its callbacks take
                    // the finish-sync branch above.
                    new SincronizacaoTask(activity, 1).execute(new Void[0]);
                } else {
                    activity.showRetryDialog();
                }
                return;
        }
    }

    @Override
    public void clearToken() {
        // Without a token no sync request is sent, and the user is offered a retry instead.
        this.activity.showRetryDialog();
    }

    @Override
    public void onConfirmed() {
        final SincronizacaoIntroducaoActivity activity = this.activity;
        switch (this.mode) {
            case 4: {
                activity.syncFromCloud();
                return;
            }
            default: {
                activity.syncPendingData();
                return;
            }
        }
    }
}
