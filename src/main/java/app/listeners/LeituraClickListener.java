package app.listeners;

import android.view.View;

import app.callbacks.DateCallback;
import app.tasks.TaskRequestQueue;
import app.util2.AlertDialogBuilder;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.activity.CadastroLeituraActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.LeituraDTO;

import java.util.Date;

/**
 * Clicks of the reading form. Mode 0 opens the date picker and mode 1 the time picker on the
 * reading's date; the picked value comes back through onDateSelected. Mode 4 opens the driver
 * search, which needs the PRO version.
 */
public final class LeituraClickListener implements View.OnClickListener, DateCallback {
    public final CadastroLeituraActivity activity;
    public final int mode;

    public LeituraClickListener(CadastroLeituraActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
            case 1: {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity,
                        ((LeituraDTO) activity.registro).data, mode == 0 ? 3 : 4);
                builder.callback = this;
                builder.show();
                return;
            }
            default:
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    activity.trackEvent(activity.screenName, "Motorista", "Click");
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, activity.colaboradorDao.listLabels());
                } else {
                    new TaskRequestQueue(activity.activity).showProVersionDialog(activity.screenName);
                }
        }
    }

    @Override
    public void onDateSelected(Date date) {
        ((LeituraDTO) activity.registro).data = date;
        activity.updateDateFields();
    }
}
