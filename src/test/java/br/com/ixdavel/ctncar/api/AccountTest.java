/*
 * Provides shared helpers and tests for account creation, login and credential changes, run under
 * Robolectric against an API server. freshApp rebuilds the static NetworkUtils.apiClient so that
 * replies become main-looper messages. await polls a condition while idling that looper, and type
 * and shows fill in views and search them. createAccount and login run the sign-up and login
 * screens. The other test classes in this package call these statics. Because replies only arrive
 * while the looper is idled, a test must call await after each action that calls the server and
 * before it asserts on the result.
 */
package br.com.ixdavel.ctncar.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sync2.SessionManager;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AlterarEmailActivity;
import br.com.ixdavel.ctncar.activity.AlterarSenhaActivity;
import br.com.ixdavel.ctncar.activity.CriarContaActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.db.UsuarioDTO;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account screens against the API stand-in on 127.0.0.1:8089. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends WithApiServer {
    /** On a device retrofit hands replies to the main thread; under Robolectric it is told so. */
    @Before
    public void freshApp() {
        // Posting through this Handler turns each Retrofit callback into a message on the main
        // looper, which runs only when a test idles it.
        Handler main = new Handler(Looper.getMainLooper());
        // apiClient is static, so app code that reads it afterwards uses this client, including in
        // later tests in the same JVM.
        NetworkUtils.apiClient = NetworkUtils.getApiClient(RuntimeEnvironment.getApplication())
                .newBuilder().callbackExecutor(main::post).build();
    }

    public static void await(BooleanSupplier done) {
        // Gives the condition 20 seconds; each round delivers queued callbacks, then sleeps 10 ms
        // so the network threads can advance.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test at once instead of silently shortening the wait.
                throw new AssertionError(e);
            }
        }
        // The check is made once more after the loop, so a condition that turned true at the
        // deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Matches exact text only; EditText is a TextView, so typed input counts as shown too.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // The instanceof test runs on every round, so a leaf view ends the loop without a cast and
        // without a match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Creates an account through the sign-up screen and returns its e-mail. */
    public static String createAccount(String password) {
        // The first 8 characters of a random UUID give each run its own address, so tests never
        // reuse an account the server already holds.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        CriarContaActivity form = Robolectric.buildActivity(CriarContaActivity.class).setup().get();
        type(form, R.id.et_nome, "Ana");
        type(form, R.id.et_sobrenome, "Souza");
        type(form, R.id.et_email, email);
        type(form, R.id.et_senha, password);
        type(form, R.id.et_repetir_senha, password);
        form.findViewById(R.id.btn_criar_conta).performClick();
        // The form only finishes after the server accepts the sign-up; the next started screen
        // must then be the first-sync introduction.
        await(form::isFinishing);
        assertEquals(SincronizacaoIntroducaoActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        return email;
    }

    /**
     * Returns without waiting; callers await the "FezLogin" flag or an error message, depending on
     * what they expect.
     */
    public static LoginActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailLayout.getEditText().setText(email);
        login.senhaLayout.getEditText().setText(password);
        login.findViewById(R.id.BTN_Login).performClick();
        return login;
    }

    @Test
    public void createdAccountLogsOutAndLogsInAgain() {
        String email = createAccount("segredo1");
        // The user row with key 1 is the one just created, because Robolectric gives each test a
        // fresh application and database.
        UsuarioDTO stored = (UsuarioDTO) new UsuarioDAO(RuntimeEnvironment.getApplication()).findByPrimaryKey(1);
        assertEquals(email, stored.email);
        assertTrue(AppUtils.getPrefBoolean(RuntimeEnvironment.getApplication(), "FezLogin"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clears the saved login, so the login below has to go through the server again.
        SessionManager.resetPreferences(login);
        login = login(email, "segredo1");
        await(() -> AppUtils.getPrefBoolean(RuntimeEnvironment.getApplication(), "FezLogin"));
        assertEquals(email, SessionManager.loadUsuario(login, false).email);
        // A new account holds no vehicle records on the server.
        assertEquals(server.records(email, "veiculo").size(), 0);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String email = createAccount("segredo1");
        LoginActivity login = login(email, "errada99");
        String message = login.getString(R.string.erro_usuario_senha);
        await(() -> shows(login.getWindow().getDecorView(), message));
    }

    @Test
    public void passwordChangeThenEmailChangeWithTheMailedCode() {
        String email = createAccount("segredo1");
        AlterarSenhaActivity senha = Robolectric.buildActivity(AlterarSenhaActivity.class).setup().get();
        type(senha, R.id.et_senha_atual, "segredo1");
        type(senha, R.id.et_senha, "novasenha2");
        type(senha, R.id.et_repetir_senha, "novasenha2");
        senha.findViewById(R.id.BTN_CriarConta).performClick();
        await(senha::isFinishing);
        // The stored password must change to the MD5 of the new password once the screen finishes.
        assertEquals(AppUtils.md5("novasenha2"), SessionManager.loadUsuario(senha, false).senha);

        // Prefixing "n" keeps the new address unique, because the old one already is.
        String newEmail = "n" + email;
        AlterarEmailActivity mail = Robolectric.buildActivity(AlterarEmailActivity.class).setup().get();
        type(mail, R.id.et_email, newEmail);
        mail.findViewById(R.id.btn_alterar_email).performClick();
        // The first click asks the server for a code; a positive idWeb on emailDto marks its
        // answer, after which the mailed code is typed in and the same button confirms the change.
        await(() -> mail.emailDto.idWeb > 0);
        type(mail, R.id.et_codigo, server.lastMail(newEmail));
        mail.findViewById(R.id.btn_alterar_email).performClick();
        await(() -> newEmail.equals(SessionManager.loadUsuario(mail, false).email));

        SessionManager.resetPreferences(mail);
        // Logging in with the new address and the new password proves that the server changed
        // both.
        login(newEmail, "novasenha2");
        await(() -> AppUtils.getPrefBoolean(RuntimeEnvironment.getApplication(), "FezLogin"));
    }
}
