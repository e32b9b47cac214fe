/*
 * Drives the account screens under Robolectric against a live API server and checks both the
 * session the app stores and what the server then answers. Each test first builds an account
 * through AccountTest.createAccount and then operates activities directly by clicking their views.
 * It idles the main looper for dialogs and UI work, and uses AccountTest.await for anything that
 * waits on a server reply. Setup is borrowed from AccountTest, so every Retrofit callback becomes
 * a message on the main looper that await idles.
 */
package br.com.ixdavel.ctncar.api;

import static br.com.ixdavel.ctncar.api.AccountTest.await;
import static br.com.ixdavel.ctncar.api.AccountTest.shows;
import static br.com.ixdavel.ctncar.api.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AlterarSenhaLoginActivity;
import br.com.ixdavel.ctncar.activity.EditarContaActivity;
import br.com.ixdavel.ctncar.activity.RecuperarSenhaActivity;
import br.com.ixdavel.ctncar.StartActivity;
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Password reset, profile edit and the account screen's logoff and delete against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest extends WithApiServer {
    /**
     * Application context the tests use to read preferences and open DAOs outside any activity.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() {
        // Replaces the shared NetworkUtils.apiClient with one whose callbacks are posted to the
        // main looper, the same setup AccountTest uses.
        new AccountTest().freshApp();
    }

    /**
     * Searches the activity's whole view tree depth-first for a TextView whose text equals the
     * resolved string resource exactly.
     */
    static boolean showsText(Activity a, int res) {
        return shows(a.getWindow().getDecorView(), a.getString(res));
    }

    /** Picks a menu item of the account screen and answers "yes" to its confirmation. */
    static VisualizarContaActivity confirmMenu(int item) {
        // setup() takes the activity through create, start and resume, so its options menu exists
        // before the item is clicked.
        VisualizarContaActivity account = Robolectric.buildActivity(VisualizarContaActivity.class).setup().get();
        shadowOf(account).clickMenuItem(item);
        // Idling runs the work the click posted, so the confirmation dialog exists before
        // getLatestDialog is read; otherwise that call could return an older dialog or none.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.BTN_Sim).performClick();
        return account;
    }

    @Test
    public void passwordResetMailsANewPasswordThatMustBeChangedAfterLogin() {
        String email = AccountTest.createAccount("segredo1");
        // The activity is only built, not set up; it is passed purely as a Context for resetting
        // the preferences left behind by sign-up.
        SessionManager.resetPreferences(Robolectric.buildActivity(VisualizarContaActivity.class).get());
        RecuperarSenhaActivity reset = Robolectric.buildActivity(RecuperarSenhaActivity.class).setup().get();
        // An address that differs from the registered one by a leading "x" must be answered as not
        // registered.
        reset.emailLayout.getEditText().setText("x" + email);
        reset.sendButton.performClick();
        await(() -> showsText(reset, R.string.erro_email_nao_cadastrado));

        // The upper-cased registered address must succeed, so the server's lookup does not depend
        // on letter case.
        reset.emailLayout.getEditText().setText(email.toUpperCase());
        reset.sendButton.performClick();
        await(() -> showsText(reset, R.string.msg_eviar_senha));
        // The password the server mailed to this address becomes the login password.
        String mailed = server.lastMail(email);
        Activity login = AccountTest.login(email, mailed);
        // A login made with a mailed password must lead to AlterarSenhaLoginActivity rather than
        // to the usual next screen.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AlterarSenhaLoginActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored user keeps the MD5 of the mailed password, the same hashed form that the
        // password-change test checks.
        assertEquals(AppUtils.md5(mailed), SessionManager.loadUsuario(login, false).senha);
    }

    @Test
    public void editedProfileIsStoredFromTheServersAnswerAndShown() {
        AccountTest.createAccount("segredo1");
        VisualizarContaActivity account = Robolectric.buildActivity(VisualizarContaActivity.class).setup().get();
        shadowOf(account).clickMenuItem(R.id.action_editar);
        // The menu item only records a start of EditarContaActivity; Robolectric does not launch
        // it, so the test builds that screen itself.
        assertEquals(EditarContaActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        EditarContaActivity edit = Robolectric.buildActivity(EditarContaActivity.class).setup().get();
        // With the surname blank, saving must leave the form open, so this empty field is refused.
        type(edit, R.id.et_sobrenome, "");
        edit.btnSalvar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_nome, "Beatriz");
        type(edit, R.id.et_sobrenome, "Lima");
        type(edit, R.id.et_cnh, "12345678900");
        edit.btnSalvar.performClick();
        await(edit::isFinishing);
        // 99 is the result code the edit screen sets after a successful save.
        assertEquals(99, shadowOf(edit).getResultCode());

        // A newly built account screen reads the stored user, so seeing the edited values proves
        // that they were persisted.
        account = Robolectric.buildActivity(VisualizarContaActivity.class).setup().get();
        assertEquals("Beatriz", account.firstNameText.getText().toString());
        assertEquals("Lima", account.secondNameText.getText().toString());
        assertEquals("12345678900", account.cnhText.getText().toString());
    }

    @Test
    public void logoffForgetsTheUserAndDeleteAccountRemovesItFromTheServer() {
        String email = AccountTest.createAccount("segredo1");
        VeiculoDTO v = new VeiculoDTO(ctx);
        v.nome = "Carro";
        // A local vehicle is inserted so the test can check that logoff also empties the local
        // vehicle table.
        new VeiculoDao(ctx).insertLocal(v);
        VisualizarContaActivity account = confirmMenu(R.id.action_logoff);
        await(account::isFinishing);
        assertFalse(AppUtils.getPrefBoolean(ctx, "FezLogin"));
        assertEquals(0, new VeiculoDao(ctx).listAll().size());
        // After logoff the app sends the user back to StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        AccountTest.login(email, "segredo1");
        // The account screen can only delete the account once the user is logged in again.
        await(() -> AppUtils.getPrefBoolean(ctx, "FezLogin"));
        VisualizarContaActivity deleting = confirmMenu(R.id.action_apagar_conta);
        await(deleting::isFinishing);
        assertFalse(AppUtils.getPrefBoolean(ctx, "FezLogin"));
        Activity again = AccountTest.login(email, "segredo1");
        // After the deletion the same credentials are answered as an unregistered e-mail, which
        // shows that the server no longer holds the account.
        await(() -> showsText(again, R.string.erro_email_nao_cadastrado));
    }
}
