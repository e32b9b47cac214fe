/*
 * Handles three clicks on the collaborator registration screen, chosen by mode m. One clears the
 * licence expiry date, one opens a date picker for it whose result goes to
 * CadastroColaboradorCallback, and one opens a user-type search built from the user-type DAO. Each
 * branch reads and writes the activity's ColaboradorDTO record or DAOs directly.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.TipoUsuarioDTO;

public final class ColaboradorClickListener implements View.OnClickListener {
	public final int m;
	public final CadastroColaboradorActivity activity;

	public ColaboradorClickListener(CadastroColaboradorActivity activityCC, int _m) {
		m = _m;
		activity = activityCC;
	}

	@Override
	public final void onClick(View v) {
		switch (m) {
			case 1: {
				((ColaboradorDTO) activity.registro).licenseExpiry = null;
				activity.atualizarValidade();
				break;
			}
			case 0: {
				try {
					CadastroColaboradorActivity requestCode = activity;
					// The picker starts from the current expiry, which may be null after a clear.
					// Any exception while building or showing it is logged rather than thrown.
					AlertDialogBuilder cal = new AlertDialogBuilder(requestCode.activity, ((ColaboradorDTO) requestCode.registro).licenseExpiry, 3);
					cal.theme = R.style.dialog_theme_default;
					cal.callback = new CadastroColaboradorCallback(requestCode);
					cal.show();
				} catch (Exception e) {
					AppUtils.logError(activity.activity, "E000310", e);
				}
				break;
			}
			default: {
				CadastroColaboradorActivity requestCode = activity;
				requestCode.trackEvent(requestCode.screenName, "Tipo de usuário", "Click");
				BaseActivity baseActivity = requestCode.activity;
				ArrayList tiposUsuario = requestCode.tipoDAO.getOptions();
				// Drops the first option so it isn't offered. getOptions must return at least one
				// entry, as remove(0) on an empty list throws.
				tiposUsuario.remove(0);
				ArrayList<Search> searchItems = new ArrayList<>();
				for (Object _tipoUsuario : tiposUsuario) {
					TipoUsuarioDTO tipoUsuario = (TipoUsuarioDTO) _tipoUsuario;
					Search search = new Search(tipoUsuario.id, tipoUsuario.nome);
					search.descricao = tipoUsuario.descricao;
					searchItems.add(search);
				}
				SearchActivity.startWithoutNovo(baseActivity, SearchType.SEARCH_TIPO_USUARIO, searchItems);
			}
		}
	}
}
