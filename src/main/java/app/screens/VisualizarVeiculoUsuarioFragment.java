/*
 * Shows one vehicle–user link: its start date and time, the user's full name and the vehicle's
 * display name, with a button to end the link. loadData finds the link by parametros.qtdAbasteci
 * and closes the screen when it is missing. onDataChanged ends the link. In corporate use it keeps
 * the record, stamping dataFinal and clearing ativo; otherwise it deletes the record.
 * onPrepareOptionsMenu offers edit only for a link whose tempoIndeterminado is false, and hides
 * delete in every other case.
 */
package app.screens;

import app.listeners.MultiCallback;
import app.dialogs.ConfirmationDialog;
import app.dialogs.AbstractDialog;
import android.view.Menu;
import android.view.MenuItem;

import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDTO;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDao;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

public class VisualizarVeiculoUsuarioFragment extends VisualizarBaseFragment
{
    public RobotoTextView tvDataInicio, tvUsuario, tvVeiculo;
    public RobotoButton btnCancelarAssociacao;

    public VeiculoUsuarioDao veiculoUsuarioDao;
    public VeiculoUsuarioDTO veiculoUsuario;

    @Override
    public final void setup()
    {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_veiculo_usuario_fragment;
        screenName = "Visualizar Veículo Usuário";

        veiculoUsuarioDao = new VeiculoUsuarioDao(activity);
    }

    @Override
    public final void initViews()
    {
        super.initViews();

        tvDataInicio = rootView.findViewById(R.id.tv_data_inicio);
        tvUsuario = rootView.findViewById(R.id.tv_usuario);
        tvVeiculo = rootView.findViewById(R.id.tv_veiculo);

        btnCancelarAssociacao = rootView.findViewById(R.id.btn_cancelar_associacao);
        // Ending the link asks for the same confirmation as the delete action, and a confirmed
        // dialog runs onDataChanged.
        btnCancelarAssociacao.setOnClickListener(v -> {
            AbstractDialog dialog = new ConfirmationDialog(activity, 6);
            dialog.dismissListener = new MultiCallback(this, 26);
            dialog.show();
        });
    }

    @Override
    public final void loadData()
    {
        veiculoUsuario = (VeiculoUsuarioDTO) veiculoUsuarioDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (veiculoUsuario == null)
        {
            finishWithResult();
            return;
        }

        // Both the date and the time are taken from dataInicial and joined by a space.
        tvDataInicio.setText(AppUtils.formatDate(activity, veiculoUsuario.dataInicial) + " " + AppUtils.formatTime(activity, veiculoUsuario.dataInicial));

        // A missing user or vehicle clears its text view rather than leaving text from an earlier
        // load.
        ColaboradorDTO colaborador = (ColaboradorDTO) new ColaboradorDao(activity).findByPrimaryKey(veiculoUsuario.idUsuario);
        if (colaborador != null)
            tvUsuario.setText(colaborador.getFullName());
        else
            tvUsuario.setText(null);

        VeiculoDTO veiculo = new VeiculoDao(activity).findByPrimaryKey(veiculoUsuario.idVeiculo);
        if (veiculo != null)
            tvVeiculo.setText(veiculo.getNomeExibicao());
        else
            tvVeiculo.setText(null);
    }

    @Override
    public final void onDataChanged()
    {
        refreshHost();

        final boolean is_corporate_use = TaskRequestQueue.isCorporateUse(activity);

        // In corporate use the link is closed, not removed. It keeps its row, gets the current
        // time as dataFinal and is marked inactive, and the screen closes only if the local update
        // succeeded.
        if (is_corporate_use)
        {
            veiculoUsuario.dataFinal = new Date();
            veiculoUsuario.ativo = false;

            boolean updated = veiculoUsuarioDao.updateLocal(veiculoUsuario);
            if (updated)
            {
                refreshHost();
                finishWithResult();
            }
        }
        else
        {
            afterDelete(veiculoUsuarioDao.deleteWithSync(veiculoUsuario.id));
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // Edit starts hidden on every pass, so a link that has become open-ended since the last
        // pass loses the item again.
        MenuItem itemEdit = menu.findItem(R.id.action_editar);
        if (itemEdit != null)
        {
            itemEdit.setEnabled(false);
            itemEdit.setVisible(false);
        }

        MenuItem itemDelete = menu.findItem(R.id.action_excluir);
        // A null link, or one with tempoIndeterminado set, keeps edit hidden and also hides
        // delete. Otherwise edit is shown, and delete is left as the base class set it.
        if (veiculoUsuario != null && !veiculoUsuario.tempoIndeterminado)
        {
            if (itemEdit != null)
            {
                itemEdit.setEnabled(true);
                itemEdit.setVisible(true);
            }
        }
        else
        {
            if (itemDelete != null)
            {
                itemDelete.setEnabled(false);
                itemDelete.setVisible(false);
            }
        }
    }
}
