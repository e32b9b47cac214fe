/*
 * Runs deferred home-screen work chosen by mode m. Mode 1 decides whether to ask for an in-app
 * Play review, reading shared preferences, counting rows in TbAbastecimento and checking the
 * network before calling ReviewManager. Mode 0 looks up one tab of the bottom navigation. Any
 * other mode opens or closes the floating action menu, sharing the fabMenuOpen flag with
 * InicioActivity.hideFabMenu.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.util3.AppUtils;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;


import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;
import java.util.Map;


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
				Integer num = -1;
				InicioActivity inicioActivity = activity;
				Context context = inicioActivity.activity;
				boolean temCritica = false;
				boolean android = AppUtils.getPrefBoolean(context, "FezLogin");
				boolean custonButton;
				// Logged-in users qualify only if they are not flagged for corporate use;
				// otherwise the ConfigPrint resource must be false.
				if (android) {
					custonButton = !AppUtils.getPreferences(context).getBoolean("UsuarioUsoCorporativo", false);
				} else {
					custonButton = !context.getResources().getBoolean(R.bool.ConfigPrint);
				}
				if (custonButton) {
					int entrou = AppUtils.getPrefInt(context, "Entrou");
					// The stored Entrou counter goes up by one per run. On the first run 1 is
					// written but the local value stays 0, which still passes the limit check
					// below.
					if (entrou == 0) {
						AppUtils.putPrefInt(context, 1, "Entrou");
					} else {
						AppUtils.putPrefInt(context, ++entrou, "Entrou");
					}
					Map<String, Integer> validacoes = new HashMap<>();
					int qtdAbastecimetosLocais = -1;
					try {
						Cursor c = DatabaseManager.getDatabase(context).query("TbAbastecimento", null, null, null, null, null, null);
						if (c != null) {
							qtdAbastecimetosLocais = c.getCount();
							c.close();
						}
					} catch (SQLException e) {
						AppUtils.logError(context, "E000262", e);
						// A query failure leaves the count at -1, which fails the three-row
						// threshold and so suppresses the prompt.
						qtdAbastecimetosLocais = -1;
					}
					boolean temAbastecimentos = qtdAbastecimetosLocais >= 3;
					boolean internetDisponivel = AppUtils.isNetworkAvailable(context);
					// Allows the prompt on each of the first ten runs and after that only on
					// multiples of 30. For example, runs 5, 30 and 60 pass, but 11 and 31 do not.
					boolean limiteCompartilharNaoExcedido = entrou <= 10 || entrou % 30 == 0;
					temCritica = internetDisponivel && temAbastecimentos && limiteCompartilharNaoExcedido;
				}

				if (temCritica) {
					Context context2 = inicioActivity.getApplicationContext();
					if (context2 == null) {
						context2 = inicioActivity;
					}
					ReviewManager reviewManager = ReviewManagerFactory.create(context2);
					Task<ReviewInfo> reviewInfoIC = reviewManager.requestReviewFlow();
					// Without the Play Store the task fails, and nothing is shown.
					reviewInfoIC.addOnCompleteListener(task -> {
						if (task.isSuccessful()) {
							reviewManager.launchReviewFlow(inicioActivity, task.getResult());
						}
					});
				}
				break;
			}
			case 0: {
				InicioActivity inicioActivity = activity;
				if (inicioActivity.bottomNavigation.getChildCount() > 0) {
					View frame = inicioActivity.bottomNavigation.getChildAt(0);
					if (frame instanceof ViewGroup) {
						ViewGroup tabs = (ViewGroup) frame;
						// The tab index is 1 for corporate users and 2 otherwise. The child-count
						// check skips the post when that tab doesn't exist.
						int i = PlanFeatures.isCorporateUser(inicioActivity.activity) ? 1 : 2;
						if (tabs.getChildCount() > i) {
							frame = tabs.getChildAt(i);
							// What this posted runnable did is not in the tree; the post is kept empty.
							frame.post(() -> { });
						}
					}
				}
				break;
			}
			default: {
				InicioActivity inicioActivity = activity;
				if (inicioActivity.fabMenuOpen) {
					inicioActivity.hideFabMenu();
				} else {
					// Opening sets the flag first, so a click during the animations goes to
					// hideFabMenu. InicioAnimationListener modes 2 and 3 make the views visible as
					// each animation ends, and the add button turns 45 degrees over 300 ms.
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
