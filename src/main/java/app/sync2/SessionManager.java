/*
 * Keeps the signed-in session in static fields (login time, token, cached user row) and decides,
 * from shared preferences, whether the app must send the user to login, reuse the cached token or
 * sign in again. storeLoginToken is where a successful server login lands: it upserts the user
 * row, writes the login preferences and starts a token lifetime that checkTokenExpiration ends
 * after one hour. checkLogin refreshes the token in the background, while loginRemote does it with
 * a blocking call and returns the token. resetPreferences and connectGoogleApi wipe the
 * preferences and the database and then start a Google API connection.
 */
package app.sync2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.api.TokenStore;
import app.api.UsuarioService;

import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.StartActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.Date;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import retrofit2.Response;

public final class SessionManager {
    /**
     * Set only by storeLoginToken; checkTokenExpiration measures the token's age from it, and a
     * null value is treated as no valid session.
     */
    public static Date     lastLoginTime;
    /**
     * Shared cached token; checkLogin and loginRemote reuse it while checkTokenExpiration leaves
     * it set.
     */
    public static WsToken  currentToken;
    public static UsuarioDTO currentUsuario;
    /**
     * Per-instance state, filled by connectGoogleApi and read by returnToStart and by the
     * connection listeners that receive this instance.
     */
    public Activity        activity;
    public GoogleApiClient googleClient;

    // -------------------------------------------------------------------------
    // Start screen -- returns to StartActivity
    // -------------------------------------------------------------------------

    public static void returnToStart(SessionManager sessionManager) {
        Activity    activity = sessionManager.activity;
        Intent      intent   = new Intent(activity, StartActivity.class);
        // CLEAR_TASK together with NEW_TASK starts StartActivity in a fresh task and drops every
        // activity already on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Finishes the activity that hosted the Google client as well.
        activity.finish();
    }

    // -------------------------------------------------------------------------
    // Session validation
    // -------------------------------------------------------------------------

    public static void clearSession() {
        // Clears only the in-memory session; the preferences, the token store and the database
        // stay as they are.
        lastLoginTime  = null;
        currentToken   = null;
        currentUsuario = null;
    }

    /**
     * Checks whether the user is logged in. If not, redirects to LoginActivity.
     * If cached token is still valid, sets it on the token store and returns.
     * If cached token is expired, attempts a background re-login.
     *
     * @param context    application context
     * @param tokenStore store in which to set the valid token
     */
    public static void checkLogin(Context context, TokenStore tokenStore) {
        // The branches follow the "FezLogin" flag and the "ErroAutorizacaoGrupo" flag (set by
        // TableSynchronizer on server code 1904): not logged in leads to the login screen, an
        // authorization error clears the session, and otherwise the token is reused or refreshed.
        if (!AppUtils.getPrefBoolean(context, "FezLogin")) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is required because the context here need not be an Activity.
            context.startActivity(intent);
        } else if (!AppUtils.getPreferences(context).getBoolean("ErroAutorizacaoGrupo", false)) {
            // May null currentToken if the token is an hour old or no login time is recorded,
            // which sends control to the re-login path below.
            checkTokenExpiration(context);

            if (SessionManager.currentToken != null) {
                // Keep the token store up to date
                tokenStore.saveToken(SessionManager.currentToken);

            } else {
                UsuarioDTO usuario = loadUsuario(context, false);

                if (usuario == null) {
                    // User row missing -- redirect to login
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else {
                    // Credentials present -- attempt refresh login asynchronously
                    String email = usuario.email;
                    if (!TextUtils.isEmpty(email.toLowerCase()) && !TextUtils.isEmpty(usuario.senha)) {
                        // The refresh is asynchronous, so this method returns before a new token
                        // exists; ReloginCallback receives the response together with the token
                        // store.
                        UsuarioService api = NetworkUtils.getApiClient(context).create(UsuarioService.class);
                        api.login(usuario.email.toLowerCase(), usuario.senha)
                                .enqueue(new ReloginCallback(context, tokenStore));
                    }

                }
            }
        } else {
            // Drops both the in-memory session and the token held by the token store.
            clearSession();
            tokenStore.clearToken();
        }
    }

    /**
     * Performs a synchronous login HTTP call.
     * Returns a WsToken on success, null on failure.
     *
     * @param context application context
     * @return valid WsToken, or null
     */
    public static WsToken loginRemote(Context context) {
        // Follows the same decision path as checkLogin, but blocks on the HTTP call and returns
        // the token instead of redirecting.
        if (AppUtils.getPrefBoolean(context, "FezLogin")) {
            if (AppUtils.getPreferences(context).getBoolean("ErroAutorizacaoGrupo", false)) {
                clearSession();
                return null;
            }

            checkTokenExpiration(context);
            if (currentToken != null) {
                return currentToken;
            }

            try {
                UsuarioDTO usuario = loadUsuario(context, false);
                if (!TextUtils.isEmpty(usuario.email.toLowerCase()) && !TextUtils.isEmpty(usuario.senha)) {

                    UsuarioService usuarioService = NetworkUtils.getApiClient(context).create(UsuarioService.class);
                    // execute() runs on the calling thread, so on Android this method has to be
                    // called off the main thread.
                    Response<WsUsuarioDTO> response = usuarioService.login(usuario.email.toLowerCase(), usuario.senha).execute();

                    if (response.isSuccessful()) {
                        return storeLoginToken(context, (WsUsuarioDTO) response.body());
                    } else if (response.code() == 401) {
                        AppUtils.putPrefBoolean(context, "FezLogin", false);
                        AppUtils.putPrefBoolean(context, "UsarSemLogin", false);
                        return null;
                    }

                }


            } catch (Exception e) {
                // Any failure, including a missing user row, is logged under its error code and
                // reported as null.
                AppUtils.logNonNetworkError(context, "E000237", e);
                return null;
            }


        }

        return null;
    }

    public static UsuarioDTO loadUsuario(Context context, boolean forceReload) {
        if (currentUsuario == null || !forceReload) {
            currentUsuario = (UsuarioDTO) new UsuarioDAO(context).findByPrimaryKey(1);
        }
        return currentUsuario;
    }


    /**
     * Builds and connects the GoogleApiClient to the activity.
     * Also resets app preferences to a clean state before connecting.
     *
     * @param appCompatActivity the activity used to host the GoogleApiClient
     */
    public static void connectGoogleApi(AppCompatActivity appCompatActivity) {
        // Logs the user out and clears the whole database before the client is built.
        resetPreferences(appCompatActivity);

        // A new instance for each call; the callbacks and the listener share it, and so reach the
        // activity and the client through it.
        SessionManager sessionManager = new SessionManager();
        GeofenceConnectionCallbacks connectionCallbacks = new GeofenceConnectionCallbacks(sessionManager);
        GeofenceConnectionFailedListener connectionFailedListener = new GeofenceConnectionFailedListener(sessionManager);

        sessionManager.activity     = appCompatActivity;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(appCompatActivity);
        builder.addOnConnectionFailedListener(connectionFailedListener);
        builder.addConnectionCallbacks(connectionCallbacks);
        builder.addApi(LocationServices.API);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API);
        sessionManager.googleClient = builder.build();
        // connect() is asynchronous; the result reaches the registered callbacks or the failure
        // listener.
        sessionManager.googleClient.connect();

    }

    /**
     * Persists the user data returned by a successful login response.
     * Updates or inserts the UsuarioDTO, saves preferences, and sets currentToken.
     *
     * @param context   application context
     * @param wsUsuario authenticated user data received from the server
     * @return the valid WsToken for the logged-in user
     */

    public static WsToken storeLoginToken(Context context, WsUsuarioDTO wsUsuario) {
        BaseTableDao usuarioDAO;
        UsuarioDTO usuarioDTO;

        // Drops the cached user so the next loadUsuario reads the updated row from the database.
        currentUsuario = null;

        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            String str = String.valueOf(wsUsuario.idWeb);
            // Hand the user's web id to a background task
            crashlytics.setUserId(str);
        } catch (Exception e) {
            AppUtils.logError(context,"E000326", e);
        }

        usuarioDAO = new UsuarioDAO(context);
        // Upsert keyed on IdUnico: a user already stored locally is updated in place, and a new
        // one is inserted.
        usuarioDTO = (UsuarioDTO) usuarioDAO.queryFirst("IdUnico=?", new String[]{wsUsuario.getIdUnico()}, null);
        if (usuarioDTO == null) {
            UsuarioDTO usuarioDTO2 = new UsuarioDTO(context);
            usuarioDTO2.fromWsModel(wsUsuario);
            // The row is saved with status "S" in both branches.
            usuarioDTO2.status = "S";
            usuarioDAO.insert(usuarioDTO2);
        } else {
            usuarioDTO.fromWsModel(wsUsuario);
            usuarioDTO.status = "S";
            usuarioDAO.update(usuarioDTO);
        }

        AppUtils.putPrefBoolean(context, "FezLogin", true);
        AppUtils.putPrefBoolean(context, "UsarSemLogin", false);

        // A separate DTO built from the same server data, used only to copy the corporate-use
        // flag, the user type and the licence expiry into preferences.
        UsuarioDTO usuario = new UsuarioDTO(context);
        usuario.fromWsModel(wsUsuario);
        AppUtils.putPrefBoolean(context, "UsuarioUsoCorporativo", usuario.usoCorporativo);
        // putPrefInt takes the value before the key, as in resetPreferences.
        AppUtils.putPrefInt(context, usuario.tipoUsuario, "UsuarioTipoUsuario");
        AppUtils.putPrefDate(context, "UsuarioCnhValidade", usuario.cnhValidade);

        // Starts the one-hour window that checkTokenExpiration measures.
        lastLoginTime = new Date();
        WsToken token = new WsToken();
        currentToken = token;
        token.idUsuario = wsUsuario.idWeb;
        token.usoCorporativo = wsUsuario.usoCorporativo;
        token.tipoUsuario = wsUsuario.tipoUsuario;
        token.token = wsUsuario.token;
        return token;
    }

    /**
     * Resets all login-related preferences to their default (logged-out) state
     * and clears the database.
     *
     * @param activity host activity used to read/write shared preferences
     */
    public static void resetPreferences(Activity activity) {
        lastLoginTime  = null;
        currentToken   = null;
        currentUsuario = null;
        AppUtils.putPrefBoolean(activity, "Sincronizou", false);
        AppUtils.putPrefBoolean(activity, "ConcluiuSincronizacao", false);
        AppUtils.putPrefBoolean(activity, "ErroAutorizacaoGrupo", false);
        AppUtils.putPrefBoolean(activity, "FezLogin", false);
        AppUtils.putPrefBoolean(activity, "UsarSemLogin", false);
        AppUtils.putPrefBoolean(activity, "ConcluiuTutorial", false);
        AppUtils.putPrefBoolean(activity, "ExibirNotificacao", false);
        // After the flags are reset, the stored user preferences go back to their logged-out
        // defaults (type 1, no licence date), and then all database tables are cleared.
        AppUtils.resetPlanoDrivvo(activity);
        AppUtils.putPrefBoolean(activity, "UsuarioUsoCorporativo", false);
        AppUtils.putPrefInt(activity, 1, "UsuarioTipoUsuario");
        AppUtils.putPrefDate(activity, "UsuarioCnhValidade", null);
        DatabaseManager.clearDatabase(activity);
    }

    public static void checkTokenExpiration(Context context) {

        // With no login time recorded, a cached token is never trusted.
        if (lastLoginTime == null) {
            currentToken = null;
            return;
        }

        Date now = new Date();
        double elapsedHours = 0;

        try {
            long diffMs = now.getTime() - lastLoginTime.getTime();
            long totalSeconds = diffMs / 1000L;
            long totalMinutes = totalSeconds / 60L;
            long minutesInHour = totalMinutes % 60L;
            // Whole hours plus leftover minutes as a fraction, with seconds dropped; for example,
            // 90 minutes gives 1 + 30/60 = 1.5, and 59 minutes gives 0.983.
            elapsedHours = (double) (totalMinutes / 60L) + ((double) minutesInHour / 60.0d);
        } catch (Exception e) {
            AppUtils.logError(context,"E000122", e);
        }


        // At one hour or more the whole session is dropped (59 minutes keeps it, 60 clears it),
        // and callers then log in again.
        if (elapsedHours >= 1) {
            lastLoginTime  = null;
            currentToken   = null;
            currentUsuario = null;
        }
    }
}
