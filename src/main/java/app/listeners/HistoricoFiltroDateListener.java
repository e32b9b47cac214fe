/*
 * Receives the result of the history filter's date dialogs and the dialog's unlock notifications.
 * onDateSelected writes the picked date into the activity's filtro, as the start date for index 0
 * and as the end date otherwise, and then redraws the filter fields. The dialogShown flag on the
 * activity links the two dialog callbacks: onFeatureUnlocked sets it, and showUnlockMessage shows
 * its snackbar only once the flag is set.
 */
package app.listeners;

import android.content.Context;

import app.callbacks.DateCallback;
import app.callbacks.DialogCallback;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.HistoricoFiltroActivity;
import br.com.ixdavel.ctncar.utils.FormButton;

import java.util.Date;

public final class HistoricoFiltroDateListener implements DateCallback, DialogCallback
{
    public final int i;
    public final HistoricoFiltroActivity filtroActivity;

    public HistoricoFiltroDateListener(HistoricoFiltroActivity activity, int i)
    {
        this.i = i;
        this.filtroActivity = activity;
    }

    @Override
    public void onFeatureUnlocked()
    {
        // The flag is only ever set here, never cleared, so every later showUnlockMessage call
        // shows the message.
        filtroActivity.dialogShown = true;
    }

    @Override
    public void showUnlockMessage()
    {
        HistoricoFiltroActivity activity = filtroActivity;
        // Without a prior onFeatureUnlocked, nothing is shown. The success snackbar is anchored to
        // the period button.
        if (activity.dialogShown)
        {
            Context context = activity.activity;
            FormButton button = activity.periodoButton;
            AppUtils.showSnackbar(context, context.getString(R.string.funcionalidade_desbloqueada), button, R.string.ok, R.color.sucesso, null, -1);
        }
    }

    @Override
    public void onDateSelected(Date date)
    {
        // Matches the indexes chosen by HistoricoFiltroClickListener: 0 sets dataInicial, and any
        // other value sets dataFinal.
        switch (i)
        {
            case 0:
                HistoricoFiltroActivity activity = filtroActivity;
                activity.filtro.dataInicial = date;
                activity.updateFilterFields();
                break;
            default:
                activity = filtroActivity;
                activity.filtro.dataFinal = date;
                activity.updateFilterFields();
        }
    }
}
