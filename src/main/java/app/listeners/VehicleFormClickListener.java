/*
 * Click handler for the simple vehicle form, chosen by mode: mode 0 shows a confirmation dialog,
 * mode 1 runs the form's save, mode 2 opens a search of vehicle types, and any other mode opens a
 * search of brands. The two search modes track a click event before opening.
 */
package app.listeners;

import android.view.View;

import app.dialogs.ConfirmationDialog;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoSimplesActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.Search;

import java.util.ArrayList;

public final class VehicleFormClickListener implements View.OnClickListener {
    public final int mode;
    public final CadastroVeiculoSimplesActivity activity;

    public VehicleFormClickListener(CadastroVeiculoSimplesActivity act, int mode) {
        this.mode = mode;
        this.activity = act;
    }
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                CadastroVeiculoSimplesActivity act = this.activity;
                // No dismiss listener is set on this dialog, unlike the delete confirmations.
                ConfirmationDialog dialog = new ConfirmationDialog(act.activity, 8);
                dialog.show();
                break;
            }
            case 1: {
                CadastroVeiculoSimplesActivity act = this.activity;
                act.onSaveClick();
                break;
            }
            case 2: {
                CadastroVeiculoSimplesActivity act = this.activity;
                act.trackEvent(act.screenName, "Tipo Veiculo", "Click");
                BaseActivity activity = act.activity;
                // Vehicle types come from the dao already converted to search items.
                ArrayList<Search> list = act.tipoVeiculoDao.getSearchOptions();
                SearchActivity.startWithoutNovo(activity, app.util3.SearchType.SEARCH_TIPO_VEICULO, list);
                break;
            }
            default: {
                CadastroVeiculoSimplesActivity act = this.activity;
                act.trackEvent(act.screenName, "Marca", "Click");
                ArrayList<Search> list = act.marcaDao.getMarcaNomes();
                // The "other" brand entry is added after all the brand names, so it comes last in
                // the list passed to the search screen.
                Search newDto = act.marcaDao.getMarcaOutros().toSearch();
                list.add(newDto);
                SearchActivity.startWithoutNovo(act.activity, app.util3.SearchType.SEARCH_MARCA, list);
                break;
            }
        }
    }
}
