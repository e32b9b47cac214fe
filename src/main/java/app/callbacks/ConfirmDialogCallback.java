package app.callbacks;

/**
 * Answer of an AbstractDialog: onConfirmed for the positive button, onCancelled for the negative
 * one.
 */
public interface ConfirmDialogCallback {
    void onConfirmed();

    void onCancelled();
}
