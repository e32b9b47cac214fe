/*
 * Callback for vehicle record screens that acts both as a save callback and as a delete
 * confirmation callback. onSaved finishes the screen with its result. A confirmed delete removes
 * the record through deleteWithSync and then either finishes the screen or shows an error
 * snackbar. Both answers are tracked.
 */
package app.listeners;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ConfirmDialogCallback;
import app.callbacks.SaveCallback;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;

public final class DeleteRecordListener implements SaveCallback, ConfirmDialogCallback {

    public final CadastroVeiculoBaseActivity activity;

    public DeleteRecordListener(CadastroVeiculoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaved() {
        activity.finishWithResult();
    }

    @Override
    public void onCancelled() {
        CadastroVeiculoBaseActivity act = this.activity;
        act.trackEvent(act.screenName, "Excluir Registro", "Nao");
    }

    @Override
    public void onConfirmed() {
        CadastroVeiculoBaseActivity act = this.activity;
        act.trackEvent(act.screenName, "Excluir Registro", "Sim");

        // The delete uses the record's own id.
        boolean success = act.veiculoDao.deleteWithSync(act.registro.id);
        act.trackEvent(act.screenName, "DB", "Delete");

        if (success) {
            // Resetting registroId first keeps the deleted id and search_item out of the result
            // intent, because finishWithResult adds them only when registroId is above 0.
            act.registroId = 0;
            act.finishWithResult();
        } else {
            act.trackEvent(act.screenName, "DB", "Error Delete");
            AppCompatActivity activity = act.activity;
            String message = act.getString(R.string.erro_excluir);
            // first child of the content view hosts the snackbar
            ViewGroup rootView;
            // A missing content view, a missing child or a first child that is not a ViewGroup
            // leaves rootView null, and then no message is shown.
            try {
                rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            } catch (Exception e) {
                rootView = null;
            }
            if (rootView != null) {
                AppUtils.showErrorSnackbar(activity, message, rootView);
            }
        }
    }
}
