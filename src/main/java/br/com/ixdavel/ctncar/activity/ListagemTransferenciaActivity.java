/*
 * Shows the user's transfers in a RecyclerView, with a floating action menu for creating or
 * redeeming one. The screen's fields are set in init, and setupUi builds the views and wires the
 * click listeners. Every onResume calls loadTransferencias. When the device is online, it shows
 * progress and passes control to SessionManager.checkLogin with an ActivityCallbacks tagged 20.
 * When offline, it shows a snackbar whose retry action uses listener code 2.
 */
package br.com.ixdavel.ctncar.activity;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.TransferenciaAdapter;
import app.listeners.ActivityCallbacks;
import app.listeners.ListagemTransferenciaClickListener;
import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.ui.widget.DividerItemDecoration;
import app.ui.widget.UiUtils;

import br.com.ixdavel.ctncar.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListagemTransferenciaActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public RecyclerView recyclerView;
    public TransferenciaAdapter adapter;
    public FloatingActionMenu fabMenu;
    public LinearLayout addRegistroLayout;

    /**
     * Progress is dismissed here only if checkLogin throws. Otherwise closing it is left to
     * whatever the callback tagged 20 triggers. The offline branch anchors its snackbar to
     * recyclerView, so setupUi must have assigned that field first.
     */
    public final void loadTransferencias() {
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                showProgress();
                SessionManager.checkLogin(activity, new ActivityCallbacks(this, 20));
            } catch (Exception e) {
                dismissProgress();
                AppUtils.logError(activity, "E000322", e);
            }
        } else {
            AppUtils.showErrorSnackbarAction(activity, activity.getString(R.string.erro_sem_internet),
                    recyclerView, R.string.tentar_novamente, new ListagemTransferenciaClickListener(this, 2));
        }
    }

    @Override
    public final void init() {
        layoutId = R.layout.listagem_transferencia_activity;
        // resultCode holds a string resource id, not a numeric result code.
        resultCode = R.string.transferencia;
        screenName = "Transferencia";
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadTransferencias();
    }

    @Override
    public final void setupUi() {
        addRegistroLayout = findViewById(R.id.LL_AddRegistro);

        fabMenu = findViewById(R.id.multiple_actions);
        fabMenu.setClosedOnTouchOutside(true);
        UiUtils.applyWindowInsets(activity, fabMenu, 0, 0, 0);

        FloatingActionButton btnCadastrarTransferencia = findViewById(R.id.action_cadastrar_transferencia);
        // Both menu buttons share ListagemTransferenciaClickListener, and only the code (0 for
        // create, 1 for redeem) tells them apart.
        btnCadastrarTransferencia.setOnClickListener(new ListagemTransferenciaClickListener(this, DEFAULT_CODE));

        FloatingActionButton btnEnviarTransferencia = findViewById(R.id.action_resgatar_transferencia);
        btnEnviarTransferencia.setOnClickListener(new ListagemTransferenciaClickListener(this, 1));

        adapter = new TransferenciaAdapter(activity);
        recyclerView = findViewById(R.id.LV_Listagem);
        // A cache size of 0 keeps no off-screen item views, so items scrolled back into view are
        // bound again through the adapter.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Left empty because the list is reloaded from onResume instead.
     */
    @Override
    public final void refreshData() {
    }
}
