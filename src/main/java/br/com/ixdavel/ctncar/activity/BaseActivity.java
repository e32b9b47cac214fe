/*
 * Serves as the common base for the app's screens, running one fixed setup sequence in onCreate.
 * Subclasses set layoutId and flags in init(), then get onContentReady, the optional toolbar, the
 * banner ad, restored state, setupUi and postInit, in that order. Lifecycle overrides call
 * refreshData on every resume and pass resume, pause and destroy on to the banner's AdView. The
 * sync flag survives recreation through onSaveInstanceState and restoreState under one shared key.
 * Helper methods show snackbars for field errors and messages, manage one loader dialog at a time,
 * and send screen and event hits to the analytics tracker.
 */
package br.com.ixdavel.ctncar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;

import app.dialogs.LoaderDialogHelper;
import app.listeners.ActivityBackPressedCallback;
import app.ui.widget.UiUtils;
import app.util3.AdManager;
import app.util3.AppUtils;
import app.tasks.TaskRequestQueue;

public abstract class BaseActivity extends AppCompatActivity {
    static {
         // enable VectorDrawable support
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Result intent asking the caller to reload its data.
     */
    public static Intent createResultIntent() {
        Intent it = new Intent();
        // Carries a single boolean extra set to true, so a caller receiving this result only has
        // to look up this key.
        it.putExtra("ResultRecarregar", true);
        return it;
    }

    /**
     * Persisted under the key "executou_sincronizacao" in onSaveInstanceState and read back in
     * restoreState, so both places must keep using the same key.
     */
    public boolean executedSync = false;
    public Tracker tracker;
    public String screenName;
    /**
     * Must be set in init(), because onCreate hands it to setContentView immediately afterwards.
     */
    public int layoutId;
    public int resultCode = 0;

    public Toolbar toolbar;
    public AppBarLayout appBar;
    /**
     * Written by applyToolbarColor and read by postInit's app bar update; if applyToolbarColor was
     * never called, both this and statusBarColor are still 0 there.
     */
    public int toolbarColor;
    public int defaultColor = R.color.ab_default;

    public boolean toolbarEnabled = true;
    // Shows the Up arrow in the toolbar; screens that are a root, like the start screen, clear it in init().
    public boolean displayHomeAsUp = true;
    public boolean adsEnabled = true;
    public AdManager adManager;

    /**
     * Assigned at the very start of onCreate, before init(), so code run from init() can already
     * use it as the context.
     */
    public BaseActivity activity;
    /**
     * Non-null only while a loader is showing, so it doubles as the "already showing" flag for
     * showProgress.
     */
    public LoaderDialogHelper loadingDialog;

    public int statusBarColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // init() runs before setContentView because it is what supplies layoutId and the
        // toolbarEnabled and displayHomeAsUp flags read below.
        init();
        setContentView(layoutId);
        // Runs before the toolbar lookup, so toolbar and appBar are still null inside
        // onContentReady.
        onContentReady();

        if (toolbarEnabled) {
            // When toolbarEnabled is true, the layout is expected to contain these two ids; the
            // null check below covers the case where no action bar results.
            toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            appBar = (AppBarLayout) findViewById(R.id.appbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp);
            }
        }

        // Ads are set up after the content view exists, because setupAds looks up the banner
        // container in the inflated layout.
        setupAds();

        // State is restored before setupUi, so setupUi already sees the restored executedSync
        // value.
        restoreState(savedInstanceState);
        setupUi();
        postInit();

        // The scroll view is optional; insets are applied only to layouts that include it.
        View scrollView = findViewById(R.id.sv_scroll_view);
        if (scrollView != null)
            UiUtils.applyWindowInsets(activity, scrollView, 0, 0, 0);

        getOnBackPressedDispatcher()
                .addCallback(this, new ActivityBackPressedCallback(this));
    }

    public abstract void init();

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("executou_sincronizacao"))
                executedSync = savedInstanceState.getBoolean("executou_sincronizacao");
        }
    }

    public void setupAds() {
        adManager = new AdManager(activity);
        Activity adActivity = adManager.activity;
        // A layout without LL_AdMob skips ads entirely and leaves adView null, which is why
        // onResume, onPause and onDestroy check it first.
        if ((adManager.container = (LinearLayout) adActivity.findViewById(R.id.LL_AdMob)) != null) {
            Context context = adManager.host;
            // The banner loads only when neither check passes; otherwise the container becomes
            // INVISIBLE and still keeps its space in the layout.
            if (!TaskRequestQueue.isProAvailable(context) && !AppUtils.isConfigPrint(context)) {
                try {
                    UiUtils.applyWindowInsets(context, adManager.container, 0, 0, 0);
                    adManager.container.setVisibility(View.VISIBLE);
                    MobileAds.initialize(context);
                    adManager.adView = new AdView(adActivity);
                    adManager.adView.setAdUnitId(context.getString(R.string.ad_banner));
                    AdSize size = adManager.createAdSize();
                    adManager.adView.setAdSize(size);
                    AdRequest request = new AdRequest.Builder().build();
                    adManager.adView.loadAd(request);
                    adManager.container.addView(adManager.adView);
                } catch (Exception ex) {
                    AppUtils.logError(context, "E000190", ex);
                    adManager.container.setVisibility(View.GONE);
                }
                return;
            }
            adManager.container.setVisibility(View.INVISIBLE);
        }
    }

    public abstract void setupUi();

    public abstract void refreshData();

    /**
     * changes the color of the toolbar
     *
     * @param resColor Resource value of the new color
     */
    public void applyToolbarColor(int resColor) {
        try {
            // The normal path stores toolbarColor and statusBarColor for postInit; if anything
            // throws, the fallback repeats the coloring without storing those fields and also
            // paints the support action bar.
            toolbarColor = ContextCompat.getColor(activity, resColor);
            appBar.setBackgroundColor(toolbarColor);
            appBar.setStatusBarForegroundColor(getStatusBarColor(resColor));
            // The window's status bar gets a darkened version of the toolbar color, while the app
            // bar's status bar foreground uses the paired resource chosen by getStatusBarColor.
            statusBarColor = UiUtils.darkenColor(toolbarColor, false);
            getWindow().setStatusBarColor(statusBarColor);
        } catch (Exception ex) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, resColor)));
            appBar.setBackgroundColor(ContextCompat.getColor(activity, resColor));
            appBar.setStatusBarForegroundColor(getStatusBarColor(resColor));
            int color = UiUtils.darkenColor(ContextCompat.getColor(activity, resColor), false);
            getWindow().setStatusBarColor(color);
        }
    }

    public void postInit() {
        // Shows the screen's title string, set in resultCode by init, setupUi or a subclass's
        // postInit; a screen that leaves it 0 keeps the app's name.
        if (resultCode != 0 && getSupportActionBar() != null)
            getSupportActionBar().setTitle(resultCode);
        // onCreate already runs on the UI thread, so this block runs right away and uses whatever
        // colors applyToolbarColor stored, or 0 if it was never called.
        runOnUiThread(() -> {
            UiUtils.updateAppBar(activity, appBar, statusBarColor, toolbarColor, false);
        });
    }

    public final int getStatusBarColor(int resColor) {
        // Maps each section's toolbar color resource to its matching status bar color; any other
        // id, including ab_default, falls through to the default status bar color.
        switch (resColor) {
            case R.color.ab_abastecimento:
                return ContextCompat.getColor(activity, R.color.ab_abastecimento_status_bar);
            case R.color.ab_checklist:
                return ContextCompat.getColor(activity, R.color.ab_checklist_status_bar);
            case R.color.ab_despesa:
                return ContextCompat.getColor(activity, R.color.ab_despesa_status_bar);
            case R.color.ab_lembrete:
                return ContextCompat.getColor(activity, R.color.ab_lembrete_status_bar);
            case R.color.ab_percurso:
                return ContextCompat.getColor(activity, R.color.ab_percurso_status_bar);
            case R.color.ab_receita:
                return ContextCompat.getColor(activity, R.color.ab_receita_status_bar);
            case R.color.ab_servico:
                return ContextCompat.getColor(activity, R.color.ab_servico_status_bar);
            default:
                return ContextCompat.getColor(activity, R.color.ab_default_status_bar);
        }
    }

    @SuppressWarnings("unused")
    public final void showTooltip(int resMessage, View anchor) {
        AppUtils.showErrorSnackbarRes(activity, anchor, resMessage);
    }

    public final void showMessage(String msg, View view) {
        AppUtils.showErrorSnackbarAction(activity, msg, view, R.string.ok, null);
    }

    @SuppressWarnings("unused")
    public final void fromIndex(@StringRes int resMessage) {
        String msg = getString(resMessage);
        // The snackbar is anchored on the root view, not on a specific field.
        View view = findViewById(android.R.id.content).getRootView();
        if (view != null) {
            AppUtils.showInfoSnackbar(activity, msg, view);
        }
    }

    public final void showFieldErrorRes(@StringRes int ref, int resView) {
        showFieldError(resView, getString(ref));
    }

    public final void showFieldError(int resView, String campo) {
        // The field name fills the placeholder in erro_campo; the warning is anchored on the
        // field's view only when resView is positive and the view is found.
        String str = String.format(getString(R.string.erro_campo), campo);
        if (resView > 0) {
            View view = findViewById(resView);
            if (view != null) {
                AppUtils.showWarningSnackbar(activity, str, view);
            }
        }
        // clearError does not clear anything; it shakes the same view, giving the field a visual
        // cue in addition to the snackbar.
        clearError(resView);
    }

    public final void showFieldWarning(@StringRes int ref, int resView) {
        String msg = getString(ref);
        if (resView > 0) {
            View view = findViewById(resView);
            if (view != null) {
                AppUtils.showWarningSnackbar(activity, msg, view);
            }
        }
        clearError(resView);
    }

    public final void showLongSnackbar(@StringRes int ref) {
        String msg = getString(ref);
        View view = findViewById(android.R.id.content).getRootView();
        if (view != null) {
            AppUtils.showErrorSnackbar(activity, msg, view);
        }
    }

    public final void clearError(int resView) {
        // Ids of 0 or below, and ids missing from the layout, are ignored.
        if (resView > 0) {
            final View view = findViewById(resView);
            if (view != null) {
                AppUtils.shakeView(view);
            }
        }
    }

    public final void showProgress() {
        // Calls made while a loader is already showing are ignored; after dismissProgress clears
        // the field, the next call creates a new loader.
        if (loadingDialog == null) {
            loadingDialog = new LoaderDialogHelper(activity);
            loadingDialog.cancelable = true;
            loadingDialog.showLoader();
        }
    }

    public final void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoader();
            loadingDialog = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The tracker is fetched again on every start, and a screen view is sent only when a
        // subclass has set a non-empty screenName.
        tracker = AppUtils.getTracker(activity);
        if (tracker != null && !TextUtils.isEmpty(screenName)) {
            tracker.set("&cd", screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public final void trackEvent(String category, String action, String label) {
        if (tracker == null)
            tracker = AppUtils.getTracker(activity);

        if (tracker != null) {
            // This sets the screen name on the tracker to the category, so later hits from this
            // tracker carry it until onStart sets screenName again.
            tracker.set("&cd", category);
            tracker.send(new HitBuilders.EventBuilder()
                    .set("&ec", category)
                    .set("&ea", action)
                    .set("&el", label)
                    .build());
        }
    }

    public void onContentReady() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow simply finishes this activity instead of building a parent task.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void navigateUp() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData runs on every resume, including the first one right after onCreate, so
        // subclasses load their data there rather than in setupUi.
        refreshData();
        if (adManager != null && adManager.adView != null) {
            adManager.adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adManager != null && adManager.adView != null) {
            // The ad is paused before super.onPause and destroyed before super.onDestroy, so the
            // AdView stops while the activity is still valid.
            adManager.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adManager != null && adManager.adView != null) {
            adManager.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stores the flag that restoreState reads on recreation.
            outState.putBoolean("executou_sincronizacao", executedSync);
        }
        super.onSaveInstanceState(outState);
    }

}
