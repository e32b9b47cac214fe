/*
 * Sends the results of Retrofit calls, confirmation dialogs, location updates and token lookups
 * back to the screen that started them. The integer mode picks both the branch to run and the type
 * that target is cast to. A case number that appears in more than one callback method casts target
 * to the same type in each, but the default branches differ from method to method. The token modes
 * in saveToken (10, 18 and the default) build the real API request and enqueue a new instance that
 * has this one as target, with mode 9, 17 or 19. Those response branches therefore reach the
 * activity through target.target. Most network branches hide a progress indicator first, then
 * either update the screen from the body or show the server's error message parsed from the error
 * body.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.transition.TransitionManager;

import app.api.TokenStore;
import app.api.TransferenciaService;
import app.api.TraducaoService;
import app.callbacks.ConfirmDialogCallback;
import app.callbacks.LocationCallback;
import app.dialogs.ConfirmationDialog;
import app.listing.EmpresaPlaceAdapter;
import app.listing.TransferenciaAdapter;
import app.listing.TranslationAdapter2;
import app.sync2.SessionManager;
import app.tasks.TaskRequestQueue;
import app.ui.listeners.ClickHandler;
import app.util.NetworkUtils;
import app.util2.MiscUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AlterarSenhaLoginActivity;
import br.com.ixdavel.ctncar.activity.CadastroColaboradorActivity;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.CadastroResgatarTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.CadastroTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.ContaInativaActivity;
import br.com.ixdavel.ctncar.activity.CriarContaActivity;
import br.com.ixdavel.ctncar.activity.EnderecoActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.activity.ListagemTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.activity.PostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.PostoCombustivelSugestaoActivity;
import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.activity.RecuperarSenhaActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsException;
import br.com.ixdavel.ctncar.ws.model.models.WsGooglePlace;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.util.Collections;
import java.util.List;

/**
 * One class serves as four callback types at once; which interface methods do anything for an
 * instance depends on the mode it was built with.
 */
public final class ActivityCallbacks implements Callback, ConfirmDialogCallback, LocationCallback, TokenStore {
    // Selects which screen's callback this instance handles.
    public final int mode;
    /**
     * Depending on mode, this is the activity itself, a small holder whose activity or extra field
     * holds the activity, or another ActivityCallbacks whose own target is the activity.
     */
    public final Object target;

    /**
     * Stores the pair without checking it; a mode that does not match the target type fails only
     * later, as a ClassCastException when a callback casts target.
     */
    public /* synthetic */ ActivityCallbacks(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private final void stubF() {
    }

    private final void stubI() {
    }

    private final void stubE() {
    }

    private final void stubA() {
    }

    private final void stubD() {
    }

    private final void stubB() {
    }

    private final void stubC() {
    }

    private final void handleFailure(Call apiCall, Throwable th) {
    }

    /**
     * Retrofit calls this when a request fails with no HTTP reply, such as a network error or an
     * exception while building the request or reading the response. Most branches hide their
     * progress indicator and report the error.
     */
    @Override
    public void onFailure(Call apiCall, Throwable th) {
        switch (this.mode) {
            case 0:
                // Mode 0 reaches the activity through the holder's activity field and anchors the
                // error tooltip on the name field.
                CadastroColaboradorActivity cadastroColaboradorActivity = ((CadastroColaboradorCallback) this.target).activity;
                cadastroColaboradorActivity.dismissProgress();
                cadastroColaboradorActivity.showTooltip(R.string.erro_cadastrar_usuario, cadastroColaboradorActivity.etNome);
                return;
            case 7:
                CadastroResgatarTransferenciaActivity resgatarTransferenciaActivity = ((ResgatarTransferenciaCallback) this.target).activity;
                // Enables the redeem button again so that another redeem attempt can be made after
                // the failure.
                resgatarTransferenciaActivity.redeemButton.setEnabled(true);
                resgatarTransferenciaActivity.dismissProgress();
                resgatarTransferenciaActivity.showTooltip(R.string.erro_resgatar_codigo, resgatarTransferenciaActivity.redeemButton);
                return;
            case 9:
                // Mode 9 instances are created by saveToken in mode 10 with that instance as
                // target, so the activity is two hops away.
                CadastroTransferenciaActivity cadastroTransferenciaActivity = (CadastroTransferenciaActivity) ((ActivityCallbacks) this.target).target;
                cadastroTransferenciaActivity.dismissProgress();
                cadastroTransferenciaActivity.showTooltip(R.string.erro_cadastrar_transferencia, cadastroTransferenciaActivity.fbVeiculo);
                return;
            // Mode 11 ignores failures entirely; nothing is hidden and no message is shown.
            case 11:
                return;
            case 12:
                CriarContaActivity criarContaActivity = (CriarContaActivity) this.target;
                // Logs the throwable under its error code before hiding the loader and showing the
                // tooltip on the create-account button.
                AppUtils.logNonNetworkError(criarContaActivity.activity, "E000236", th);
                criarContaActivity.loading.dismissLoader();
                criarContaActivity.showTooltip(R.string.erro_criar_conta, criarContaActivity.btnCriarConta);
                return;
            case 15:
                EnderecoActivity enderecoActivity = ((EnderecoCallback) this.target).activity;
                enderecoActivity.hideProgress();
                // Only a missing connection produces a snackbar; any other failure just hides the
                // progress with no message. Modes 23, 24, 26 and 28 follow the same pattern.
                if (!AppUtils.isNetworkAvailable(enderecoActivity.activity)) {
                    AppUtils.showNoInternetSnackbar(enderecoActivity.activity, enderecoActivity.recyclerView);
                    return;
                }
                return;
            case 17:
                ListagemTraducaoActivity listagemTraducaoActivity = (ListagemTraducaoActivity) ((ActivityCallbacks) this.target).target;
                listagemTraducaoActivity.dismissProgress();
                // The translation list has no error display, so a failure closes the screen
                // instead.
                listagemTraducaoActivity.finish();
                return;
            case 19:
                ListagemTransferenciaActivity listagemTransferenciaActivity = (ListagemTransferenciaActivity) ((ActivityCallbacks) this.target).target;
                listagemTransferenciaActivity.dismissProgress();
                AppUtils.showErrorSnackbarRes(listagemTransferenciaActivity.activity, listagemTransferenciaActivity.recyclerView, R.string.erro_buscar_transferencia);
                return;
            case 22:
                GoogleLoginActivity googleLoginActivity = (GoogleLoginActivity) this.target;
                AppUtils.logNonNetworkError(googleLoginActivity.activity, "E000074", th);
                googleLoginActivity.showLoginError();
                return;
            case 23:
                PostoCombustivelActivity postoCombustivelActivity = ((PostoTokenCallback) this.target).activity;
                postoCombustivelActivity.hideLoading();
                if (!AppUtils.isNetworkAvailable(postoCombustivelActivity.activity)) {
                    AppUtils.showNoInternetSnackbar(postoCombustivelActivity.activity, postoCombustivelActivity.rootLayout);
                    return;
                }
                return;
            case 24:
                // Modes 24 and 26 are built with a MultiTaskHandler target whose extra field holds
                // the activity.
                PostoCombustivelActivity postoCombustivelActivity2 = (PostoCombustivelActivity) ((MultiTaskHandler) this.target).extra;
                postoCombustivelActivity2.hideLoading();
                if (!AppUtils.isNetworkAvailable(postoCombustivelActivity2.activity)) {
                    AppUtils.showNoInternetSnackbar(postoCombustivelActivity2.activity, postoCombustivelActivity2.rootLayout);
                    return;
                }
                return;
            case 26:
                PostoCombustivelSugestaoActivity postoCombustivelSugestaoActivity = (PostoCombustivelSugestaoActivity) ((MultiTaskHandler) this.target).extra;
                postoCombustivelSugestaoActivity.hideLoading();
                if (!AppUtils.isNetworkAvailable(postoCombustivelSugestaoActivity.activity)) {
                    AppUtils.showNoInternetSnackbar(postoCombustivelSugestaoActivity.activity, postoCombustivelSugestaoActivity.rootLayout);
                    return;
                }
                return;
            case 28:
                PostosPrecosActivity postosPrecosActivity = ((PostosPrecosListener) this.target).activity;
                postosPrecosActivity.hideProgress();
                if (!AppUtils.isNetworkAvailable(postosPrecosActivity.activity)) {
                    AppUtils.showNoInternetSnackbar(postosPrecosActivity.activity, postosPrecosActivity.rootLayout);
                    return;
                }
                return;
            default:
                // The default branch handles the password recovery request for any mode not listed
                // above.
                RecuperarSenhaActivity recuperarSenhaActivity = (RecuperarSenhaActivity) this.target;
                AppUtils.logNonNetworkError(recuperarSenhaActivity.activity, "E000075", th);
                recuperarSenhaActivity.dismissProgress();
                recuperarSenhaActivity.showTooltip(R.string.erro_enviar_senha, recuperarSenhaActivity.sendButton);
                return;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaces the screen's stored location with the newest fix. Mode 3 is the place form and
        // any other mode is the fuel-station form.
        switch (this.mode) {
            case 3:
                ((CadastroLocalActivity) this.target).location = location;
                return;
            default:
                ((CadastroPostoCombustivelActivity) this.target).currentLocation = location;
                return;
        }
    }

    @Override
    public void onCancelled() {
        // Runs when a confirmation dialog is declined. Only modes 1 and 21 record a tracking
        // event; every other mode returns without doing anything.
        switch (this.mode) {
            case 1:
                CadastroSimplesBaseActivity cadastroSimplesBaseActivity = (CadastroSimplesBaseActivity) this.target;
                cadastroSimplesBaseActivity.trackEvent(cadastroSimplesBaseActivity.screenName, "Excluir Registro", "Nao");
                return;
            case 4:
            case 6:
            case 13:
            case 14:
            case 16:
            default:
                return;
            case 21:
                LoginActivity loginActivity = (LoginActivity) this.target;
                loginActivity.trackEvent(loginActivity.screenName, "Nao Criar Conta", "Cancelar");
                return;
        }
    }

    @Override
    public void saveToken(WsToken wsToken) {
        // Uses the supplied token to send the actual request. The reply goes to a new instance
        // with mode 9, 17 or 19 whose target is this instance, so it still reaches the same
        // activity.
        switch (this.mode) {
            case 10:
                CadastroTransferenciaActivity cadastroTransferenciaActivity = (CadastroTransferenciaActivity) this.target;
                ((TransferenciaService) NetworkUtils.getApiClient(cadastroTransferenciaActivity.activity).create(TransferenciaService.class)).create(wsToken.token, (WsTransferenciaDTO) cadastroTransferenciaActivity.savedState).enqueue(new ActivityCallbacks(this, 9));
                return;
            case 18:
                ListagemTraducaoActivity listagemTraducaoActivity = (ListagemTraducaoActivity) this.target;
                ((TraducaoService) NetworkUtils.getApiClient(listagemTraducaoActivity.activity).create(TraducaoService.class)).listByLanguage(wsToken.token, listagemTraducaoActivity.splitTag.tag).enqueue(new ActivityCallbacks(this, 17));
                return;
            default:
                // Handles the transfer listing for any mode other than 10 and 18.
                ListagemTransferenciaActivity listagemTransferenciaActivity = (ListagemTransferenciaActivity) this.target;
                ((TransferenciaService) NetworkUtils.getApiClient(listagemTransferenciaActivity.activity).create(TransferenciaService.class)).list(wsToken.token).enqueue(new ActivityCallbacks(this, 19));
                return;
        }
    }

    @Override
    public void onResponse(Call apiCall, Response apiResponse) {
        switch (this.mode) {
            case 0:
                CadastroColaboradorActivity cadastroColaboradorActivity = ((CadastroColaboradorCallback) this.target).activity;
                cadastroColaboradorActivity.dismissProgress();
                if (apiResponse.isSuccessful()) {
                    WsColaboradorDTO wsColaboradorDTO = (WsColaboradorDTO) apiResponse.body();
                    // The id returned by mergeRemote goes into both the record and registroId, so
                    // both point at the stored row.
                    int newId = ((ColaboradorDao) cadastroColaboradorActivity.veiculoDao).mergeRemote(wsColaboradorDTO);
                    ((ColaboradorDTO) cadastroColaboradorActivity.registro).id = newId;
                    cadastroColaboradorActivity.registroId = newId;
                    ConfirmationDialog confirmationDialog = new ConfirmationDialog(cadastroColaboradorActivity.activity, 3);
                    // Confirming the message closes the form and reports the new record.
                    confirmationDialog.actionListener = () -> cadastroColaboradorActivity.finishWithResult();
                    confirmationDialog.show();
                    return;
                }
                // On an HTTP error, the server's exception message is shown next to the name
                // field.
                String str = NetworkUtils.parseResponseWithError(cadastroColaboradorActivity.activity, apiResponse.errorBody()).exception.mensagem;
                cadastroColaboradorActivity.showMessage(str, cadastroColaboradorActivity.etNome);
                return;
            case 7:
                CadastroResgatarTransferenciaActivity resgatarTransferenciaActivity = ((ResgatarTransferenciaCallback) this.target).activity;
                resgatarTransferenciaActivity.redeemButton.setEnabled(true);
                resgatarTransferenciaActivity.dismissProgress();
                if (apiResponse.isSuccessful()) {
                    // On success, a confirmation dialog is shown whose dismiss listener is a new
                    // ResgatarTransferenciaCallback for the same activity.
                    ConfirmationDialog confirmationDialog2 = new ConfirmationDialog(resgatarTransferenciaActivity.activity, 9);
                    confirmationDialog2.titleRes = R.string.transferencia;
                    confirmationDialog2.messageRes = R.string.msg_transferencia_concluida;
                    confirmationDialog2.positiveRes = R.string.ok;
                    confirmationDialog2.dismissListener = new ResgatarTransferenciaCallback(resgatarTransferenciaActivity);
                    confirmationDialog2.show();
                    return;
                }
                String str2 = NetworkUtils.parseResponseWithError(resgatarTransferenciaActivity.activity, apiResponse.errorBody()).exception.mensagem;
                resgatarTransferenciaActivity.showMessage(str2, resgatarTransferenciaActivity.redeemButton);
                return;
            case 9:
                CadastroTransferenciaActivity cadastroTransferenciaActivity = (CadastroTransferenciaActivity) ((ActivityCallbacks) this.target).target;
                cadastroTransferenciaActivity.dismissProgress();
                if (apiResponse.isSuccessful()) {
                    // A long toast (duration 1 is Toast.LENGTH_LONG) confirms the save before the
                    // form closes with a result.
                    Toast.makeText(cadastroTransferenciaActivity.activity, R.string.msg_cadastrar_transferencia, 1).show();
                    cadastroTransferenciaActivity.finishWithResult();
                    return;
                }
                String str3 = NetworkUtils.parseResponseWithError(cadastroTransferenciaActivity.activity, apiResponse.errorBody()).exception.mensagem;
                cadastroTransferenciaActivity.showMessage(str3, cadastroTransferenciaActivity.fbVeiculo);
                return;
            case 11:
                // Acts only when the call succeeded and the WsResultado flag is true; any other
                // reply is ignored without a message.
                if (apiResponse.isSuccessful() && ((WsResultado) apiResponse.body()).result) {
                    ContaInativaActivity contaInativaActivity = (ContaInativaActivity) this.target;
                    Context context = contaInativaActivity.activity;
                    String string = context.getString(R.string.efetue_login_novamente);
                    RobotoTextView textView = contaInativaActivity.tvGooglePlay;
                    int i2 = R.color.sucesso;
                    // The last argument, -2, is the value of Snackbar.LENGTH_INDEFINITE. The OK
                    // action runs ClickHandler mode 8 on the inactive-account activity.
                    AppUtils.showSnackbar(context, string, textView, R.string.ok, i2, new ClickHandler(contaInativaActivity, 8), -2);
                    return;
                }
                return;
            case 12:
                CriarContaActivity criarContaActivity = (CriarContaActivity) this.target;
                criarContaActivity.loading.dismissLoader();
                if (apiResponse.isSuccessful()) {
                    WsUsuarioDTO wsUsuarioDTO = (WsUsuarioDTO) apiResponse.body();
                    // If a user is already stored, preferences are reset first so that the new
                    // account's token is saved into reset preferences.
                    if (SessionManager.loadUsuario(criarContaActivity.activity, true) != null) {
                        SessionManager.resetPreferences(criarContaActivity.activity);
                    }
                    SessionManager.storeLoginToken(criarContaActivity.activity, wsUsuarioDTO);
                    Toast.makeText(criarContaActivity.activity, R.string.msg_criar_conta, 1).show();
                    // After the account is created, the user goes to the sync introduction screen.
                    // This screen is finished so that Back does not return to it.
                    criarContaActivity.startActivity(new Intent(criarContaActivity.activity, SincronizacaoIntroducaoActivity.class));
                    criarContaActivity.finish();
                    return;
                }
                String str4 = NetworkUtils.parseResponseWithError(criarContaActivity.activity, apiResponse.errorBody()).exception.mensagem;
                criarContaActivity.showMessage(str4, criarContaActivity.btnCriarConta);
                return;
            case 15:
                EnderecoActivity enderecoActivity = ((EnderecoCallback) this.target).activity;
                // Retrofit gives a null body for error statuses and empty replies. In that case
                // the list is left as it was, but the progress is still hidden below.
                List list = (List) apiResponse.body();
                if (list != null) {
                    enderecoActivity.companies = list;
                    ArrayList arrayList = new ArrayList();
                    List list2 = enderecoActivity.companies;
                    if (list2 != null && list2.size() > 0) {
                        for (WsEmpresaDTO wsEmpresaDTO : (List<WsEmpresaDTO>) enderecoActivity.companies) {
                            // Each company is wrapped together with its distance in kilometres
                            // from latLng.
                            arrayList.add(new WsEmpresaPlace(wsEmpresaDTO, MiscUtils.distanceKm(enderecoActivity.latLng, wsEmpresaDTO.getLatLng())));
                        }
                    }
                    enderecoActivity.places = arrayList;
                    // arrayList and places are the same list, so sorting it in place also orders
                    // the list the adapter receives. Map markers are added after the adapter is
                    // refreshed.
                    Collections.sort(arrayList, enderecoActivity.placeFilter);
                    EmpresaPlaceAdapter empresaPlaceAdapter = enderecoActivity.placesAdapter;
                    empresaPlaceAdapter.places = enderecoActivity.places;
                    empresaPlaceAdapter.notifyDataSetChanged();
                    enderecoActivity.addMarkers();
                }
                enderecoActivity.hideProgress();
                return;
            case 17:
                ListagemTraducaoActivity listagemTraducaoActivity = (ListagemTraducaoActivity) ((ActivityCallbacks) this.target).target;
                listagemTraducaoActivity.dismissProgress();
                // Reads the raw OkHttp response, which carries the same status as apiResponse, so
                // that its status code can be checked.
                okhttp3.Response httpResult = apiResponse.raw();
                if (httpResult.isSuccessful()) {
                    List list3 = (List) apiResponse.body();
                    listagemTraducaoActivity.items = list3;
                    TranslationAdapter2 translationAdapter2 = listagemTraducaoActivity.adapter;
                    translationAdapter2.items = list3;
                    translationAdapter2.notifyDataSetChanged();
                    return;
                } else if (httpResult.code() == 401) {
                    SessionManager.clearSession();
                    listagemTraducaoActivity.finish();
                    return;
                } else {
                    return;
                }
            case 19:
                ListagemTransferenciaActivity listagemTransferenciaActivity = (ListagemTransferenciaActivity) ((ActivityCallbacks) this.target).target;
                listagemTransferenciaActivity.dismissProgress();
                if (apiResponse.isSuccessful()) {
                    List list4 = (List) apiResponse.body();
                    // An empty or null list shows the add-record prompt (visibility 0 is
                    // View.VISIBLE), and a non-empty list hides it (8 is View.GONE).
                    if (list4 != null && list4.size() > 0) {
                        View view = listagemTransferenciaActivity.addRegistroLayout;
                        if (view != null) {
                            view.setVisibility(8);
                        }
                    } else {
                        listagemTransferenciaActivity.addRegistroLayout.setVisibility(0);
                    }
                    TransferenciaAdapter transferenciaAdapter = listagemTransferenciaActivity.adapter;
                    transferenciaAdapter.transferencias = list4;
                    transferenciaAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 22:
                GoogleLoginActivity googleLoginActivity = (GoogleLoginActivity) this.target;
                if (apiResponse.isSuccessful()) {
                    WsUsuarioDTO wsUsuarioDTO2 = (WsUsuarioDTO) apiResponse.body();
                    UsuarioDTO loadUsuario = SessionManager.loadUsuario(googleLoginActivity.activity, true);
                    // The stored user is reset only when it belongs to another account, that is,
                    // when the emails differ ignoring case or the idWeb values differ. For
                    // example, a stored email that differs from the returned one only in letter
                    // case, with the same idWeb, keeps the preferences.
                    if (loadUsuario != null && (!loadUsuario.email.toLowerCase().equalsIgnoreCase(wsUsuarioDTO2.email) || loadUsuario.idWeb != wsUsuarioDTO2.idWeb)) {
                        SessionManager.resetPreferences(googleLoginActivity.activity);
                    }
                    googleLoginActivity.dismissProgress();
                    SessionManager.storeLoginToken(googleLoginActivity.activity, wsUsuarioDTO2);
                    Toast.makeText(googleLoginActivity.activity, R.string.msg_login, 1).show();
                    // An account flagged alterarSenha is sent to the password change screen
                    // instead of the normal post-login flow.
                    if (wsUsuarioDTO2.alterarSenha) {
                        googleLoginActivity.startActivity(new Intent(googleLoginActivity.activity, AlterarSenhaLoginActivity.class));
                        googleLoginActivity.finish();
                        return;
                    }
                    AppUtils.startLoginFlow(googleLoginActivity.activity);
                    return;
                }
                googleLoginActivity.dismissProgress();
                WsException wsException = NetworkUtils.parseResponseWithError(googleLoginActivity.activity, apiResponse.errorBody()).exception;
                // Code 1914: the account is inactive.
                if (wsException.code == 1914) {
                    // The inactive-account screen receives the lower-cased email of the user who
                    // tried to sign in.
                    Intent intent = new Intent(googleLoginActivity, ContaInativaActivity.class);
                    intent.putExtra("email", googleLoginActivity.usuario.email.toLowerCase());
                    googleLoginActivity.startActivity(intent);
                    return;
                }
                String str5 = wsException.mensagem;
                googleLoginActivity.showMessage(str5, googleLoginActivity.signInButton);
                return;
            case 23:
                PostoCombustivelActivity postoCombustivelActivity = ((PostoTokenCallback) this.target).activity;
                WsEmpresaDTO wsEmpresaDTO2 = (WsEmpresaDTO) apiResponse.body();
                // A null body leaves the current empresa shown and editar unchanged.
                if (wsEmpresaDTO2 != null) {
                    postoCombustivelActivity.empresa = wsEmpresaDTO2;
                    postoCombustivelActivity.refreshData();
                    postoCombustivelActivity.editar = false;
                }
                postoCombustivelActivity.hideLoading();
                return;
            case 24:
                PostoCombustivelActivity postoCombustivelActivity2 = (PostoCombustivelActivity) ((MultiTaskHandler) this.target).extra;
                // alterado is set whatever the outcome; the progress bar and login check run
                // only when an empresa is already loaded.
                postoCombustivelActivity2.alterado = true;
                if (postoCombustivelActivity2.empresa != null) {
                    // The progress bar is shown with an animated transition, but only if it is not
                    // already visible (0 is View.VISIBLE).
                    if (postoCombustivelActivity2.progressBar.getVisibility() != 0) {
                        TransitionManager.beginDelayedTransition(postoCombustivelActivity2.rootLayout);
                        postoCombustivelActivity2.progressBar.setVisibility(0);
                    }
                    // Mode 23 branches cast target to this same PostoTokenCallback type to reach
                    // the activity.
                    SessionManager.checkLogin(postoCombustivelActivity2.activity, new PostoTokenCallback(postoCombustivelActivity2));
                }
                postoCombustivelActivity2.hideLoading();
                return;
            case 26:
                PostoCombustivelSugestaoActivity postoCombustivelSugestaoActivity = (PostoCombustivelSugestaoActivity) ((MultiTaskHandler) this.target).extra;
                postoCombustivelSugestaoActivity.hideLoading();
                // Any reply, success or error status, shows the thank-you dialog. Its dismiss
                // listener is an instance with mode 27, which no case in onConfirmed names, so its
                // default branch there finishes this activity.
                ConfirmationDialog confirmationDialog3 = new ConfirmationDialog(postoCombustivelSugestaoActivity.activity, 9);
                confirmationDialog3.messageRes = R.string.obrigado_colaboracao;
                confirmationDialog3.positiveRes = R.string.ok;
                confirmationDialog3.dismissListener = new ActivityCallbacks(postoCombustivelSugestaoActivity, 27);
                confirmationDialog3.show();
                return;
            case 28:
                PostosPrecosActivity postosPrecosActivity = ((PostosPrecosListener) this.target).activity;
                List list5 = (List) apiResponse.body();
                // Markers are refreshed only for a non-empty list; an empty or null body keeps the
                // previous companies on the map.
                if (list5 != null && list5.size() > 0) {
                    postosPrecosActivity.companies = list5;
                    postosPrecosActivity.refreshMarkers();
                }
                postosPrecosActivity.hideProgress();
                return;
            default:
                // The default branch handles the password recovery reply.
                RecuperarSenhaActivity recuperarSenhaActivity = (RecuperarSenhaActivity) this.target;
                recuperarSenhaActivity.dismissProgress();
                boolean z = apiResponse.isSuccessful();
                if (z) {
                    Context context2 = recuperarSenhaActivity.activity;
                    String string2 = context2.getString(R.string.msg_eviar_senha);
                    MaterialButton button = recuperarSenhaActivity.sendButton;
                    int i7 = R.color.sucesso;
                    // The OK action on the indefinite success snackbar runs a ClickHandler with
                    // this callback as target and mode 11.
                    AppUtils.showSnackbar(context2, string2, button, R.string.ok, i7, new ClickHandler(this, 11), -2);
                    return;
                }
                String str6 = NetworkUtils.parseResponseWithError(recuperarSenhaActivity.activity, apiResponse.errorBody()).exception.mensagem;
                MaterialButton materialButton = recuperarSenhaActivity.sendButton;
                recuperarSenhaActivity.showMessage(str6, materialButton);
                return;
        }
    }

    @Override
    public void clearToken() {
        // For each token mode, repeats the onFailure handling of the request mode that saveToken
        // would have created: 10 matches 9, 18 matches 17, and the default matches 19.
        switch (this.mode) {
            case 10:
                CadastroTransferenciaActivity cadastroTransferenciaActivity = (CadastroTransferenciaActivity) this.target;
                cadastroTransferenciaActivity.dismissProgress();
                cadastroTransferenciaActivity.showTooltip(R.string.erro_cadastrar_transferencia, cadastroTransferenciaActivity.fbVeiculo);
                return;
            case 18:
                ListagemTraducaoActivity listagemTraducaoActivity = (ListagemTraducaoActivity) this.target;
                listagemTraducaoActivity.dismissProgress();
                listagemTraducaoActivity.finish();
                return;
            default:
                ListagemTransferenciaActivity listagemTransferenciaActivity = (ListagemTransferenciaActivity) this.target;
                listagemTransferenciaActivity.dismissProgress();
                AppUtils.showErrorSnackbarRes(listagemTransferenciaActivity.activity, listagemTransferenciaActivity.recyclerView, R.string.erro_buscar_transferencia);
                return;
        }
    }

    @Override
    public void onConfirmed() {
        // Runs when a confirmation dialog is accepted; each mode carries out that screen's
        // confirmed action.
        switch (this.mode) {
            case 1:
                CadastroSimplesBaseActivity cadastroSimplesBaseActivity = (CadastroSimplesBaseActivity) this.target;
                // Records two events, the answer and the delete, without touching any stored data
                // itself.
                cadastroSimplesBaseActivity.trackEvent(cadastroSimplesBaseActivity.screenName, "Excluir Registro", "Sim");
                cadastroSimplesBaseActivity.trackEvent(cadastroSimplesBaseActivity.screenName, "DB", "Delete");
                return;
            case 4:
                CadastroLocalActivity cadastroLocalActivity = ((CadastroLocalClickListener) this.target).activity;
                // Modes 4, 6 and 25 each ask for fine location with request code 0. The platform
                // delivers the answer to that activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(cadastroLocalActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                return;
            case 6:
                CadastroPostoCombustivelActivity cadastroPostoCombustivelActivity = ((CadastroPostoPermissionListener) this.target).activity;
                ActivityCompat.requestPermissions(cadastroPostoCombustivelActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                return;
            case 13:
                Intent intent = new Intent();
                EnderecoSelectionTask placeSelection = (EnderecoSelectionTask) this.target;
                // Mode 13 returns a WsGooglePlace and mode 14 a WsEmpresaDTO, each under its own
                // extra key. Both set RESULT_OK (-1) and then finish the activity.
                intent.putExtra("BuscaEnderecoResultadoPlace", (WsGooglePlace) placeSelection.selected);
                ((EnderecoActivity) placeSelection.activity).setResult(-1, intent);
                ((EnderecoActivity) placeSelection.activity).finish();
                return;
            case 14:
                Intent intent2 = new Intent();
                EnderecoSelectionTask empresaSelection = (EnderecoSelectionTask) this.target;
                intent2.putExtra("BuscaEnderecoResultadoEmpresa", (WsEmpresaDTO) empresaSelection.selected);
                ((EnderecoActivity) empresaSelection.activity).setResult(-1, intent2);
                ((EnderecoActivity) empresaSelection.activity).finish();
                return;
            case 16:
                InicioActivity inicioActivity = ((InicioDelayedTask) this.target).activity;
                // The interstitial is shown only when isProAvailable returns false and adManager2
                // is non-null.
                if (!TaskRequestQueue.isProAvailable(inicioActivity.activity)) {
                    InterstitialAd adManager = inicioActivity.adManager2;
                    if (adManager != null) {
                        // The full-screen callback is attached before show so that it receives the
                        // ad's show and dismiss events.
                        adManager.setFullScreenContentCallback(new InicioFullScreenCallback(inicioActivity));
                        inicioActivity.adManager2.show(inicioActivity);
                    }
                }
                return;
            case 21:
                LoginActivity loginActivity = (LoginActivity) this.target;
                loginActivity.trackEvent(loginActivity.screenName, "Nao Criar Conta", "Nao Criar Conta");
                // Confirming the no-account choice records the event and then starts CsvExportTask
                // with mode 0.
                new CsvExportTask(loginActivity, 0).execute(new Void[0]);
                return;
            case 25:
                PostoCombustivelSugestaoActivity postoCombustivelSugestaoActivity = ((PostoSugestaoClickListener) this.target).activity;
                ActivityCompat.requestPermissions(postoCombustivelSugestaoActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                return;
            default:
                ((PostoCombustivelSugestaoActivity) this.target).finish();
                return;
        }
    }
}
