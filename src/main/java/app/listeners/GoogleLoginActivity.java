package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import app.api.UsuarioService;

import apiclient.AutoManagedClient;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.UsuarioDTO;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.api.internal.zak;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.logging.Logger;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.UUID;

import app.util.NetworkUtils;

import app.ui.listeners.ClickHandler;

import util.AppUtils;

/**
 * Base screen for Google sign-in. setupUi builds the API client, and the sign-in result becomes a
 * UsuarioDTO sent to the server's Google login endpoint.
 */
public abstract class GoogleLoginActivity extends BaseActivity
{
    public zabe googleApiClient;
    public MaterialButton signInButton;
    public UsuarioDTO usuario;
    public final SignInConnectionListener connectionFailedListener = new SignInConnectionListener(this);
    /**
     * The same callback instance handles the server reply for every login attempt.
     */
    public final ActivityCallbacks loginCallback = new ActivityCallbacks(this, 22);

    public final void showLoginError() {
        this.dismissProgress();
        this.showTooltip(br.com.ixdavel.ctncar.R.string.erro_login, this.signInButton);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. Any other result code, such as a cancelled picker, only hides
        // the progress.
        if (resultCode == -1) {
            // Only request code 9001 is read as a sign-in result. Other OK results return here
            // with the progress still shown.
            if (requestCode == 9001) {
                final Logger logger = zbm.a;
                GoogleSignInResult result;
                // No intent, or an intent without an account, gives a failed result. The returned
                // status is used when present.
                if (intent == null) {
                    result = new GoogleSignInResult(null, Status.E);
                }
                else {
                    final Status statusExtra = (Status) intent.getParcelableExtra("googleSignInStatus");
                    final GoogleSignInAccount accountExtra = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                    if (accountExtra == null) {
                        result = new GoogleSignInResult(null, statusExtra == null ? Status.E : statusExtra);
                    }
                    else {
                        result = new GoogleSignInResult(accountExtra, Status.C);
                    }
                }
                final Status status = result.x;
                if (status.t()) {
                    final GoogleSignInAccount account = result.y;
                    if (account != null) {
                        String nome = account.I;
                        String sobrenome = account.J;
                        final String displayName = account.C;
                        // If either the given or the family name is missing, both come from the
                        // display name, and its first word replaces nome. "Ana Maria Souza" gives
                        // nome "Ana" and sobrenome "Maria Souza".
                        if (TextUtils.isEmpty(nome) || TextUtils.isEmpty(sobrenome)) {
                            try {
                                // Split the display name into first name and the remaining surname
                                if (!TextUtils.isEmpty(displayName)) {
                                    final String[] split = displayName.split(" ");
                                    if (!TextUtils.isEmpty(split[0])) {
                                        nome = split[0];
                                    }
                                    // Words after the first are rejoined with single spaces and
                                    // trimmed only at the ends. "Ana Maria  Souza" with a double
                                    // space keeps two spaces inside the surname.
                                    String rest = "";
                                    if (split.length >= 2) {
                                        for (int i = 1; i < split.length; i++) {
                                            rest = rest + " " + split[i];
                                        }
                                    }
                                    final String trim = rest.trim();
                                    if (!TextUtils.isEmpty(trim)) {
                                        sobrenome = trim;
                                    }
                                }
                                // Neither name is left empty. A one-word display name "Ana" gives
                                // sobrenome "Name".
                                if (TextUtils.isEmpty(nome)) {
                                    nome = "Name";
                                }
                                if (TextUtils.isEmpty(sobrenome)) {
                                    sobrenome = "Name";
                                }
                            }
                            catch (Exception ex) {
                                AppUtils.logError(this.activity, "E000089", ex);
                            }
                        }
                        final UsuarioDTO usuario = new UsuarioDTO(this.activity);
                        // A fresh random idUnico is generated on every sign-in attempt.
                        usuario.idUnico = UUID.randomUUID().toString();
                        usuario.nome = nome;
                        usuario.sobrenome = sobrenome;
                        usuario.email = account.B;
                        usuario.googleLogin = true;
                        usuario.googleId = account.y;
                        usuario.googleToken = account.A;
                        try {
                            this.usuario = usuario;
                            this.showProgress();
                            ((UsuarioService) NetworkUtils.getApiClient(this.activity).create(UsuarioService.class)).loginGoogle(this.usuario.toWsDTO()).enqueue(this.loginCallback);
                        }
                        catch (Exception ex) {
                            this.showLoginError();
                            AppUtils.logError(this.activity, "E000021", ex);
                        }
                    }
                    else {
                        // A successful status without an account is still treated as a login
                        // error.
                        AppUtils.logTrackerError(this.activity, "E000292", String.valueOf(status));
                        this.showLoginError();
                    }
                }
                else {
                    AppUtils.logTrackerError(this.activity, "E000082", String.valueOf(status));
                    this.showLoginError();
                }
            }
            return;
        }
        this.dismissProgress();
    }

    @Override
    public final void onDestroy() {
        // The progress is closed before the activity is torn down.
        this.dismissProgress();
        super.onDestroy();
    }

    @Override
    public void setupUi() {
        this.signInButton = (MaterialButton) this.findViewById(br.com.ixdavel.ctncar.R.id.sign_in_google);
        final GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.I);
        builder.a.add(GoogleSignInOptions.K);
        // The server client id comes from the ConfigGoogleClientId string. A different id already
        // on the builder makes the precondition fail.
        final String string = this.getResources().getString(br.com.ixdavel.ctncar.R.string.ConfigGoogleClientId);
        builder.d = true;
        Preconditions.f(string);
        final String e = builder.e;
        Preconditions.a("two different server client ids provided", e == null || e.equals(string));
        builder.e = string;
        builder.a.add(GoogleSignInOptions.L);
        builder.a.add(GoogleSignInOptions.J);
        // Stop automatic lifecycle management of a previously built client
        final zabe previousClient = this.googleApiClient;
        if (previousClient != null) {
            final LifecycleActivity lifecycleActivity = new LifecycleActivity(this);
            final int clientId = previousClient.e;
            // Throws, as the message says, when the earlier client was not under automatic
            // lifecycle management.
            if (clientId < 0) {
                throw new IllegalStateException("Called stopAutoManage but automatic lifecycle management is not enabled.");
            }
            final LifecycleFragment fragment = LifecycleCallback.c(lifecycleActivity);
            final zak helper = (zak) fragment.b(zak.class, "AutoManageHelper");
            // The entry is removed from the helper even when it is absent. If found, its failure
            // listener is unregistered under the events lock before the old client is released.
            final SparseArray clients = (helper == null ? new zak(fragment) : helper).D;
            final AutoManagedClient managedClient = (AutoManagedClient) clients.get(clientId);
            clients.remove(clientId);
            if (managedClient != null) {
                final zabe client = managedClient.client;
                final com.google.android.gms.common.internal.zak events = client.c;
                synchronized (events.G) {
                    if (!events.B.remove(managedClient)) {
                        Log.w("GmsClientEvents", "unregisterConnectionFailedListener(): listener " + managedClient + " not found");
                    }
                }
                client.j();
            }
        }
        final GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        final SignInFailureListener signInFailureListener = new SignInFailureListener(this);
        apiClientBuilder.o.add(signInFailureListener);
        final SignInConnectionListener connectionListener = this.connectionFailedListener;
        final LifecycleActivity lifecycleActivity = new LifecycleActivity(this);
        apiClientBuilder.i = 0;
        apiClientBuilder.j = connectionListener;
        apiClientBuilder.h = lifecycleActivity;
        final Api api = Auth.a;
        final GoogleSignInOptions options = builder.a();
        Preconditions.j(api, "Api must not be null");
        apiClientBuilder.g.put(api, options);
        final Api.BaseClientBuilder baseClientBuilder = api.a;
        Preconditions.j(baseClientBuilder, "Base client builder must not be null");
        final List scopes = baseClientBuilder.a(options);
        apiClientBuilder.b.addAll(scopes);
        apiClientBuilder.a.addAll(scopes);
        // The new client replaces googleApiClient, so the next setupUi call finds it and stops its
        // management first.
        this.googleApiClient = apiClientBuilder.b();
        // 0 is View.VISIBLE. The button appears only after the client has been built.
        this.signInButton.setVisibility(0);
        this.signInButton.setOnClickListener(new ClickHandler(this, 10));
    }
}
