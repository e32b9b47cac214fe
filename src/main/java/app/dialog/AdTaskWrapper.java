package app.dialog;

import android.app.Activity;

import app.dialogs.ConfirmationDialog;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;

import java.util.List;

import lembretes.LembretesWidgetFactory;

/**
 * Popup shown on the start screen when it was opened from a reminder (notification or widget):
 * the reminder's expense or service type and when it is due. The constructor shows it; a reminder
 * that no longer exists for the vehicle shows nothing.
 */
public final class AdTaskWrapper {

    public AdTaskWrapper(Activity activity, int vehicleId, int reminderId) {
        try {
            // listByVehicle2 fills in the due date and odometer of repeating reminders.
            List lembretes = new LembreteDAO(activity).listByVehicle2(vehicleId);
            if (lembretes == null) {
                return;
            }
            for (Object item : lembretes) {
                LembreteDTO lembrete = (LembreteDTO) item;
                if (lembrete.id == reminderId) {
                    LembretesWidgetFactory texts = new LembretesWidgetFactory(activity, 0);
                    ConfirmationDialog dialog = new ConfirmationDialog(activity, 9);
                    dialog.titleRes = R.string.lembrete;
                    dialog.message = texts.getTitulo(lembrete) + "\n" + texts.getPrevisao(lembrete);
                    dialog.positiveRes = R.string.ok;
                    dialog.show();
                    return;
                }
            }
        } catch (Exception e) {
            AppUtils.logError(activity, "E000401", e);
        }
    }
}
