/*
 * Handles clicks on the checklist form. The kind value given at construction picks one of three
 * actions. Kinds 0 and 1 hide the keyboard and open a themed date dialog seeded from the record's
 * date, and pass a ChecklistDateListener to receive the pick. Any other kind opens the driver
 * search, or the pro-version offer when the pro check fails.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.tasks.TaskRequestQueue;
import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.ChecklistDTO;

public final class ChecklistClickListener implements View.OnClickListener
{
    /**
     * Picks the branch in onClick. 0 and 1 open date dialogs, and every other value falls to the
     * driver search.
     */
    public final int kind;
    public final CadastroChecklistActivity checklistActivity;

    public ChecklistClickListener(CadastroChecklistActivity activity, int i)
    {
        kind=i;
        checklistActivity=activity;
    }

    @Override
    public final void onClick(View view)
    {
        CadastroChecklistActivity activity=checklistActivity;
        switch (kind)
        {
            case 0:
                try
                {
                    // Closes the soft keyboard, through the odometer field's window token, before
                    // the picker appears.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.odometroInput.getWindowToken(), 0);
                    // The picker starts from the record's current date. A failed cast to
                    // ChecklistDTO, or any failure while the dialog is built or shown, lands in
                    // the catch, which logs it under this branch's own error code.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((ChecklistDTO) activity.registro).data, 3);
                    builder.theme = R.style.dialog_theme_checklist;
                    // Index 1 here and 2 in the next branch tell ChecklistDateListener which of
                    // the two picks it is receiving.
                    builder.callback = new ChecklistDateListener(activity, 1);
                    builder.show();
                }
                catch (Exception e)
                {
                    AppUtils.logError(activity.activity, "E000351", e);
                }
                break;
            case 1:
                try
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.odometroInput.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((ChecklistDTO) activity.registro).data, 4);
                    builder.theme = R.style.dialog_theme_checklist;
                    builder.callback = new ChecklistDateListener(activity, 2);
                    builder.show();
                }
                catch (Exception e)
                {
                    AppUtils.logError(activity.activity, "E000352", e);
                }
                break;
            default:
                // When the pro check fails, no search opens and the pro-version dialog is shown
                // for this screen instead. When it passes, the click is tracked and the search
                // receives the driver labels.
                if (TaskRequestQueue.isProAvailable(activity.activity))
                {
                    activity.trackEvent(activity.screenName, "Motorista", "Click");
                    SearchActivity.startSelect(activity.activity, SearchType.SEARCH_MOTORISTA, activity.colaboradorDao.listLabels());
                }
                else
                {
                    TaskRequestQueue q=new TaskRequestQueue(activity.activity);
                    q.showProVersionDialog(activity.screenName);
                }
                break;
        }
    }
}
