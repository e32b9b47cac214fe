/*
 * Covers three login-related flows under Robolectric with an API server: adding a driver to an
 * account, reaching the inactive-account screen and unlocking it through a purchase, and a Google
 * sign-in that finds no account. Activities are driven by clicks. Dialogs and UI work are run by
 * idling the main looper, and server replies are waited for with AccountTest.await. State on the
 * server side is set and read through the inherited server field, with plan, active and records.
 */
package br.com.ixdavel.ctncar.api;

import static br.com.ixdavel.ctncar.api.AccountTest.await;
import static br.com.ixdavel.ctncar.api.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.sync2.SessionManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroMotoristaActivity;
import br.com.ixdavel.ctncar.activity.ContaInativaActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Driver sign-up, the inactive-account screen and Google sign-in with no Google account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndInactiveTest extends WithApiServer {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() {
        // Same setup as AccountTest: Retrofit callbacks are posted to the main looper.
        new AccountTest().freshApp();
    }

    @Test
    public void driverSignUpCreatesTheDriverOnTheServerAndAnswers99() {
        String email = AccountTest.createAccount("segredo1");
        JsonObject plan = new JsonObject();
        plan.addProperty("colaboradores", 1); // the server takes collaborators within the plan's count
        server.plan(email, plan);
        CadastroMotoristaActivity form = Robolectric.buildActivity(CadastroMotoristaActivity.class).setup().get();
        type(form, R.id.et_nome, "Caio");
        type(form, R.id.et_email, "caio@example.com");
        // The surname is still empty here, so the first save must leave the form open; the second
        // save, with a surname, is expected to succeed.
        form.findViewById(R.id.BTN_CriarConta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());

        type(form, R.id.et_sobrenome, "Reis");
        form.findViewById(R.id.BTN_CriarConta).performClick();
        await(form::isFinishing);
        // 99 is the result code the driver form sets once the server has accepted the driver.
        assertEquals(99, shadowOf(form).getResultCode());
        assertEquals(1, server.records(email, "colaborador").size());
        assertEquals("caio@example.com", server.records(email, "colaborador").get(0).get("email").getAsString());
    }

    @Test
    public void inactiveAccountLinksToTheStoreAndAPaidPurchaseFreesTheAccount() throws Exception {
        String email = AccountTest.createAccount("segredo1");
        // The activity is only built, used as a Context to clear the login, so the next login has
        // to reach the server.
        SessionManager.resetPreferences(Robolectric.buildActivity(LoginActivity.class).get());
        // Marking the account inactive on the server is what sends the login to
        // ContaInativaActivity.
        server.active(email, false);
        LoginActivity login = AccountTest.login(email, "segredo1");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent in = shadowOf(login).getNextStartedActivity();
        assertEquals(ContaInativaActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(email, in.getStringExtra("email"));
        // Building the screen from the recorded intent passes it the "email" extra that login set.
        ContaInativaActivity screen = Robolectric.buildActivity(ContaInativaActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The store link opens an ACTION_VIEW intent whose address ends with the app's package
        // details.
        screen.tvGooglePlay.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=br.com.ixdavel.ctncar"));

        // The billing stand-in never pays: the purchase flow ends with nothing sent.
        screen.findViewById(R.id.btn_liberar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without payment the screen never asks for a new login, so nothing was sent to the
        // server.
        assertFalse(AccountMenuTest.showsText(screen, R.string.efetue_login_novamente));

        // A purchase as the store reports it for a paying user (set by this test).
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"assinatura_anual_05\","
                + "\"purchaseToken\":\"tok\",\"purchaseState\":0}", "sig");
        // The purchase listener is called directly with one paid purchase, as the store would
        // deliver it.
        screen.onLiberarClick.onPurchasesUpdated(new ArrayList<>(java.util.List.of(paid)));
        // The request to log in again appears once the server has accepted the purchase, and the
        // login that follows succeeds.
        await(() -> AccountMenuTest.showsText(screen, R.string.efetue_login_novamente));
        AccountTest.login(email, "segredo1");
        await(() -> AppUtils.getPrefBoolean(ctx, "FezLogin"));
    }

    @Test
    public void googleSignInWithNoGoogleAccountEndsInTheLoginError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.signInButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no Play services the library offers its own dialog and no sign-in screen opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(login).peekNextStartedActivityForResult());
        // What the sign-in screen answers when no Google account is signed in:
        Intent answer = new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        // The sign-in result is handed straight to onActivityResult with the status extra, because
        // no sign-in screen was started.
        login.onActivityResult(9001, Activity.RESULT_OK, answer);
        await(() -> AccountMenuTest.showsText(login, R.string.erro_login));
    }
}
