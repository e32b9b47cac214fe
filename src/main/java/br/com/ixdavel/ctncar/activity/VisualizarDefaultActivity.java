/*
 * Hosts a filtered view that keeps a report filter, exposed through FilterProvider. The filter is
 * saved to the state bundle and restored from it under one key, so it survives activity
 * re-creation. This provider has no history filter: the getter returns null and the setter
 * discards its argument.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import app.listeners.BaseFilterActivity;
import app.util3.FilterProvider;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;

public class VisualizarDefaultActivity extends BaseFilterActivity implements FilterProvider
{
    //variaveis
    private static final String REPORT_FILTER_KEY = "FiltroRelatorioDTO";
    /**
     * May be null until set or restored; saveState skips writing it while null.
     */
    public FiltroRelatorioDTO reportFilter;

    @Override
    public final void init() {
        layoutId = R.layout.visualizar_ativity;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The key check leaves any current filter in place when the bundle has none.
        if (savedInstanceState != null && savedInstanceState.containsKey(REPORT_FILTER_KEY)) {
            reportFilter = savedInstanceState.getParcelable(REPORT_FILTER_KEY);
        }
    }

    @Override
    public final void refresh2() {
        // Shows the screen named by the current toolbar configuration.
        showOnUiThread(toolbarConfig.screenId);
    }

    @Override
    public final void saveState(Bundle outState) {
        super.saveState(outState);
        // Only a non-null filter is written, which matches the key check in restoreState.
        if (outState != null && reportFilter != null) {
            outState.putParcelable(REPORT_FILTER_KEY, reportFilter);
        }
    }

    @Override
    public final FiltroHistoricoDTO getHistoryFilter() {
        // Callers always get null here, since this screen has no history filter.
        return null;
    }

    @Override
    public final void setHistoryFilter(FiltroHistoricoDTO historyFilter) {}

    @Override
    public final FiltroRelatorioDTO getReportFilter() {
        return reportFilter;
    }

    @Override
    public final void setReportFilter(FiltroRelatorioDTO reportFilter) {
        this.reportFilter = reportFilter;
    }
}
