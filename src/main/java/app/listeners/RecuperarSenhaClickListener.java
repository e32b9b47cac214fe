/*
 * Handles the password-recovery screen's buttons. Mode 0 validates the typed e-mail and, when
 * online, asks UsuarioService for a password reset whose response goes to ActivityCallbacks mode
 * 29. Any other mode closes the screen. Validation errors are shown on emailLayout, and focus
 * returns to the field.
 */
package app.listeners;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import app.util.NetworkUtils;
import app.util3.AppUtils;
import app.api.UsuarioService;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.RecuperarSenhaActivity;

public final class RecuperarSenhaClickListener implements View.OnClickListener {
	public final int m;
	public final RecuperarSenhaActivity activity;

	public RecuperarSenhaClickListener(RecuperarSenhaActivity activityRS, int _m) {
		m = _m;
		activity = activityRS;
	}

	@Override
	public final void onClick(View v) {
		switch (m) {
			default: {
				activity.finish();
				break;
			}
			case 0: {
				RecuperarSenhaActivity requestCode = activity;
				// An empty field gets the generic required-field message with the e-mail label
				// filled in; only non-empty text reaches the pattern check.
				if (TextUtils.isEmpty(requestCode.emailLayout.getEditText().getText().toString())) {
					requestCode.emailLayout.setError(String.format(requestCode.getString(R.string.erro_campo), requestCode.getString(R.string.email)));
					requestCode.emailLayout.setErrorEnabled(true);
					requestCode.emailLayout.getEditText().requestFocus();
				} else if (!Patterns.EMAIL_ADDRESS.matcher(requestCode.emailLayout.getEditText().getText().toString()).matches()) {
					requestCode.emailLayout.setError(requestCode.getString(R.string.erro_email_invalido));
					requestCode.emailLayout.setErrorEnabled(true);
					requestCode.emailLayout.getEditText().requestFocus();
				} else {
					requestCode.emailLayout.setError(null);
					requestCode.emailLayout.setErrorEnabled(false);
					requestCode.trackEvent(requestCode.screenName, "Botao", "Enviar");
					// The address is kept as typed in user.email but sent in lower case, so
					// mixed-case input reaches the service lowercased.
					requestCode.user.email = requestCode.emailLayout.getEditText().getText().toString();
					if (AppUtils.isNetworkAvailable(requestCode.activity)) {
						// A failure while building or enqueuing the call hides the progress, shows
						// a tooltip on the send button and logs the error.
						try {
							requestCode.showProgress();
							UsuarioService usuarioService = (UsuarioService) NetworkUtils.getApiClient(requestCode.activity).create(UsuarioService.class);
							usuarioService.requestPasswordReset(requestCode.user.email.toLowerCase()).enqueue(new ActivityCallbacks(requestCode, 29));
						} catch (Exception e) {
							requestCode.dismissProgress();
							requestCode.showTooltip(R.string.erro_enviar_senha, requestCode.sendButton);
							AppUtils.logError(requestCode.activity, "E000139", e);
						}
					} else {
						// Offline, no request is made, and a no-internet snackbar is anchored to
						// the send button.
						requestCode.dismissProgress();
						AppUtils.showNoInternetSnackbar(requestCode.activity, requestCode.sendButton);
					}
				}
			}
		}
	}
}
