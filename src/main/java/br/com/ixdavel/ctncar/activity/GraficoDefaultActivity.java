/*
 * Uses the grafico_ativity layout; refresh2 passes the toolbar configuration's screen id to
 * showOnUiThread.
 */
package br.com.ixdavel.ctncar.activity;

import br.com.ixdavel.ctncar.R;

import app.listeners.BaseFilterActivity;

public class GraficoDefaultActivity extends BaseFilterActivity {

    @Override
    public final void refresh2() {
        showOnUiThread(toolbarConfig.screenId);
    }

    @Override
    public final void init() {
        this.layoutId = R.layout.grafico_ativity;
    }
}
