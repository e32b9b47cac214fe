/*
 * Adds the view-screen menu to report-filter detail screens. The new-record button is hidden, the
 * action bar offers edit and delete, and home closes the screen with a result. Edit opens
 * cadastroActivity for the current record. Delete only opens a confirmation dialog, whose
 * dismissal is passed to a MultiCallback on this fragment.
 */
package app.screens;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.listeners.MultiCallback;
import app.util3.PlanFeatures;
import br.com.ixdavel.ctncar.R;

import com.github.clans.fab.FloatingActionButton;

@SuppressWarnings("WeakerAccess")
public abstract class VisualizarBaseFragment extends RelatorioFilterFragment {

    public abstract void onDataChanged();

    @Override
    public void initViews() {
        super.initViews();
        FloatingActionButton acao = rootView.findViewById(R.id.action_novo);
        // Subclass layouts must contain action_novo, because the lookup result is used without a
        // null check.
        acao.setVisibility(View.GONE);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items inflated earlier by the host or by a previous pass from
        // appearing twice.
        menu.clear();
        inflater.inflate(R.menu.visualizar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        AbstractDialog dialog;
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finishWithResult();
            return true;
        } else if (itemId == R.id.action_excluir) {
            trackEvent(screenName, "Action Bar", "Excluir");
            dialog = new ConfirmationDialog(activity, 6);
            dialog.dismissListener = new MultiCallback(this, 26);
            dialog.show();
            return true;
        } else if (itemId == R.id.action_editar) {
            trackEvent(screenName, "Action Bar", "Editar");
            Intent intent = new Intent(activity, cadastroActivity);
            // The record id is passed under "id", taken from parametros.qtdAbasteci. Request code 99
            // is used for the result.
            intent.putExtra("id_veiculo", parametros.veiculoId);
            intent.putExtra("id", parametros.qtdAbasteci);
            intent.putExtra("tela", 0);
            startActivityForResult(intent, 99);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item is both hidden and disabled when the plan lacks the excluir feature; findItem
        // returns null if the menu has no such item.
        if (!PlanFeatures.isFeatureAllowed(activity, "excluir")) {
            MenuItem excluir = menu.findItem(R.id.action_excluir);
            if (excluir != null) {
                excluir.setEnabled(false);
                excluir.setVisible(false);
            }
        }
    }
}
