/*
 * Base for detail screens. onCreate stores the host activity, calls the subclass's setup and
 * restores parametros from saved state. onCreateView then inflates layoutId into rootView and runs
 * initViews and loadData in that order, so setup must set layoutId. Shared helpers show snackbars,
 * shake a field and send analytics events through a tracker that onStart fetches. A reload is
 * requested either by an activity result carrying ResultRecarregar or by the host's needsReload
 * flag, and onResume then calls onReload.
 */
package app.screens;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.listeners.BaseFilterActivity;
import app.util3.AppUtils;
import app.util3.BaseDetailFragment;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.inc.Parametros;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseFragment extends BaseDetailFragment {

    public FragmentActivity activity;
    public View rootView;
    public Parametros parametros;
    /** Indica que a tela deve ser recarregada no proximo onResume. */
    public boolean reloadRequired = false;
    public int tela = 0;
    /** Layout id. */
    public int layoutId;
    // Cadastro
    public Class cadastroActivity, listActivity;
    // Nome da tela
    public String screenName = "";
    // Analytics
    public Tracker tracker;

    /**
     * Runs after activity is assigned, so subclasses can build data access objects from it here.
     */
    public abstract void setup();

    public void initViews() {
    }

    public void loadData() {
    }

    /**
     * The Delete event is sent on every call; a failure adds a second Error Delete event and shows
     * an error snackbar instead of closing the screen.
     */
    public final void afterDelete(boolean sucesso) {
        // Envia evento de excluir para o Analytics
        trackEvent(screenName, "DB", "Delete");
        if (sucesso) {
            finishWithResult();
        } else {
            trackEvent(screenName, "DB", "Error Delete");
            AppUtils.showErrorSnackbar(activity, getString(R.string.erro_excluir), rootView);
        }
    }

    public final void showFieldError(int field, int id) {
        String msg = getString(field);
        // The field name string is inserted into the erro_campo template before the warning is
        // shown and the view with that id is shaken.
        msg = String.format(getString(R.string.erro_campo), msg);
        AppUtils.showWarningSnackbar(activity, msg, rootView);
        shakeView(id);
    }

    public final void showMessage(int messageId) {
        String msg = getString(messageId);
        AppUtils.showInfoSnackbar(activity, msg, rootView);
    }

    public final void trackEvent(String category, String action, String label) {
        // tracker stays null until onStart fetches it, so events sent earlier are dropped without
        // error.
        if (tracker != null) {
            HitBuilders.HitBuilder<HitBuilders.EventBuilder> eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.set("&ec", category);
            eventBuilder.set("&ea", action);
            eventBuilder.set("&el", label);
            tracker.send(eventBuilder.build());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 99 with ResultRecarregar true sets the flag; results arrive before the
        // fragment resumes, so the following onResume runs onReload.
        if (resultCode == 99 && intent != null) {
            if (intent.getBooleanExtra("ResultRecarregar", false)) {
                reloadRequired = true;
                refreshHost();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setup();
        // A saved value replaces anything setup assigned, which keeps parametros across
        // recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("parametros")) {
            parametros = savedInstanceState.getParcelable("parametros");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews needs rootView assigned first, and loadData runs last because it fills the
        // views that initViews found.
        rootView = inflater.inflate(layoutId, container, false);
        initViews();
        loadData();
        return rootView;
    }

    /**
     * Shakes a view horizontally for 500ms
     *
     * @param layout resource id
     */
    public final void shakeView(int layout) {
        // Ids of 0 or less skip the shake, leaving only the snackbar; the keyframes swing in
        // pixels by 25, 15, then 6, and end at 0 so the view settles back at rest.
        if (layout > 0) {
            final LinearLayout linearLayout = rootView.findViewById(layout);
            if (linearLayout != null) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(linearLayout, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
                animation.setDuration(500);
                animation.start();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before onReload, so a reload that sets it again is kept; the host's
        // needsReload is read but not cleared here.
        if (reloadRequired || ((BaseFilterActivity) listener).needsReload) {
            reloadRequired = false;
            onReload();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("parametros", parametros);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Fetched on every start; the screen name is set on the tracker before the screen view hit
        // so that the hit carries it.
        tracker = AppUtils.getTracker(activity);
        if (tracker != null) {
            // Define a tela
            tracker.set("&cd", screenName);
            // Envia "pageview"
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void onReload() {
    }
}
