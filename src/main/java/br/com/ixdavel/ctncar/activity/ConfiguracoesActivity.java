/*
 * Settings screen that places ConfiguracoesFragment in the FL_Conteudo container and pads that
 * container for window insets; init also sets a reload flag and a toolbar configuration.
 */
package br.com.ixdavel.ctncar.activity;

import android.view.View;

import app.billing.ToolbarConfig;
import app.listeners.BaseFilterActivity;
import app.screens.ConfiguracoesFragment;
import app.ui.widget.UiUtils;

import br.com.ixdavel.ctncar.R;

public class ConfiguracoesActivity extends BaseFilterActivity
{
    @Override
    public final void init()
    {
        this.screenName = "Configuracoes";
        this.layoutId = R.layout.configuracoes_activity;
        this.needsReload = true;

        // The toolbar config gets style 0, screen id 207 and no extras before it is stored in
        // toolbarConfig.
        ToolbarConfig tcfg = new ToolbarConfig(0);
        tcfg.style = 0;
        tcfg.screenId = 207;
        tcfg.extras = null;

        this.toolbarConfig = tcfg;
    }

    @Override
    public final void setupUi()
    {
        // replace swaps out any fragment already in the container instead of stacking a second
        // one, and commit schedules the change rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.FL_Conteudo, new ConfiguracoesFragment()).commit();

        // Encontra o container onde a Fragment fica embutida
        View contentView = findViewById(R.id.FL_Conteudo);

        UiUtils.applyWindowInsets(activity, contentView, 0, 0, 0);
    }
}
