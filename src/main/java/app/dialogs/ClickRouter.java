/*
 * Click listener that sends a tap to one of two actions on an AbstractDialog, chosen by the action
 * code given at construction: 0 cancels the dialog, and any other value dismisses it and then
 * notifies its alert callback and its dismiss listener.
 */
package app.dialogs;

import android.view.View;

import app.callbacks.ConfirmDialogCallback;
import app.ui.AlertCallback;

public final class ClickRouter implements View.OnClickListener {
    public final AbstractDialog target;
    public final int action;
    public ClickRouter(AbstractDialog target, int action) {
        this.action = action;
        this.target = target;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                AbstractDialog target = this.target;
                target.cancel();
                return;
            default:
                target = this.target;
                // Dismissal runs before either listener is notified.
                target.dismissDialog();
                AlertCallback handler = target.callback;
                // Both notifications are optional; a null field is skipped without error.
                if (handler != null) {
                    handler.scheduleAlterarTema();
                }
                final ConfirmDialogCallback dismissListener = target.dismissListener;
                if (dismissListener != null) {
                    dismissListener.onCancelled();
                }
                return;
        }
    }
}
