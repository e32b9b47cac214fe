/*
 * Shows the signed-in user's account details and offers account actions from its menu. Editing,
 * password change and e-mail change open their own screens. Logoff and account deletion first show
 * a confirmation dialog, and VisualizarContaCallback handles the result when it is dismissed.
 * Corporate users never see the delete option, because onPrepareOptionsMenu hides it. refreshData
 * fills the six text views from the stored user and leaves them unchanged when no user loads.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.listeners.VisualizarContaCallback;
import app.sync2.SessionManager;
import app.util3.Analytics;
import app.util3.AppUtils;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public class VisualizarContaActivity extends BaseActivity
{
    public static final int REQUEST_ACCOUNT = 0;

    public RobotoTextView firstNameText;
    public RobotoTextView secondNameText;
    public RobotoTextView emailText;
    public RobotoTextView cnhText;
    public RobotoTextView cnhCategoryText;
    public RobotoTextView cnhExpiryText;

    @Override
    public final void init() {
        layoutId = R.layout.visualizar_conta_activity;
        resultCode = R.string.minha_conta;
        screenName = "Visualizar Conta";
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice when the menu is created again.
        menu.clear();
        getMenuInflater().inflate(R.menu.conta, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_editar:
                startActivity(new Intent(activity, EditarContaActivity.class));
                return true;

            case R.id.action_logoff:
                // The logoff click is tracked before the dialog opens, so it is counted even if
                // the user cancels.
                Analytics.trackEvent(activity, screenName, "Logoff", "Click");

                // The dialog type 7 and callback index 0 are paired for logoff; type 0 with index
                // 1 is used for account deletion below.
                AbstractDialog dialog = new ConfirmationDialog(activity, 7);
                dialog.dismissListener = new VisualizarContaCallback(this, 0);
                dialog.show();
                return true;

            case R.id.action_alterar_senha:
                startActivity(new Intent(activity, AlterarSenhaActivity.class));
                return true;

            case R.id.action_alterar_email:
                startActivity(new Intent(activity, AlterarEmailActivity.class));
                return true;

            case R.id.action_apagar_conta:
                AbstractDialog excluirDialog = new ConfirmationDialog(activity, 0);
                excluirDialog.dismissListener = new VisualizarContaCallback(this, 1);
                excluirDialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Hiding and disabling the item means the delete action can neither be seen nor fired for
        // corporate accounts.
        if (PlanFeatures.isCorporateUser(activity)) {
            MenuItem deleteItem = menu.findItem(R.id.action_apagar_conta);
            if (deleteItem != null) {
                deleteItem.setEnabled(false);
                deleteItem.setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void setupUi() {
        firstNameText = findViewById(R.id.TV_PrimeiroNome);
        secondNameText = findViewById(R.id.TV_SegundoNome);
        emailText = findViewById(R.id.TV_Email);
        cnhText = findViewById(R.id.TV_Cnh);
        cnhCategoryText = findViewById(R.id.tv_cnh_categoria);
        cnhExpiryText = findViewById(R.id.TV_CnhValidade);
    }

    @Override
    public final void refreshData() {
        UsuarioDTO usuario = SessionManager.loadUsuario(activity, true);
        if (usuario != null) {
            firstNameText.setText(usuario.nome);
            secondNameText.setText(usuario.sobrenome);
            // The e-mail is shown in lower case whatever case it was stored in.
            emailText.setText(usuario.email.toLowerCase());
            cnhText.setText(usuario.cnh);
            cnhCategoryText.setText(usuario.cnhCategoria);
            // The licence expiry date is formatted with the app's date format.
            cnhExpiryText.setText(AppUtils.formatDate(activity, usuario.cnhValidade));
        }
    }
}
