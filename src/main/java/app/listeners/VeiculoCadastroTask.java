/*
 * Runs the follow-up steps after a vehicle is saved on the registration screen, then notifies a
 * DeleteRecordListener. Type 0 first inserts an achievement row with badge 1, the current date and
 * the saved vehicle's id. Both branches then show fuel info, switch sync on for the activity's
 * vehicle DAO, start that sync, and call the callback last.
 */
package app.listeners;

import app.callbacks.SaveCallback;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ConquistaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.Date;

/**
 * Save callbacks for the vehicle registration activity.
 *
 * case 0 - also records an achievement (conquista 1) for the vehicle.
 *
 * All cases call showFuelInfo(), start the vehicle DAO sync and notify the callback.
 */
public final class VeiculoCadastroTask implements SaveCallback
{
    /**
     * Only 0 is special. Any other value runs the common steps without recording an achievement.
     */
    public final int type;

    public final CadastroVeiculoActivity  activity;
    public final DeleteRecordListener callback;

    public VeiculoCadastroTask(CadastroVeiculoActivity activity, DeleteRecordListener callback, int caseIndex)
    {
        this.type     = caseIndex;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSaved()
    {
        switch (this.type)
        {
            case 0:
            {
                ConquistaDTO conquista = new ConquistaDTO(activity.activity);
                // The id is read from the activity's record after the save, so it is the id the
                // saved vehicle holds at this point.
                conquista.vehicleId    = ((VeiculoDTO) activity.registro).id;
                conquista.date         = new Date();
                conquista.badgeId      = 1;
                TabelaDao tabelaDao = new TabelaDao(activity.activity, 2);
                // Sync is switched off only on this achievement DAO before the insert, whereas the
                // vehicle DAO below has sync switched on.
                tabelaDao.syncEnabled = false;
                tabelaDao.insert(conquista);

                CadastroVeiculoActivity.showFuelInfo(activity);
                BaseTableDao veiculoDao = (VeiculoDao) activity.veiculoDao;
                // The flag is set before startSync, so the sync starts with sync enabled on the
                // vehicle DAO.
                veiculoDao.syncEnabled = true;
                veiculoDao.startSync();
                // The callback comes last, after fuel info is shown and sync has started.
                callback.onSaved();
                return;
            }

            default:
            {
                CadastroVeiculoActivity.showFuelInfo(activity);
                BaseTableDao veiculoDao = (VeiculoDao) activity.veiculoDao;
                veiculoDao.syncEnabled = true;
                veiculoDao.startSync();
                callback.onSaved();
                return;
            }
        }
    }
}
