/*
 * Click handler for the vehicle-user form, chosen by mode. Mode 0 opens a search screen of active
 * vehicles built from the vehicle dao. Any other mode opens one built from colaboradorDao labels.
 * Both modes track the same "Veiculo" click event, and neither shows a "new" option.
 */
package app.listeners;

import android.view.View;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoUsuarioActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import java.util.ArrayList;

public final class UsuarioFormClickListener implements View.OnClickListener {
    public final int mode;
    public final CadastroVeiculoUsuarioActivity activity;

    public UsuarioFormClickListener(CadastroVeiculoUsuarioActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                CadastroVeiculoUsuarioActivity act = this.activity;
                act.trackEvent(act.screenName, "Veiculo", "Click");

                BaseActivity on = act.activity;
                BaseTableDao dao = act.veiculoDao2;
                // Only rows with Ativo equal to 1 are listed, sorted by Ativo and then by Nome.
                String whereClause = "Ativo=?";
                String[] whereArgs = new String[]{ String.valueOf(1) };
                ArrayList<VeiculoDTO> list = dao.queryList(whereClause, "Ativo DESC, Nome ASC", null, whereArgs);


                ArrayList<Search> items = new ArrayList<>();
                // A null query result opens the search screen with an empty list instead of
                // failing.
                if (list != null) {
                    for (VeiculoDTO dto : list) {
                        items.add(dto.getSearchById());
                    }
                }
                SearchActivity.startWithoutNovo(on, app.util3.SearchType.SEARCH_VEICULO, items);
                break;
            }
            default: {
                CadastroVeiculoUsuarioActivity act = this.activity;
                act.trackEvent(act.screenName, "Veiculo", "Click");

                BaseActivity usa = act.activity;
                // The labels list goes to the search screen as returned, with no null check.
                ArrayList<Search> produtos = act.colaboradorDao.listLabels();
                SearchActivity.startWithoutNovo(usa, app.util3.SearchType.SEARCH_USUARIO, produtos);
            }
            
        }
    }
}
