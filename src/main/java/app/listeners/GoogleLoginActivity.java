/*
 * Base activity that runs Google sign-in and passes the account on to the app's server. setupUi
 * builds a GoogleApiClient requesting email, profile, id and an id token, and wires the sign-in
 * button through ClickHandler mode 10. onActivityResult rebuilds a GoogleSignInResult from the
 * returned Intent and fills a new UsuarioDTO with names, email and Google ids. It keeps that user
 * in usuario and enqueues loginGoogle with loginCallback. The failure branches shown hide
 * progress, either directly through dismissProgress or through showLoginError.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;

import app.api.UsuarioService;

import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.UsuarioDTO;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.material.button.MaterialButton;

import java.util.UUID;

import app.util.NetworkUtils;

import app.ui.listeners.ClickHandler;

import app.util3.AppUtils;

public abstract class GoogleLoginActivity extends BaseActivity
{
    /**
     * Rebuilt on each setupUi call; the previous instance has auto-management stopped first.
     */
    public GoogleApiClient googleApiClient;
    public MaterialButton signInButton;
    /**
     * Holds the user built from the latest successful sign-in result, assigned just before the
     * login request is enqueued.
     */
    public UsuarioDTO usuario;
    public final SignInConnectionListener connectionFailedListener = new SignInConnectionListener(this);
    /**
     * Created once with mode 22 and reused for every loginGoogle request this activity sends.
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
            // With RESULT_OK and a request code other than 9001, the method returns without
            // touching progress.
            if (requestCode == 9001) {
                GoogleSignInResult result;
                // The result is rebuilt from the Intent extras. A missing Intent or account extra
                // becomes a failed result, carrying the supplied status if present and
                // RESULT_INTERNAL_ERROR otherwise.
                if (intent == null) {
                    result = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
                }
                else {
                    final Status statusExtra = (Status) intent.getParcelableExtra("googleSignInStatus");
                    final GoogleSignInAccount accountExtra = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                    if (accountExtra == null) {
                        result = new GoogleSignInResult(null, statusExtra == null ? Status.RESULT_INTERNAL_ERROR : statusExtra);
                    }
                    else {
                        result = new GoogleSignInResult(accountExtra, Status.RESULT_SUCCESS);
                    }
                }
                final Status status = result.getStatus();
                if (status.isSuccess()) {
                    final GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {
                        String nome = account.getGivenName();
                        String sobrenome = account.getFamilyName();
                        final String displayName = account.getDisplayName();
                        // Runs when either the given or the family name is empty, and can replace
                        // both from the display name.
                        if (TextUtils.isEmpty(nome) || TextUtils.isEmpty(sobrenome)) {
                            try {
                                // Split the display name into first name and the remaining surname
                                if (!TextUtils.isEmpty(displayName)) {
                                    // For example, "A B C" splits into ["A", "B", "C"]: nome
                                    // becomes "A", and rest builds " B C", which trims to "B C"
                                    // for sobrenome. Only non-empty parts overwrite the account's
                                    // values.
                                    final String[] split = displayName.split(" ");
                                    if (!TextUtils.isEmpty(split[0])) {
                                        nome = split[0];
                                    }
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
                                // A name still empty at this point falls back to the literal
                                // "Name".
                                if (TextUtils.isEmpty(nome)) {
                                    nome = "Name";
                                }
                                if (TextUtils.isEmpty(sobrenome)) {
                                    sobrenome = "Name";
                                }
                            }
                            catch (Exception ex) {
                                // If splitting fails, the error is logged and the names as they
                                // stood are used for the DTO.
                                AppUtils.logError(this.activity, "E000089", ex);
                            }
                        }
                        final UsuarioDTO usuario = new UsuarioDTO(this.activity);
                        // Each sign-in gets a fresh random UUID as idUnico, independent of the
                        // Google id stored below.
                        usuario.idUnico = UUID.randomUUID().toString();
                        usuario.nome = nome;
                        usuario.sobrenome = sobrenome;
                        usuario.email = account.getEmail();
                        usuario.googleLogin = true;
                        usuario.googleId = account.getId();
                        usuario.googleToken = account.getIdToken();
                        try {
                            this.usuario = usuario;
                            // Progress is shown before enqueuing; if building or sending the
                            // request throws, showLoginError in the catch hides it again.
                            this.showProgress();
                            ((UsuarioService) NetworkUtils.getApiClient(this.activity).create(UsuarioService.class)).loginGoogle(this.usuario.toWsModel()).enqueue(this.loginCallback);
                        }
                        catch (Exception ex) {
                            this.showLoginError();
                            AppUtils.logError(this.activity, "E000021", ex);
                        }
                    }
                    else {
                        // A success status that carries no account is logged with the status text
                        // and reported as a login error.
                        AppUtils.logMessage(this.activity, "E000292", String.valueOf(status));
                        this.showLoginError();
                    }
                }
                else {
                    AppUtils.logMessage(this.activity, "E000082", String.valueOf(status));
                    this.showLoginError();
                }
            }
            return;
        }
        this.dismissProgress();
    }

    @Override
    public final void onDestroy() {
        // Hides any open progress before the activity's own teardown runs.
        this.dismissProgress();
        super.onDestroy();
    }

    @Override
    public void setupUi() {
        this.signInButton = (MaterialButton) this.findViewById(br.com.ixdavel.ctncar.R.id.sign_in_google);
        final GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        // The server client id comes from the ConfigGoogleClientId string.
        final String string = this.getResources().getString(br.com.ixdavel.ctncar.R.string.ConfigGoogleClientId);
        // Requesting an id token with this client id is what lets getIdToken later return the
        // value stored as googleToken.
        builder.requestIdToken(string);
        builder.requestProfile();
        builder.requestId();
        // Stop automatic lifecycle management of a previously built client
        final GoogleApiClient previousClient = this.googleApiClient;
        if (previousClient != null) {
            previousClient.stopAutoManage(this);
        }
        final GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        final SignInFailureListener signInFailureListener = new SignInFailureListener(this);
        apiClientBuilder.addOnConnectionFailedListener(signInFailureListener);
        final SignInConnectionListener connectionListener = this.connectionFailedListener;
        // Auto-manage ties the client's connection to this activity's lifecycle under client id 0.
        // Both registered failure listeners only dismiss progress.
        apiClientBuilder.enableAutoManage(this, 0, connectionListener);
        apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, builder.build());
        this.googleApiClient = apiClientBuilder.build();
        // 0 is View.VISIBLE; the button is shown and given its click handler only after the client
        // is built.
        this.signInButton.setVisibility(0);
        this.signInButton.setOnClickListener(new ClickHandler(this, 10));
    }
}
