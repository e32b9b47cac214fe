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

import com.google.android.gms.internal.ads.zzapq;
import com.google.android.gms.internal.ads.zzapv;
import com.google.android.gms.internal.ads.zzbsn;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzey;
import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzhi;
import com.google.android.gms.measurement.internal.zzkr;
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

import bitmap.ActionHandler;
import bitmap.BitmapEncoder;
import bitmap.BufferState;
import bitmap.EncodeRequest;
import cache.CacheStore;
import clock.Platform;
import collection.DataCollectionToken;
import completion.Completer;
import config.ConfigCache;
import config.ConfigContainer;
import configerror.RolloutParseException;
import crash.CrashFileFilter;
import crash.CrashReportManager;
import crash.ResourceUtils;
import crashfiles.FileCleaner;
import crashfiles.FileStore;
import encode.EncodeOptions;
import encode.FileEncoder;
import factory.ReflectiveTypeProvider;
import http.HttpResult;
import inject.ValueProvider;
import network.ApiCall;
import network.ApiLogger;
import network.ApiResponse;
import network.ExecutorCall;
import network.RequestInfo;
import network.ResponseAdapter;
import network.TaskCallback;
import pending.PendingTasks;
import persistence.EventStore;
import data.persistence.EventStoreConfig;
import persistence.EventStoreImpl;
import pool.BitmapPool;
import resource.BitmapReference;
import rollouts.RolloutBuilder;
import rollouts.RolloutsState;
import split.CharHolder;
import split.Matchers;
import split.SplitIterator;
import stream.LoadResult;

/**
 * Generic multi-purpose handler.
 *
 * What {@code payload} and {@code extra} hold, and what several of the
 * callbacks do, depends on the {@code type} case index given in the constructor.
 */
public final class MultiTaskHandler implements ConfirmDialogCallback, TokenStore, BillingClientStateListener, zzo, zzhi,
        ReflectiveTypeProvider, FileEncoder, ActionHandler, SuccessContinuation, AlertCallback,
        OnCompleteListener, AdFailureListener, ResponseAdapter, TaskCallback, zzapq
{
    /**
     * Only saveToken, clearToken, showDialog and dispatchAction switch on type. Every other method
     * trusts the constructor to have put the right objects into payload and extra, and a wrong
     * pairing shows up as a ClassCastException.
     */
    public final int   type;
    public       Object payload; // purpose depends on case index
    public       Object extra;   // secondary payload, depends on case index

    // ---- Case 17 - no-arg constructor (AtomicInteger counters) ----------------

    public MultiTaskHandler()
    {
        // Case 17 starts both fields as separate counters at zero.
        type = 17;
        payload = new AtomicInteger();
        extra   = new AtomicInteger();
    }

	/**
	 * Only the type is set; payload and extra stay null, so this form suits only paths that never
	 * read them.
	 */
	public MultiTaskHandler(final int i) {
		this.type = i;
	}

	/**
	 * Here the second argument becomes extra and the third becomes payload. The four-argument form
	 * below assigns them the other way round.
	 */
	public MultiTaskHandler(final int i, final Object obj, final Object obj1) {
		this.type = i;
		this.extra = obj;
		this.payload = obj1;
	}

	/**
	 * The flag is not stored; obj goes to payload and obj2 goes to extra.
	 */
	public MultiTaskHandler(final int i, final Object obj, final boolean flag, final Object obj2) {
		this.type = i;
		this.payload = obj;
		this.extra = obj2;
	}

    /** Case 7 - payload is a Context. */
	public MultiTaskHandler(final Context context) {
		this.type = 7;
		this.payload = context;
		this.extra = null;
	}

    /** Case 10 - extra is a zzkr analytics object. */
	public MultiTaskHandler(final zzkr zzkr0) {
		this.type = 10;
		this.extra = zzkr0;
	}

    /** Case 19 - payload is a CacheStore, extra is a synchronised map. */
	public MultiTaskHandler(final CacheStore cacheStore0) {
		this.type = 19;
		// The map is wrapped with Collections.synchronizedMap so single calls are thread-safe.
		// Iteration or check-then-put still needs a lock on the map.
		this.extra = Collections.synchronizedMap(new HashMap<>());
		this.payload = cacheStore0;
	}

    /**
     * Case 6 - detects the development platform from the Context held by {@code source}.
     * payload becomes "Unity", "Flutter" or null; for Unity, extra is the editor version.
     */
    public MultiTaskHandler(MultiTaskHandler source)
    {
        type = 6;
        // source must be a case 7 handler whose payload is a Context; any other source fails this
        // cast.
        Context context = (Context) source.payload;

        // A resource id of 0 is taken to mean the Unity version string is absent.
        int unityVersionResId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.unity_version", "string");

        // Unity is checked first, so an app carrying both markers is reported as Unity.
        if (unityVersionResId != 0)
        {
            // Unity platform
            payload                   = "Unity";
            String unityEditorVersion = context.getResources().getString(unityVersionResId);
            extra                     = unityEditorVersion;
            String logMessage         = "Unity Editor version is: " + unityEditorVersion;

            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
                Log.v("FirebaseCrashlytics", logMessage, null);
        }
        else
        {
            // Check for Flutter by probing the flutter_assets/NOTICES.Z asset.
            boolean hasFlutterNoticesFile = false;
            // Without an AssetManager the Flutter probe is skipped and the platform stays null.
            if (context.getAssets() != null)
            {
                try
                {
                    // Only the asset's presence matters, so the stream is closed unread. An
                    // IOException from open or close leaves the flag false.
                    InputStream flutterNoticesStream = context.getAssets().open("flutter_assets/NOTICES.Z");
                    if (flutterNoticesStream != null)
                        flutterNoticesStream.close();
                    hasFlutterNoticesFile = true;
                }
                catch (IOException e)
                {
                    // Asset not present - not a Flutter app.
                }
            }

            if (hasFlutterNoticesFile)
            {
				payload = "Flutter";
        		extra   = null;
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE))
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
            }
            else
            {
                // Neither Unity nor Flutter
                payload = null;
                extra   = null;
            }
        }
    }

    private void resetV()
    {
    }

    private void resetX()
    {
    }

    /** Case 25 - builds a splitter on the given separator character. */
    public static MultiTaskHandler splitterFor(char separator)
    {
        CharHolder matcher = new CharHolder(separator);
        // This goes through the three-argument constructor, so the MultiListener lands in extra
        // and Matchers.DEFAULT in payload.
        return new MultiTaskHandler(25, new MultiListener(matcher, 14), Matchers.DEFAULT);
    }

    // ---- Dispatch entry points -------------------------------------------------

    /**
     * Handle a fully-received HTTP response: parse it with the {@link ApiCall}
     * and hand the result, or the parsing error, to the callback.
     *
     * @param response the network response from the HTTP client
     */
    public void processRequest(HttpResult response)
    {
        // extra must be the ApiCall and payload the TaskCallback.
        ApiCall userCall         = (ApiCall) extra;
        ApiResponse rawResult;

        // When parsing fails, only handleError runs and the success callback is never reached.
        try
        {
            rawResult = userCall.parseResponse(response);
        }
        catch (Throwable error)
        {
            ApiLogger.logError(error);
            handleError(error);
            return;
        }

        // An exception thrown by the callback's own result handler is logged and swallowed. It is
        // not passed to onTaskError, so a call never reports both a result and an error.
        try
        {
            ((TaskCallback) payload).onTaskResult(userCall, rawResult);
        }
        catch (Throwable error)
        {
            ApiLogger.logError(error);
            error.printStackTrace();
        }
    }

	public List splitToList(final String s) {
		// Forces a NullPointerException on null input before any splitting starts.
		s.getClass();
		MultiListener strategy = (MultiListener) extra;
		SplitIterator iterator = new SplitIterator(strategy, this, s);
		ArrayList arraylist = new ArrayList();
		while (iterator.hasNext()) {
			String s1 = (String) iterator.next();

			arraylist.add(s1);
		}

		// Callers get a read-only list, and add or remove throws UnsupportedOperationException.
		return Collections.unmodifiableList(arraylist);
	}

	@Override
	public void a(final long j, final Bundle bundle, final String s,
			final String s1) {
		// payload must be the zzci and extra the AppMeasurementDynamiteService. A RemoteException
		// is logged and not rethrown.
		try {
			((zzci) payload).c3(j, bundle, s,
					s1);
			return;
		} catch (final RemoteException remoteException) {
			final AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) extra;
			final zzgi zzgi = appMeasurementDynamiteService.x;
			// If the service field read here is null, the exception is dropped without being
			// logged.
			if (zzgi != null) {
				final zzey g = zzgi.G;
				zzgi.h(g);
				g.G.b(
						"Event interceptor threw exception",
						remoteException);
			}
			return;
		}
	}

    // ---- ResponseAdapter interface -----------------------------------------------

	@Override
	public Type getType() {
		return (Type) payload;
	}

	@Override
	public int getEncodeType(final EncodeOptions encodeOptions) {
		return 2;
	}

    // ---- Billing interfaces -------------------------------------------------------

	/**
	 * Called when the billing setup finishes. On success, reports whether the
	 * connection is ready and subscriptions are supported, then notifies the listener.
	 */
	@Override
	public void onBillingSetupFinished(final BillingResult billingResult) {
		// extra must be the BillingManager. payload is an optional Runnable that runs only after a
		// successful setup.
		BillingManager billingManager = (BillingManager) this.extra;
		// A null result returns without notifying the listener.
		if (billingResult == null) {
			return;
		}
		final int setupResponseCode = billingResult.getResponseCode();
		// For a non-zero setup code, only code 3 reaches onUnavailable. Any other failure returns
		// without notifying the listener.
		if (setupResponseCode != 0) {
			if (setupResponseCode != 3) {
				// This only throws if the listener is null; it sends no notification.
				billingManager.listener.getClass();
				return;
			}
			billingManager.listener.onUnavailable();
			return;
		}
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

	/**
	 * Encodes the drawable's bitmap into the given file.
	 *
	 * @param reference     the resource holding a BitmapDrawable
	 * @param file          the target file
	 * @param encodeOptions the encoder options
	 * @return {@code true} if the file was written to successfully.
	 */
	@Override
	public boolean encodeBitmap(final Object reference, final File file, final EncodeOptions encodeOptions) {
		// reference must wrap a BitmapDrawable; payload is the BitmapPool and extra the
		// BitmapEncoder. The encoder's result is returned unchanged.
		final BitmapReference bitmapReference = (BitmapReference) reference;
		final Bitmap bitmap = ((BitmapDrawable) bitmapReference.get()).getBitmap();
		final EncodeRequest encodeRequest = new EncodeRequest(bitmap, (BitmapPool) this.payload);
		final boolean result = ((BitmapEncoder) this.extra).encode(encodeRequest, file, encodeOptions);
		return result;
	}

    // ---- zzapq interface ----------------------------------------------------------

    /** Called when loading a URL failed. */
    @Override
    public void f(zzapv error)
    {
        // payload must be the URL String and extra the Completer. Completing with null releases
        // whoever waits on it, even on failure.
        String message = error.toString();
        com.google.android.gms.ads.internal.util.client.zzo.g("Failed to load URL: " + (String) payload + "\n" + message);
        ((Completer) extra).complete(null);
    }

    // ---- TaskCallback interface ---------------------------------------------------

    /**
     * Handle an error received for a request by forwarding it to the
     * callback on the call's executor.
     *
     * @param info  the original request
     * @param error the cause of the failure
     */
    @Override
    public void onTaskError(RequestInfo info, Throwable error)
    {
        // extra must be an ExecutorCall. The error is delivered on its executor's thread, not
        // necessarily the caller's.
        Executor executor = ((ExecutorCall) this.extra).executor;
        TaskCallback clientCallback = (TaskCallback) this.payload;
        executor.execute(new androidx.work.impl.c(this, clientCallback, error, 6));
    }

    // ---- ReflectiveTypeProvider interface -------------------------------------------

    /** Builds an {@link EventStoreImpl} with the configured stores. */
    @Override
	public Object get() 
	{
        Platform                      storageExecutor = new Platform(21);
        Platform                      eventExecutor   = new Platform(20);
        // The store provider is resolved right here, while the event gate provider is passed on
        // unresolved.
        EventStore store           = (EventStore) ((ValueProvider) this.payload).get();
        ValueProvider eventGate      = (ValueProvider) this.extra;
        EventStoreConfig                       settings  = EventStoreConfig.DEFAULT;
        return new EventStoreImpl(storageExecutor, eventExecutor, settings, store, eventGate);
    }

	/**
	 * This only dereferences the listener. It throws if the listener is null and otherwise has no
	 * effect.
	 */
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

	@Override
	public void onAdLoaded(final NativeAd zzbsn) {
		Context context = (Context) payload;
		FrameLayout frameLayout = (FrameLayout) extra;
		AdManager.populateNativeAd(context, zzbsn, frameLayout);
		// Populate first, then set 0 (View.VISIBLE), so the frame appears with its content.
		// hideLayout uses 8, which is View.GONE.
		frameLayout.setVisibility(0);
	}

	// ---- ConfirmDialogCallback interface ------------------------------------------

	@Override
	public void onCancelled() {
		// Case 0 does nothing. Every other type logs the "Fechar" event, which needs extra to be a
		// TaskRequestQueue whose requests is an Activity.
		switch (type) {
			case 0:
				break;
			default: {
				final TaskRequestQueue taskRequestQueue = (TaskRequestQueue) extra;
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
        // Each case pairs an activity type in extra with a DTO type in payload. Any unlisted type
        // falls to default and must hold a TranslationViewHolder2. The number given to
        // ActivityCallbacks or MultiCallback selects its reply handling, so keep it matched to its
        // case.
        switch (this.type)
        {
			case 1:
				((CombustivelPrecoService) NetworkUtils.getApiClient(((PostoCombustivelActivity) this.extra).activity)
						.create(CombustivelPrecoService.class))
						.submitPrice(token.token, (WsCombustivelPrecoDTO) this.payload)
						.enqueue(new ActivityCallbacks(this, 24));
				return;

			case 2:
				((SuggestionService) NetworkUtils.getApiClient(((PostoCombustivelSugestaoActivity) this.extra).activity)
						.create(SuggestionService.class))
						.create(token.token, (WsSugestaoDTO) this.payload)
						.enqueue(new ActivityCallbacks(this, 26));
				return;

            case 4:
                ((TraducaoService) NetworkUtils.getApiClient(((TranslationAdapter) this.extra).activity)
                .create(TraducaoService.class))
                .vote(token.token, (WsTraducaoVotoDTO) this.payload)
                .enqueue(new MultiCallback(this, 4));
                return;

            default:
                ((TraducaoService) NetworkUtils.getApiClient(((TranslationViewHolder2) this.extra).adapter.activity)
                .create(TraducaoService.class))
                .vote(token.token, (WsTraducaoVotoDTO) this.payload)
                .enqueue(new MultiCallback(this, 6));
                return;
        }
    }

    /**
     * Forward a parsed response to the callback on the call's executor.
     *
     * @param info     the original request
     * @param response the parsed response object
     */
    @Override
    public void onTaskResult(RequestInfo info, final ApiResponse response)
    {
        Executor executor = ((ExecutorCall) this.extra).executor;
        TaskCallback callback = (TaskCallback) this.payload;
        executor.execute(new androidx.work.impl.c(this, callback, response, 5));
    }

    @Override
    public void clearToken()
    {
        // Cases 1 and 2 refresh the screen and show the no-internet snackbar only when offline.
        // Case 4 dismisses the helper, and every other type does nothing.
        switch (this.type)
        {
            case 1:
            {
                PostoCombustivelActivity postoActivity = (PostoCombustivelActivity) this.extra;
                postoActivity.updateScreen();
                if (!AppUtils.isNetworkAvailable(postoActivity.activity))
                    AppUtils.showNoInternetSnackbar(postoActivity.activity, postoActivity.rootView);
                return;
            }

            case 2:
            {
                PostoCombustivelSugestaoActivity sugestaoActivity = (PostoCombustivelSugestaoActivity) this.extra;
                sugestaoActivity.updateScreen();
                if (!AppUtils.isNetworkAvailable(sugestaoActivity.activity))
                    AppUtils.showNoInternetSnackbar(sugestaoActivity.activity, sugestaoActivity.rootView);
                return;
            }

            case 4:
                ((TranslationAdapter) this.extra).helper.dismissLoader();
                return;

            default:
                return;
        }
    }

    // ---- AlertCallback interface ----------------------------------------------

    /** Stores the dismissal date, schedules the theme worker in one minute and applies the theme. */
    @Override
    public void scheduleAlterarTema()
    {
        ConfiguracoesFragment         alterarTemaDelegate     = (ConfiguracoesFragment) this.extra;
        AppUtils.putPrefDate(alterarTemaDelegate.activity, "DataFechouCardVersaoProTema", null);
        FragmentActivity activity = alterarTemaDelegate.activity;

        String nightMode = (String) this.payload;
        // The worker only runs a minute from now, while setNightMode below takes effect
        // immediately.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AlterarTema.class)
                .setInitialDelay(1L, TimeUnit.MINUTES).build();
        WorkManager.getInstance(activity).enqueue(request);
        ThemeUtil.setNightMode(nightMode);
    }

    // ---- OnCompleteListener interface -------------------------------------------

    /** Removes the completed task's source from the pending list. */
    @Override
    public void onComplete(Task task)
    {
        PendingTasks pendingTasks = (PendingTasks) this.payload;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.extra;
        // Hold pendingTasks.lock, the same lock every other user of tasks must take. Removing a
        // source that is not in the list changes nothing.
        synchronized (pendingTasks.lock) {
            pendingTasks.tasks.remove(taskCompletionSource);
        }
    }

    /** Resets the buffer capacity to the full buffer length. */
    @Override
    public void resetCount()
    {
        BufferState bufferState = (BufferState) this.payload;
        // This locks on the BufferState itself, so code reading capacity must lock the same
        // object.
        synchronized (bufferState)
        {
            bufferState.capacity = bufferState.buffer.length;
        }
    }

    /** Wraps the call so callbacks run on the configured executor, if any. */
	@Override
	public Object wrapWithExecutor(final ApiCall apiCall) {
		final Executor executor = (Executor) this.extra;
		// With no executor the call comes back unwrapped, and its callbacks run on whatever thread
		// the call itself uses.
		if (executor == null) {
			return apiCall;
		}
		final ExecutorCall apiCall2 = new ExecutorCall(executor, apiCall);
		return apiCall2;
	}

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
				// The in-memory DTO is marked active before it is persisted, so the stored row and
				// the object agree.
				final VeiculoDTO veiculoDTO = (VeiculoDTO) payload;
				veiculoDTO.ativo = true;
                InicioActivity inicioActivity = (InicioActivity) extra;
				new VeiculoDao(inicioActivity.activity).updateVehicleDirect(veiculoDTO);
				// Loader 1 is destroyed before updateScreen runs.
				LoaderManager.getInstance(inicioActivity.activity).destroyLoader(1);
				inicioActivity.updateScreen();
				return;
			}

            default:
            {
                TaskRequestQueue taskRequestQueue = (TaskRequestQueue) this.extra;
                String string = (String) this.payload;
                Activity activity =  (Activity) taskRequestQueue.requests;
				// The "Ok" event is logged before the plans screen opens.
				Analytics.trackEvent(activity, string, "Dialog Versao PRO", "Ok");
				activity.startActivity(new Intent(activity, PlanosActivity.class));
                return;
            }
        }
    }

	/** Rethrows a pending stream exception, returning the decoded bitmap to the pool first. */
	@Override
	public void onBitmapLoaded(final Bitmap bitmap, final BitmapPool bitmapPool) {
		IOException ex = ((LoadResult) this.extra).exception;
		// With no pending exception nothing happens, and the bitmap stays with the caller.
		if (ex != null) {
			if (bitmap != null) {
				// The bitmap goes back to the pool before the throw, because the caller will not
				// reach its own use of it.
				bitmapPool.put(bitmap);
			}
			// sneakyThrow never returns; the throw keyword is only there to satisfy the compiler.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Delegate an error to the task callback, logging anything the callback throws.
	 *
	 * @param error the cause of the failure
	 */
	public void handleError(Throwable error)
	{
		// Exceptions from the callback are logged and never propagated, so processRequest still
		// returns normally.
		try
		{
			((TaskCallback) payload).onTaskError((ApiCall) extra, error);
		}
		catch (Throwable callbackError)
		{
			ApiLogger.logError(callbackError);
			callbackError.printStackTrace();
		}
	}

	// ---- SuccessContinuation interface --------------------------------------------

	@Override
	public Task then(Object o1)
	{
		// o1 must be a non-null Boolean, since unboxing null in the check below throws
		// NullPointerException. False deletes the cached reports, and true sends them.
		final Boolean b1 = (Boolean) o1;
		CrashReportManager crashReportManager = (CrashReportManager) extra;
		FileStore fileStore;
		if (!b1)
		{
			if (Log.isLoggable("FirebaseCrashlytics", 2)) {
				Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
			}
			FileStore fileStore2 = crashReportManager.fileStore;
			CrashFileFilter crashFileFilter = CrashReportManager.CRASH_FILE_FILTER;
			// In the main directory, only files accepted by CRASH_FILE_FILTER are deleted. The
			// native, session and invalid directories are emptied completely.
			for (File invalidSessionFile : (List<File>) FileStore.toFileList(((File) fileStore2.directory).listFiles(crashFileFilter))) {
				// The delete result is ignored, so a file that cannot be deleted stays behind
				// silently.
				invalidSessionFile.delete();
			}
			fileStore = ((FileCleaner) crashReportManager.cleaner.store).directories;
			FileCleaner.deleteFiles(FileStore.toFileList(((File) fileStore.nativeDir).listFiles()));
			FileCleaner.deleteFiles(FileStore.toFileList(((File) fileStore.sessionDir).listFiles()));
			FileCleaner.deleteFiles(FileStore.toFileList(((File) fileStore.invalidDir).listFiles()));
			crashReportManager.reporter.d(null);
			return Tasks.e(null);
		}
		if (Log.isLoggable("FirebaseCrashlytics", 3)) {
			Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
		}
		final boolean b3 = b1;
		final DataCollectionToken reportingTaskSrc = crashReportManager.dataCollection;
		if (!b3) {
			reportingTaskSrc.getClass();
			throw new IllegalStateException("An invalid data collection token was used.");
		}
		((TaskCompletionSource) reportingTaskSrc.taskSource).d(null);
		return ((Task) payload).s(crashReportManager.config.executor, new MultiCallback(this, 22));
	}

    /** Creates the marker file named by payload in the FileStore directory. */
    public void createMarkerFile()
    {
        String markerPath = (String) payload;
        try
        {
            FileStore store = (FileStore) extra;
            // createNewFile returns false for an existing file, so an existing marker is kept
            // without error. An IOException is logged, not thrown.
            new File((File) store.directory, markerPath).createNewFile();
		}
		catch (final IOException ioException)
		{
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(markerPath), ioException);
        }
    }

	/**
	 * Builds the rollouts state from the container's rollout metadata, taking each
	 * parameter value from the active configs, then the defaults, else "".
	 */
	public RolloutsState buildRolloutsState(final ConfigContainer container) throws RolloutParseException {
		final JSONArray jsonArray = container.rolloutsMetadata;
		final long version = container.version;
		final HashSet set0 = new HashSet();
		int index = 0;
		// Any JSONException aborts the whole build as a RolloutParseException, so no partial state
		// is returned.
		while (index < jsonArray.length()) {
			try {
				final JSONObject jsonObject0 = jsonArray.getJSONObject(index);
				final String string0 = jsonObject0.getString("rolloutId");
				final JSONArray jsonArray5 = jsonObject0.getJSONArray("affectedParameterKeys");
				// Only the first affected key is used; any extra keys produce just this warning.
				if (jsonArray5.length() > 1) {
					Log.w(
							"FirebaseRemoteConfig",
							String.format(
									"Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
									string0, jsonArray5)
					);
				}
				// An empty key list yields the key "".
				final String string1 = jsonArray5.optString(0, "");
				final ConfigContainer activeConfigs = ((ConfigCache) payload).get();
				String defaultValue = null;
				String s9;
				// Value precedence is the active configs (payload), then the defaults (extra),
				// then "". A missing key makes getString throw, which falls through to the next
				// source.
				if (activeConfigs != null) {
					try {
						s9 = activeConfigs.configs.getString(string1);
					} catch (final JSONException ex0) {
						s9 = null;
					}
				}
				else {
					s9 = null;
				}
				if (s9 == null) {
					final ConfigContainer defaultConfigs = ((ConfigCache) extra).get();
					if (defaultConfigs != null) {
						try {
							defaultValue = defaultConfigs.configs.getString(string1);
						} catch (final JSONException ex2) {
						}
					}
					if (defaultValue != null) {
						s9 = defaultValue;
					}
					else {
						s9 = "";
					}
				}
				final RolloutBuilder builder = new RolloutBuilder();
				if (string0 == null) {
					throw new NullPointerException("Null rolloutId");
				}
				builder.rolloutId = string0;
				final String s10 = jsonObject0.getString("variantId");
				if (s10 == null) {
					throw new NullPointerException("Null variantId");
				}
				builder.variantId = s10;
				if (string1 == null) {
					throw new NullPointerException("Null parameterKey");
				}
				builder.parameterKey = string1;
				builder.parameterValue = s9;
				// Every entry carries the container's version, whichever source supplied its
				// value.
				builder.version = version;
				builder.flags |= 1;
				set0.add(builder.build());
				index++;
			} catch (final JSONException ex3) {
				throw new RolloutParseException(
						"Exception parsing rollouts metadata to create RolloutsState.", ex3);
			}
		}
		return new RolloutsState(set0);
	}

    /** Forwards an analytics event to the matching listener by its "_o" origin. */
    public void onAnalyticsEvent(final int id, final Bundle extras)
    {
        Locale locale = Locale.US;
        String logMessage = "Analytics listener received message. ID: " + id + ", Extras: " + extras;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", logMessage, null);
        }
        String eventName = extras.getString("name");
        // Events without a name are dropped.
        if (eventName == null) {
            return;
        }
		Bundle eventBundle = extras.getBundle("params");
		Bundle eventBundle2;
		// A missing params bundle is treated as empty, so the "_o" check fails and the event goes
		// to the listener in extra.
		if (eventBundle == null) {
			eventBundle2 = new Bundle();
		}
		else {
			eventBundle2 = eventBundle;
		}
		
		StringBundleCallback crashlyticsAnalyticsListener;
		// Only the "clx" origin goes to the listener in payload; all other origins go to extra. A
		// null listener drops the event.
		if ("clx".equals(eventBundle2.getString("_o"))) {
			crashlyticsAnalyticsListener = ((RegistroAbastecimento) payload);
		}
		else {
			crashlyticsAnalyticsListener = ((MultiCallback) extra);
		}
		if (crashlyticsAnalyticsListener != null) {
			crashlyticsAnalyticsListener.onBundleWithKey(eventBundle2, eventName);
		}
    }

    /** Throws a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked and erased, so the original exception object is rethrown as is,
        // with its type and stack trace.
        throw (T) thrown;
    }
}
