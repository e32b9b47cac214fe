/*
 * Handles the login screen's buttons by mode: 0 opens account creation, 1 logs in, 2 opens
 * password recovery, and any other mode shows the dialog for using the app without an account. The
 * login path checks two developer shortcuts before the normal form validation. When validation
 * passes, it saves the form and, if a network is available, calls the activity's
 * loginWithSavedCredentials.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CriarContaActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.activity.RecuperarSenhaActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;
import app.dialogs.NaoCriarContaDialog;

public final class LoginClickListener implements View.OnClickListener {

    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity.activity, CriarContaActivity.class));
                break;
            case 1:
                // With both the dev and print configs on, the tap skips login entirely. The
                // database is reset, TabelaDao.getConfiguracao is called on the fresh database,
                // preferences mark the app as not logged in and used without login, and the
                // initial screen opens.
                if (AppUtils.isConfigDev(activity.activity) && AppUtils.isConfigPrint(activity.activity)) {
                    DatabaseManager.resetDatabase(activity.activity);
                    TabelaDao.getConfiguracao(activity.activity);
                    AppUtils.putPrefBoolean(activity.activity, "FezLogin", false);
                    AppUtils.putPrefBoolean(activity.activity, "UsarSemLogin", true);
                    AppUtils.goToInitialScreen(activity.activity);
                } else if (AppUtils.isConfigDev(activity.activity) && !TextUtils.isEmpty(activity.getString(R.string.DevEmail))
                        && !TextUtils.isEmpty(activity.getString(R.string.DevSenha))) {
                    activity.loginWithSavedCredentials();
                } else if (TextUtils.isEmpty(activity.emailLayout.getEditText().getText().toString())) {
                    activity.emailLayout.setError(String.format(activity.getString(R.string.erro_campo), activity.getString(R.string.email)));
                    activity.emailLayout.setErrorEnabled(true);
                    activity.emailLayout.getEditText().requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(activity.emailLayout.getEditText().getText().toString()).matches()) {
                    activity.emailLayout.setError(activity.getString(R.string.erro_email_invalido));
                    activity.emailLayout.setErrorEnabled(true);
                    activity.emailLayout.getEditText().requestFocus();
                } else {
                    // Clearing the email error here removes a message left by an earlier failed
                    // tap, now that the email is valid.
                    activity.emailLayout.setError(null);
                    activity.emailLayout.setErrorEnabled(false);

                    if (TextUtils.isEmpty(activity.senhaLayout.getEditText().getText().toString())) {
                        activity.senhaLayout.setError(String.format(activity.getString(R.string.erro_campo), activity.getString(R.string.senha)));
                        activity.senhaLayout.setErrorEnabled(true);
                        activity.senhaLayout.getEditText().requestFocus();
                    } else {
                        activity.senhaLayout.setError(null);
                        activity.senhaLayout.setErrorEnabled(false);
                        activity.trackEvent(activity.screenName, "Botao", "Login");
                        // The form is saved before the network check, so it is kept even when the
                        // device is offline.
                        activity.saveFormData();

                        if (AppUtils.isNetworkAvailable(activity.activity)) {
                            activity.loginWithSavedCredentials();
                        } else {
                            activity.dismissProgress();
                            AppUtils.showNoInternetSnackbar(activity.activity, activity.findViewById(android.R.id.content));
                        }
                    }
                }
                break;
            case 2:
                activity.startActivity(new Intent(activity.activity, RecuperarSenhaActivity.class));
                break;
            default:
                activity.trackEvent(activity.screenName, "Botao", "Nao Criar Conta");

                NaoCriarContaDialog naoCriarContaDialog = new NaoCriarContaDialog();
                // The dialog receives an ActivityCallbacks for this activity in mode 21 through
                // its pagerAdapter field.
                naoCriarContaDialog.pagerAdapter = new ActivityCallbacks(activity, 21);
                naoCriarContaDialog.show(activity.getSupportFragmentManager(), "");
                break;
        }
    }
}
