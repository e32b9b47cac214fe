package app.listeners;

import app.callbacks.SaveCallback;
import app.util3.AppUtils;

/**
 * Runs after a form has inserted a new record, then hands over to the form's DeleteRecordListener,
 * which closes the screen with the result.
 *
 * mode 29 (simple vehicle form) - the form turned sync off before saving; it is turned back on
 * and started here.
 * any other mode (5 checklist, 26 fill-up, 27 route, 28 revenue) - records the after-save action,
 * as the expense and service forms do on their first save.
 */
public final class PostSaveCallback implements SaveCallback {
    public final int mode;
    public final CadastroVeiculoBaseActivity activity;
    public final DeleteRecordListener callback;

    public PostSaveCallback(int mode, CadastroVeiculoBaseActivity activity, DeleteRecordListener callback) {
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSaved() {
        switch (mode) {
            case 29:
                activity.veiculoDao.syncEnabled = true;
                activity.veiculoDao.startSync();
                callback.onSaved();
                return;
            default:
                AppUtils.saveAcaoAposCadastro(activity.activity, true);
                callback.onSaved();
        }
    }
}
