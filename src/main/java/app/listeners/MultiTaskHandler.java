/*
 * Acts as one callback object for billing setup, native ads, token results, confirm dialogs and a
 * theme action. The int type fixed at construction picks the branch and decides how payload and
 * extra are cast. For billing, extra is a BillingManager and payload is an optional Runnable. For
 * ads, payload is a Context and extra is a FrameLayout. For tokens, types 1, 2 and 4 and all other
 * types post a payload DTO to different services, and each reacts differently when the token is
 * cleared. For dialogs, type 0 activates a vehicle, while other types log an event and open the
 * plans screen. Callers must pair the type with matching objects, because every cast is unchecked.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.api.CombustivelPrecoService;
import app.api.SuggestionService;
import app.api.TokenStore;
import app.api.TraducaoService;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import app.billing2.BillingManager;
import app.callbacks.StringBundleCallback;
import app.dialog.RegistroAbastecimento;
import app.listing.TranslationAdapter;
import app.listing.TranslationViewHolder2;
import app.screens.ConfiguracoesFragment;
import app.screens.MultiListener;
import app.tasks.TaskRequestQueue;
import app.callbacks.AdFailureListener;
import app.ui.AlertCallback;
import app.callbacks.ConfirmDialogCallback;
import app.util.NetworkUtils;
import app.util3.AdManager;
import app.util3.Analytics;
import app.util3.AppUtils;
import app.util3.ThemeUtil;

import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.PlanosActivity;
import br.com.ixdavel.ctncar.activity.PostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.PostoCombustivelSugestaoActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.inc.worker.AlterarTema;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsSugestaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsToken;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Generic multi-purpose handler.
 *
 * What {@code payload} and {@code extra} hold, and what several of the
 * callbacks do, depends on the {@code type} case index given in the constructor.
 */
public final class MultiTaskHandler implements ConfirmDialogCallback, TokenStore, BillingClientStateListener, AlertCallback,
        AdFailureListener
{
    /**
     * The branch selector read by onCancelled, saveToken, clearToken and onConfirmed. Every value
     * other than the listed cases takes each method's default path.
     */
    public final int   type;
    public       Object payload; // purpose depends on case index
    public       Object extra;   // secondary payload, depends on case index

    // ---- Case 17 - no-arg constructor (AtomicInteger counters) ----------------


	public MultiTaskHandler(final int i) {
		// Leaves payload and extra null, so any callback that casts and dereferences them throws
		// NullPointerException.
		this.type = i;
	}

	/**
	 * The second argument is stored in extra and the third in payload, which is the reverse of the
	 * four-argument constructor.
	 */
	public MultiTaskHandler(final int i, final Object obj, final Object obj1) {
		this.type = i;
		this.extra = obj;
		this.payload = obj1;
	}

	/**
	 * Here the second argument goes to payload and the last one to extra.
	 */
	public MultiTaskHandler(final int i, final Object obj, final boolean flag, final Object obj2) {
		this.type = i;
		this.payload = obj;
		this.extra = obj2;
	}

    /** Case 7 - payload is a Context. */
	public MultiTaskHandler(final Context context) {
		// No switch in this class has a case 7, so onCancelled, saveToken, clearToken and
		// onConfirmed all take their default branch for this instance.
		this.type = 7;
		this.payload = context;
		this.extra = null;
	}




    private void resetV()
    {
    }

    private void resetX()
    {
    }


    // ---- Dispatch entry points -------------------------------------------------




    // ---- ResponseAdapter interface -----------------------------------------------



    // ---- Billing interfaces -------------------------------------------------------

	/**
	 * Called when the billing setup finishes. On success, reports whether the
	 * connection is ready and subscriptions are supported, then notifies the listener.
	 */
	@Override
	public void onBillingSetupFinished(final BillingResult billingResult) {
		BillingManager billingManager = (BillingManager) this.extra;
		// A null result returns before the manager is used, so neither the listener nor the
		// runnable is touched.
		if (billingResult == null) {
			return;
		}
		// In Play Billing, 0 is BillingResponseCode.OK. For example, a setup code of 0 with a
		// SUBSCRIPTIONS check of 0 leads to onStart and then the runnable, while setup 0 with a
		// non-zero check leads to onFailure only.
		final int setupResponseCode = billingResult.getResponseCode();
		// For a non-zero setup code, only code 3 reaches onUnavailable. Any other failure returns
		// without notifying the listener.
		if (setupResponseCode != 0) {
			if (setupResponseCode != 3) {
				billingManager.listener.getClass();
				return;
			}
			billingManager.listener.onUnavailable();
			return;
		}
		// Feature support is checked on the client held by the same manager whose listener is
		// notified.
		BillingClient billingclient = billingManager.billingClient;
		// The outcome is whether subscriptions are supported; a client that is not ready reports
		// SERVICE_DISCONNECTED instead.
		BillingResult processedResult = billingclient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
		// The listener is notified exactly once on this path: onFailure for a non-zero code,
		// otherwise onStart.
		if (processedResult.getResponseCode() != 0) {
			billingManager.listener.onFailure();
			return;
		}
		billingManager.listener.onStart();
		// The runnable runs only after onStart and never on failure. A null payload simply skips
		// it.
		final Runnable runnable = (Runnable) this.payload;
		if (runnable != null) {
			runnable.run();
		}
	}

    // ---- FileEncoder interface ----------------------------------------------------


    // ---- zzapq interface ----------------------------------------------------------


    // ---- TaskCallback interface ---------------------------------------------------


    // ---- ReflectiveTypeProvider interface -------------------------------------------


	@Override
	public void onBillingServiceDisconnected() {
		((BillingManager) extra).listener.getClass();
	}

    // ---- AdFailureListener interface ----------------------------------------------

    @Override
    public void onAdFailed()
    {
        ((FrameLayout) extra).setVisibility(8);
    }

	/**
	 * Expects payload to hold a Context and extra a FrameLayout. This is the layout that
	 * onAdFailed hides with visibility 8 (GONE).
	 */
	@Override
	public void onAdLoaded(final NativeAd zzbsn) {
		Context context = (Context) payload;
		FrameLayout frameLayout = (FrameLayout) extra;
		AdManager.populateNativeAd(context, zzbsn, frameLayout);
		// The container is made VISIBLE (0) only after the ad has been filled into it.
		frameLayout.setVisibility(0);
	}

	// ---- ConfirmDialogCallback interface ------------------------------------------

	@Override
	public void onCancelled() {
		// Type 0 ignores a cancel. Every other type reads extra as a TaskRequestQueue whose
		// requests field holds the Activity, and passes payload as the event's first string.
		switch (type) {
			case 0:
				break;
			default: {
				final TaskRequestQueue taskRequestQueue = (TaskRequestQueue) extra;
				// Logs the close action, "Fechar", which pairs with the "Ok" event that
				// onConfirmed logs for the same dialog.
				Analytics.trackEvent((Activity) taskRequestQueue.requests, (String) payload,
						"Dialog Versao PRO", "Fechar");
				break;
			}
		}
	}

    // ---- TokenStore interface -----------------------------------------------------

    @Override
    public void saveToken(WsToken token)
    {
        // Each branch builds its service from the API client of the screen held in extra, sends
        // the token string with the payload DTO, and enqueues the call asynchronously. Each branch
        // also returns a different result-handler case.
        switch (this.type)
        {
			// Type 1 expects a PostoCombustivelActivity in extra and a WsCombustivelPrecoDTO in
			// payload, and hands results to ActivityCallbacks case 24.
			case 1:
				((CombustivelPrecoService) NetworkUtils.getApiClient(((PostoCombustivelActivity) this.extra).activity)
						.create(CombustivelPrecoService.class))
						.submitPrice(token.token, (WsCombustivelPrecoDTO) this.payload)
						.enqueue(new ActivityCallbacks(this, 24));
				return;

			// Type 2 posts a suggestion, and results go to ActivityCallbacks case 26.
			case 2:
				((SuggestionService) NetworkUtils.getApiClient(((PostoCombustivelSugestaoActivity) this.extra).activity)
						.create(SuggestionService.class))
						.create(token.token, (WsSugestaoDTO) this.payload)
						.enqueue(new ActivityCallbacks(this, 26));
				return;

            // Type 4 votes from a TranslationAdapter and routes the result to MultiCallback case
            // 4.
            case 4:
                ((TraducaoService) NetworkUtils.getApiClient(((TranslationAdapter) this.extra).activity)
                .create(TraducaoService.class))
                .vote(token.token, (WsTraducaoVotoDTO) this.payload)
                .enqueue(new MultiCallback(this, 4));
                return;

            // Every type other than 1, 2 and 4 lands here, so extra must be a
            // TranslationViewHolder2. The API client comes from its owner's activity, and the
            // result goes to MultiCallback case 6.
            default:
                ((TraducaoService) NetworkUtils.getApiClient(((TranslationViewHolder2) this.extra).owner.activity)
                .create(TraducaoService.class))
                .vote(token.token, (WsTraducaoVotoDTO) this.payload)
                .enqueue(new MultiCallback(this, 6));
                return;
        }
    }


    @Override
    public void clearToken()
    {
        // The branches mirror saveToken's, so extra has the same type per case.
        switch (this.type)
        {
            case 1:
            {
                PostoCombustivelActivity postoActivity = (PostoCombustivelActivity) this.extra;
                // The screen is refreshed whether or not the device is online. The snackbar is
                // added only when no network is available, and it is anchored to the content root
                // view.
                postoActivity.refreshData();
                if (!AppUtils.isNetworkAvailable(postoActivity.activity))
                    AppUtils.showNoInternetSnackbar(postoActivity.activity, postoActivity.findViewById(android.R.id.content));
                return;
            }

            case 2:
            {
                PostoCombustivelSugestaoActivity sugestaoActivity = (PostoCombustivelSugestaoActivity) this.extra;
                sugestaoActivity.refreshData();
                if (!AppUtils.isNetworkAvailable(sugestaoActivity.activity))
                    AppUtils.showNoInternetSnackbar(sugestaoActivity.activity, sugestaoActivity.findViewById(android.R.id.content));
                return;
            }

            // For the adapter case, the only reaction is closing its helper's loader.
            case 4:
                ((TranslationAdapter) this.extra).helper.dismissLoader();
                return;

            // This covers the TranslationViewHolder2 path from saveToken, so a cleared token there
            // gives no feedback from this method.
            default:
                return;
        }
    }

    // ---- AlertCallback interface ----------------------------------------------

    /** Stores the dismissal date, schedules the theme worker in one minute and applies the theme. */
    @Override
    public void scheduleAlterarTema()
    {
        // Extra must be a ConfiguracoesFragment, whose activity is used both for the preference
        // and for WorkManager. Payload must be the night-mode string.
        ConfiguracoesFragment         alterarTemaDelegate     = (ConfiguracoesFragment) this.extra;
        AppUtils.putPrefDate(alterarTemaDelegate.activity, "DataFechouCardVersaoProTema", null);
        FragmentActivity activity = alterarTemaDelegate.activity;

        String nightMode = (String) this.payload;
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AlterarTema.class)
                .setInitialDelay(1L, TimeUnit.MINUTES).build();
        // Each call enqueues a new one-off request, so two calls schedule two separate AlterarTema
        // runs.
        WorkManager.getInstance(activity).enqueue(request);
        // The mode is applied at once, while the worker only starts after the one-minute initial
        // delay.
        ThemeUtil.setNightMode(nightMode);
    }

    // ---- OnCompleteListener interface -------------------------------------------




    /**
     * Dispatch the action based on the case index.
     *
     * <ul>
     *   <li>case 0 -- mark the vehicle active and destroy the loader.</li>
     *   <li>otherwise -- log the version-Pro dialog and open the plans activity.</li>
     * </ul>
     */
    @Override
    public void onConfirmed()
    {
        switch (this.type)
        {
			case 0:
			{
				// Payload must be the VeiculoDTO to activate, and extra must be the InicioActivity
				// that shows it.
				final VeiculoDTO veiculoDTO = (VeiculoDTO) payload;
				// The flag is set on the same object before the update, so the update writes the
				// active state.
				veiculoDTO.ativo = true;
                InicioActivity inicioActivity = (InicioActivity) extra;
				new VeiculoDao(inicioActivity.activity).updateVehicleDirect(veiculoDTO);
				// Loader 1 is destroyed before refreshData runs.
				LoaderManager.getInstance(inicioActivity.activity).destroyLoader(1);
				// Runs after the loader is destroyed, so the refresh does not go through the
				// loader with id 1.
				inicioActivity.refreshData();
				return;
			}

            default:
            {
                // The other types share onCancelled's layout: the Activity sits in the queue's
                // requests field, and payload is the analytics label.
                TaskRequestQueue taskRequestQueue = (TaskRequestQueue) this.extra;
                String string = (String) this.payload;
                Activity activity =  (Activity) taskRequestQueue.requests;
				Analytics.trackEvent(activity, string, "Dialog Versao PRO", "Ok");
				// The event is logged before navigation, and the plans screen is started from the
				// same Activity.
				activity.startActivity(new Intent(activity, PlanosActivity.class));
                return;
            }
        }
    }



	// ---- SuccessContinuation interface --------------------------------------------





}
