/*
 * After an expense has been saved, writes its DespesaTipoDespesaDTO items from activity.itens
 * through a TabelaDao, then turns on sync on the activity's DespesaDAO, starts it, and notifies
 * the callback. Mode 0 inserts every item and records the post-save action flag. Any other mode
 * reconciles the edited list with the stored one by updating, inserting and deleting items.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import app.callbacks.SaveCallback;
import app.util3.AppUtils;

import java.util.List;

public final class DespesaSaveCallback implements SaveCallback {

    public final CadastroDespesaActivity activity;
    public final DeleteRecordListener callback;
    /**
     * 0 selects the insert-all path; every other value selects the reconcile path.
     */
    public final int mode;

    public DespesaSaveCallback(CadastroDespesaActivity activity, DeleteRecordListener callback, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSaved() {
        switch (mode) {
            case 0: {
                CadastroDespesaActivity activity = this.activity;
                TabelaDao tabelaDao2 = new TabelaDao(activity.activity, 3);

                // Sync on the item DAO stays off during the item writes; sync on the expense DAO
                // is enabled and started only after all items are written.
                tabelaDao2.syncEnabled = false;
                for (DespesaTipoDespesaDTO tipo : (List<DespesaTipoDespesaDTO>) activity.itens) {
                    // Each item is stamped with the saved record's id before insertion.
                    tipo.idDespesa = activity.registroId;
                    tabelaDao2.insertLocal(tipo);
                }

                ((DespesaDAO) activity.veiculoDao).syncEnabled = true;
                ((DespesaDAO) activity.veiculoDao).startSync();

                // Only the mode-0 path calls saveAcaoAposCadastro before notifying the callback.
                AppUtils.saveAcaoAposCadastro(activity.activity, true);
                callback.onSaved();
                return;
            }

            default: {
                CadastroDespesaActivity activity = this.activity;
                TabelaDao dao = new TabelaDao(activity.activity, 3);

                // The stored items are read before any writes, so the deletion pass below compares
                // against the state before this save.
                List<DespesaTipoDespesaDTO> itensExistentes = dao.getTiposDespesa(activity.registroId);
                dao = new TabelaDao(activity.activity, 3);
                dao.syncEnabled = false;

                for (DespesaTipoDespesaDTO tipo : (List<DespesaTipoDespesaDTO>) activity.itens) {
                    // A positive id means the item is already stored and is updated; any other id
                    // is stamped with the record id and inserted.
                    if (tipo.id > 0) {
                        dao.updateLocal(tipo);
                    } else {
                        tipo.idDespesa = activity.registroId;
                        dao.insertLocal(tipo);
                    }
                }

                // Remove stored entries that are no longer in the edited list
                for (DespesaTipoDespesaDTO itemExistente : itensExistentes) {
                    boolean findItem = false;
                    for (DespesaTipoDespesaDTO item : (List<DespesaTipoDespesaDTO>) activity.itens) {
                        // Only positive ids can match. For example, with stored ids {4, 7} and an
                        // edited list holding id 4, the entry with id 7 is deleted through
                        // deleteWithSync.
                        if (item.id > 0 && itemExistente.id == item.id) {
                            findItem = true;
                        }
                    }
                    if (!findItem) {
                        dao.deleteWithSync(itemExistente.id);
                    }
                }

                ((DespesaDAO) activity.veiculoDao).syncEnabled = true;
                ((DespesaDAO) activity.veiculoDao).startSync();

                callback.onSaved();
                return;
            }
        }
    }
}
