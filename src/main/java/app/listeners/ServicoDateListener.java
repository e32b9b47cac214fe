/*
 * Receives a date picked in the service form's dialog. It stores the date in the service record
 * and refreshes the form's buttons.
 */
package app.listeners;

import app.callbacks.DateCallback;

import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.db.ServicoDTO;

import java.util.Date;

public final class ServicoDateListener implements DateCallback
{
    public final int i;
    public final CadastroServicoActivity servicoActivity;

    public ServicoDateListener(CadastroServicoActivity activity, int i)
    {
        this.i = i;
        this.servicoActivity = activity;
    }

    @Override
    public void onDateSelected(Date date)
    {
        // Either index writes the picked date into the record's data field and then calls
        // updateButtonValues, so the buttons show it.
        switch (i)
        {
            case 0:
                CadastroServicoActivity activity = servicoActivity;
                ((ServicoDTO) activity.registro).data = date;
                activity.updateButtonValues();
                break;
            default:
                activity = servicoActivity;
                ((ServicoDTO) activity.registro).data = date;
                activity.updateButtonValues();
        }
    }
}
