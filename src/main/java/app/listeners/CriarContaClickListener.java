/*
 * Drives the account-creation screen: mode 0 validates the form and submits the registration, and
 * any other mode just closes the screen. Validation checks the fields in a fixed order and stops
 * at the first failure, focusing or shaking the field that failed. Only when every check passes
 * are the fields copied into the activity's usuario. That object is then converted to the web
 * model and sent through UsuarioService.register, and ActivityCallbacks mode 12 receives the
 * asynchronous reply.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import app.util3.NumberFieldUtils;

import app.api.UsuarioService;
import app.dialogs.LoaderDialogHelper;
import app.util.NetworkUtils;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CriarContaActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class CriarContaClickListener implements View.OnClickListener {

    public final int mode;
    public final CriarContaActivity activity;

    public CriarContaClickListener(CriarContaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The order is: first name, last name, email present, email format, password
                // present, password length, repeat present, passwords equal. Only the first rule
                // that fails is reported on each tap.
                if (NumberFieldUtils.isEmpty(activity.etNome)) {
                    activity.etNome.requestFocus();
                    activity.showFieldErrorRes(R.string.primeiro_nome, R.id.ti_nome);
                } else if (NumberFieldUtils.isEmpty(activity.etSobrenome)) {
                    activity.etSobrenome.requestFocus();
                    activity.showFieldErrorRes(R.string.segundo_nome, R.id.ti_sobrenome);
                } else if (NumberFieldUtils.isEmpty(activity.etEmail)) {
                    activity.etEmail.requestFocus();
                    activity.showFieldErrorRes(R.string.email, R.id.ti_email);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(activity.etEmail.getText().toString()).matches()) {
                    Context context = activity.activity;
                    View emailField = activity.findViewById(R.id.ti_email);
                    String campo = context.getString(R.string.email);
                    Toast.makeText(context, String.format(context.getString(R.string.erro_campo), campo),
                            Toast.LENGTH_LONG).show();
                    AppUtils.shakeView(emailField);
                } else if (NumberFieldUtils.isEmpty(activity.etSenha)) {
                    activity.etSenha.requestFocus();
                    activity.showFieldErrorRes(R.string.senha, R.id.ti_senha);
                } else if (activity.etSenha.getText().length() < 6) {
                    activity.etSenha.requestFocus();
                    AppUtils.showToast(activity.activity, R.string.erro_quantidade_caracteres_senha);
                    AppUtils.shakeView(activity.findViewById(R.id.ti_senha));
                } else if (NumberFieldUtils.isEmpty(activity.etRepetirSenha)) {
                    activity.etRepetirSenha.requestFocus();
                    activity.showFieldErrorRes(R.string.senha_repetir, R.id.ti_repetir_senha);
                } else if (!TextUtils.equals(activity.etSenha.getText().toString(), activity.etRepetirSenha.getText().toString())) {
                    activity.etSenha.setText(null);
                    activity.etRepetirSenha.setText(null);

                    activity.etSenha.requestFocus();
                    AppUtils.showToast(activity.activity, R.string.senhas_diferentes);
                    AppUtils.shakeView(activity.findViewById(R.id.ti_senha));
                    AppUtils.shakeView(activity.findViewById(R.id.ti_repetir_senha));
                } else {
                    // Fields are copied before the network check, so usuario is updated even when
                    // no request is sent.
                    activity.copyFieldsToUsuario();

                    if (AppUtils.isNetworkAvailable(activity.activity)) {
                        try {
                            // The loader is stored on the activity so it can be dismissed outside
                            // this method, as the catch below does.
                            activity.loading = new LoaderDialogHelper(activity.activity);
                            activity.loading.showLoader();
                            Retrofit retrofit = NetworkUtils.getApiClient(activity.activity);
                            UsuarioService service = retrofit.create(UsuarioService.class);
                            WsUsuarioDTO wsUsuarioDTO = activity.usuario.toWsModel();
                            // The password on the web model is replaced by its MD5 digest before
                            // the request is built, so the typed text is not what gets sent.
                            wsUsuarioDTO.senha = AppUtils.md5(wsUsuarioDTO.senha);
                            Call<WsUsuarioDTO> call = service.register(wsUsuarioDTO);
                            call.enqueue(new ActivityCallbacks(activity, 12));
                        } catch (Exception e) {
                            activity.loading.dismissLoader();
                            AppUtils.logError(activity.activity, "E000220", e);
                        }
                    } else {
                        // Without a network nothing is sent; any progress is dismissed and a
                        // no-internet snackbar is shown on the content root.
                        activity.dismissProgress();
                        AppUtils.showNoInternetSnackbar(activity.activity, activity.findViewById(android.R.id.content));
                    }
                }
                break;
            default:
                activity.finish();
                break;
        }
    }
}
