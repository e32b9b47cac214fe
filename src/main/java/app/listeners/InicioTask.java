package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util3.AppUtils;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import inappreview.RequestReviewTask;
import inappreview.ReviewException;
import inappreview.ReviewServiceClient;
import playlog.PlayLogger;
import playservice.PlayServiceConnection;
import playservice.ServiceRequestRunnable;
import playtasks.PlayTask;
import reviewerrors.ReviewErrorCodes;

/**
 * m picks the action. 1 may ask for an in-app review, 0 posts work to a bottom navigation tab, and
 * any other value opens or closes the FAB menu.
 */
public final class InicioTask implements Runnable {
	public final int m;
	public final InicioActivity activity;

	public InicioTask(InicioActivity activityIC, int _m) {
		m = _m;
		activity = activityIC;
	}

	@Override
	public final void run() {
		switch (m) {
			case 1: {
				int requestCode = InicioActivity.DEFAULT_STATE;
				Integer num = -1;
				InicioActivity inicioActivity = activity;
				Context context = inicioActivity.activity;
				boolean temCritica = false;
				boolean android = AppUtils.getPrefBoolean(context, "FezLogin");
				boolean custonButton;
				// After a login the corporate-use preference decides; otherwise the ConfigPrint
				// resource does. The review is considered only when custonButton is true.
				if (android) {
					custonButton = !AppUtils.getPreferences(context).getBoolean("UsuarioUsoCorporativo", false);
				} else {
					custonButton = !context.getResources().getBoolean(R.bool.ConfigPrint);
				}
				if (custonButton) {
					// On the first run the stored 0 becomes 1, but the local stays 0. Later runs
					// increment both, so a stored 29 leaves entrou at 30.
					int entrou = AppUtils.getPrefInt(context, "Entrou");
					if (entrou == 0) {
						AppUtils.putPrefInt(context, 1, "Entrou");
					} else {
						AppUtils.putPrefInt(context, ++entrou, "Entrou");
					}
					Map<String, Integer> validacoes = new HashMap<>();
					int qtdAbastecimetosLocais = -1;
					try {
						// If the cursor is null or the query throws, the count stays -1, which
						// fails the three-refuel test.
						Cursor c = DatabaseManager.getDatabase(context).query("TbAbastecimento", null, null, null, null, null, null);
						if (c != null) {
							qtdAbastecimetosLocais = c.getCount();
							c.close();
						}
					} catch (SQLException e) {
						AppUtils.logError(context, "E000262", e);
						qtdAbastecimetosLocais = -1;
					}
					boolean temAbastecimentos = qtdAbastecimetosLocais >= 3;
					boolean internetDisponivel = AppUtils.isNetworkAvailable(context);
					// This passes on the first ten runs, then only on every 30th run: 30, 60, 90
					// and so on.
					boolean limiteCompartilharNaoExcedido = entrou <= 10 || entrou % 30 == 0;
					temCritica = internetDisponivel && temAbastecimentos && limiteCompartilharNaoExcedido;
				}

				if (temCritica) {
					// Falls back to the activity itself when there is no application context.
					Context context2 = inicioActivity.getApplicationContext();
					if (context2 == null) {
						context2 = inicioActivity;
					}
					ReviewServiceClient reviewManager = new ReviewServiceClient(context2);
					com.google.android.play.core.review.b request = new com.google.android.play.core.review.b(reviewManager);
					ReviewServiceClient app = request.a;
					String packageName = app.packageName;
					PlayLogger logger = ReviewServiceClient.LOGGER;
					logger.info("requestInAppReview (%s)", packageName);
					PlayServiceConnection appServiceIC = app.service;
					PlayTask reviewInfoIC;
					// With no service connection the task fails at once. Its code is always -1,
					// and the message part is empty unless ReviewErrorCodes has an entry for -1.
					if (appServiceIC == null) {
						Object[] args = new Object[0];
						if (Log.isLoggable("PlayCore", 6)) {
							Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", args));
						}
						Locale locale = Locale.getDefault();
						HashMap messages = ReviewErrorCodes.MESSAGES;
						String message = String.format(locale, "Review Error(%d): %s", num,
								!messages.containsKey(num) ? ""
								: androidx.constraintlayout.motion.widget.a_2.x((String) messages.get(num),
								" (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
								(String) ReviewErrorCodes.LINK_ANCHORS.get(num), ")"));
						reviewInfoIC = Tasks.d(new ReviewException(new Status(-1, message, null, null)));
					} else {
						TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
						ServiceRequestRunnable requestRunnable = new ServiceRequestRunnable(appServiceIC, taskCompletionSource, taskCompletionSource, new RequestReviewTask(app, taskCompletionSource, taskCompletionSource));
						// The request runs on the service handler, and its result completes
						// taskCompletionSource.
						appServiceIC.getHandler().post(requestRunnable);
						reviewInfoIC = taskCompletionSource.a;
					}
					// Either branch ends in the same completion listener, which gets the activity
					// and the request.
					reviewInfoIC.addOnCompleteListener(new androidx.compose.foundation.text.b(6, inicioActivity, request));
				}
				break;
			}
			case 0: {
				InicioActivity inicioActivity = activity;
				if (inicioActivity.bottomNavigation.getChildCount() > 0) {
					View frame = inicioActivity.bottomNavigation.getChildAt(0);
					if (frame instanceof ViewGroup) {
						ViewGroup tabs = (ViewGroup) frame;
						// The target tab is index 1 for corporate users and 2 otherwise. The work
						// is skipped if the tab row has fewer children.
						int i = PlanFeatures.isCorporateUser(inicioActivity.activity) ? 1 : 2;
						if (tabs.getChildCount() > i) {
							frame = tabs.getChildAt(i);
							frame.post(new androidx.browser.trusted.d(16, inicioActivity, frame));
						}
					}
				}
				break;
			}
			default: {
				InicioActivity inicioActivity = activity;
				// The flag is set before the animations start, so a tap during the animation takes
				// the hide path. The FAB turns 45 degrees over 300 ms.
				if (inicioActivity.fabMenuOpen) {
					inicioActivity.hideFabMenu();
				} else {
					inicioActivity.fabMenuOpen = true;
					Animation fadeIn = AnimationUtils.loadAnimation(inicioActivity.activity, R.anim.fade_in);
					fadeIn.setAnimationListener(new InicioAnimationListener(inicioActivity, 2));
					Animation slideUp = AnimationUtils.loadAnimation(inicioActivity.activity, R.anim.slide_up);
					slideUp.setAnimationListener(new InicioAnimationListener(inicioActivity, 3));
					inicioActivity.menuBackground.startAnimation(fadeIn);
					inicioActivity.menuLayout.startAnimation(slideUp);
					inicioActivity.fabNew.animate().rotation(45.0f).setDuration(300).start();
				}
			}
		}
	}
}
