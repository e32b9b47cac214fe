/*
 * Dialog callback for the start screen: confirming clears openedFromLogin on the activity, and
 * cancelling does nothing.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.InicioActivity;

import app.callbacks.ConfirmDialogCallback;

public final class InicioCloseListener implements ConfirmDialogCallback {
    public final InicioActivity activity;

    public InicioCloseListener(InicioActivity inicioActivity) {
        this.activity = inicioActivity;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed() {
        this.activity.openedFromLogin = false;
    }
}
