/*
 * Finishes saving a service record by writing its service-type links through TabelaDao mode 5,
 * then starting the service DAO's sync and notifying servicoList. Mode 0 follows an insert and
 * only adds links. Any other mode follows an edit and updates, inserts or deletes links to match
 * the activity's tiposServico list.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TabelaDTO;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.SaveCallback;
import app.util3.AppUtils;

public final class ServicoSaveListener implements SaveCallback {
	public final int m;
	public final CadastroServicoActivity activity;
	public final DeleteRecordListener servicoList;

	public ServicoSaveListener(CadastroServicoActivity activityAU, DeleteRecordListener servicoListU, int _m) {
		m = _m;
		activity = activityAU;
		servicoList = servicoListU;
	}

	@Override
	public final void onSaved() {
		switch (m) {
			case 0: {
				CadastroServicoActivity requestCode = activity;
				TabelaDao tipoServicoServicoDAO = new TabelaDao(requestCode.activity, 5);
				// Link writes run with sync off. Sync is switched on and started once, on the
				// service DAO, after all links are written.
				tipoServicoServicoDAO.syncEnabled = false;
				for (ServicoTipoServicoDTO tipoServicoServico : (List<ServicoTipoServicoDTO>) requestCode.tiposServico) {
					tipoServicoServico.idServico = requestCode.registroId;
					tipoServicoServicoDAO.insert((TabelaDTO) tipoServicoServico);
				}
				BaseTableDao servicoDao = (ServicoDao) requestCode.veiculoDao;
				servicoDao.syncEnabled = true;
				servicoDao.startSync();
				AppUtils.saveAcaoAposCadastro(requestCode.activity, true);
				servicoList.onSaved();
				break;
			}
			default: {
				CadastroServicoActivity requestCode = activity;
				// The stored links are read before any write, so rows inserted below are never
				// candidates for deletion.
				ArrayList<ServicoTipoServicoDTO> tipoServicoServicosBD = new TabelaDao(requestCode.activity, 5).getTiposServico(requestCode.registroId);
				TabelaDao tipoServicoServicoDAO = new TabelaDao(requestCode.activity, 5);
				tipoServicoServicoDAO.syncEnabled = false;
				for (ServicoTipoServicoDTO tipoServicoServico : (List<ServicoTipoServicoDTO>) requestCode.tiposServico) {
					if (tipoServicoServico.id > 0) {
						tipoServicoServicoDAO.update(tipoServicoServico);
					} else {
						tipoServicoServico.idServico = requestCode.registroId;
						tipoServicoServicoDAO.insert(tipoServicoServico);
					}
				}
				// Delete stored entries that are no longer in the edited list
				for (ServicoTipoServicoDTO tipoServicoServicoBD : tipoServicoServicosBD) {
					boolean flag = false;
					for (ServicoTipoServicoDTO tipoServicoServico : (List<ServicoTipoServicoDTO>) requestCode.tiposServico) {
						// Only positive ids count as already stored. For example, with stored ids
						// 4 and 7 and an edited list of 4 plus a new row, 4 is updated, the new
						// row is inserted and 7 is deleted.
						if (tipoServicoServico.id > 0 && tipoServicoServicoBD.id == tipoServicoServico.id) {
							flag = true;
						}
					}
					if (!flag) {
						tipoServicoServicoDAO.deleteWithSync(tipoServicoServicoBD.id);
					}
				}
				BaseTableDao servicoDao = (ServicoDao) requestCode.veiculoDao;
				servicoDao.syncEnabled = true;
				servicoDao.startSync();
				// Unlike mode 0, the edit path does not call saveAcaoAposCadastro.
				servicoList.onSaved();
			}
		}
	}
}
