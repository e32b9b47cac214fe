/*
 * Follows a fresh install from StartActivity to the login screen, then the "use without login"
 * path. The acknowledgement dialog is ticked and closed, after which the UsarSemLogin preference
 * must be true and the simple vehicle form must be started. AsyncTasks run inline, and the main
 * looper is idled after each click so the dialog's showing and closing complete.
 */
package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.dialogs.NaoCriarContaDialog;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.CadastroVeiculoSimplesActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app's start on a fresh install: StartActivity, the login screen, "use without login". */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void freshInstallReachesLoginAndUseWithoutLoginOpensTheVehicleForm() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(StartActivity.class).setup();
        // On a fresh install StartActivity's recorded start must be the login screen, and login is
        // then built from that same intent.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.btn_nao_criar_conta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown as a fragment, so it is found among the login's fragments once the
        // looper has been idled.
        NaoCriarContaDialog dialog = null;
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NaoCriarContaDialog) {
                dialog = (NaoCriarContaDialog) fragment;
            }
        }
        ((CheckBox) dialog.requireView().findViewById(R.id.cb_estou_ciente)).setChecked(true);
        dialog.requireView().findViewById(R.id.btn_fechar).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppUtils.getPreferences(login).getBoolean("UsarSemLogin", false));
        Intent next = shadowOf(login).getNextStartedActivity();
        // The next start recorded on the login activity must be the simple vehicle form.
        assertEquals(CadastroVeiculoSimplesActivity.class.getName(), next.getComponent().getClassName());
    }
}
