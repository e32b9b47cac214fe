/*
 * Shows a tutorial step that lets the user advance only after vehicle data is in place. It checks
 * vehicle state through VeiculoDao. refreshData rebuilds the toolbar setup and then calls refresh,
 * which enables or disables the advance button.
 */
package br.com.ixdavel.ctncar.activity;

import app.ui.listeners.ClickHandler;
import app.listeners.BaseFilterActivity;
import app.billing.ToolbarConfig;
import app.ui.widget.UiUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoButton;

public class TutorialActivity extends BaseFilterActivity
{
    public static final int INITIAL_PAGE = 0;

    /**
     * Created in init and queried on every refresh.
     */
    public VeiculoDao session;
    public RobotoButton advanceButton;
    public final ClickHandler onAdvanceClick = new ClickHandler(this, 13);

    @Override
    public final void init() {
        // Provisional toolbar setup; refreshData replaces it with one built from the screen
        // parameters.
        this.toolbarConfig = new ToolbarConfig(INITIAL_PAGE);
        this.toolbarConfig.titleResId = R.string.veiculos;
        this.adsEnabled = false;
        this.layoutId = R.layout.tutorial_activity;

        this.session = new VeiculoDao(activity);
    }

    @Override
    public final void setupUi() {
        this.advanceButton = findViewById(R.id.BTN_Avancar);

        UiUtils.applyWindowInsets(activity, findViewById(R.id.ll_fundo), 0, 0, 0);
        advanceButton.setOnClickListener(onAdvanceClick);
    }

    @Override
    public final void refresh() {
        // Advancing needs at least one vehicle for the user and no pending adjust flag; either
        // check failing disables the button.
        boolean canAdvance = session.hasVehiclesForUser() && !session.hasAdjustFlag();
        advanceButton.setEnabled(canAdvance);
    }

    @Override
    public final void refreshData() {
        // Builds the toolbar from type 2 and the current parameters, then shows the screen it
        // names before postInit runs.
        this.toolbarConfig = ToolbarConfig.create(2, this.buildParametros());
        showOnUiThread(this.toolbarConfig.screenId);
        postInit();

        refresh();
    }
}
