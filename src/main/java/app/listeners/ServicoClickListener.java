/*
 * Handles clicks on the service form. Indexes 0 and 1 hide the keyboard and open a themed date
 * dialog seeded from the service record's date, with a ServicoDateListener that receives the pick.
 * Any other index opens the place search without a pro check.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.ServicoDTO;

public final class ServicoClickListener implements View.OnClickListener
{
    /**
     * Picks the branch: 0 and 1 open dialogs in modes 3 and 4, and all other values open the place
     * search.
     */
    public final int i;
    public final CadastroServicoActivity servicoActivity;

    public ServicoClickListener(CadastroServicoActivity activity, int i)
    {
        this.i = i;
        this.servicoActivity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (i)
        {
            case 0:
                CadastroServicoActivity activity = servicoActivity;
                try
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed through the odometer field's window token before the
                    // picker appears.
                    imm.hideSoftInputFromWindow(activity.odometro.getWindowToken(), 0);
                    // A failed cast to ServicoDTO, or an error while the dialog is built or shown,
                    // is caught and logged under the branch's error code, so the click never
                    // throws.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((ServicoDTO) activity.registro).data, 3);
                    builder.theme = R.style.dialog_theme_servico;
                    // The index passed here, 0 or 1, selects the branch in ServicoDateListener.
                    builder.callback = new ServicoDateListener(activity, 0);
                    builder.show();
                }
                catch (Exception e)
                {
                    AppUtils.logError(activity.activity, "E000302", e);
                }
                break;
            case 1:
                activity = servicoActivity;
                try
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.odometro.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, ((ServicoDTO) activity.registro).data, 4);
                    builder.theme = R.style.dialog_theme_servico;
                    builder.callback = new ServicoDateListener(activity, 1);
                    builder.show();
                }
                catch (Exception e)
                {
                    AppUtils.logError(activity.activity, "E000303", e);
                }
                break;
            default:
                // The place search opens directly with the place labels. It is tracked, but
                // nothing gates it.
                activity = servicoActivity;
                activity.trackEvent(activity.screenName, "Local", "Click");
                SearchActivity.startSelect(activity.activity, SearchType.SEARCH_LOCAL, activity.localDAO.listLabels());
        }
    }
}
