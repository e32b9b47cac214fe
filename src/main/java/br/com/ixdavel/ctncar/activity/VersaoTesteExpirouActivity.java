/*
 * Shows a full-screen notice without a toolbar, with the status bar tinted a darkened shade of the
 * default action bar color.
 */
package br.com.ixdavel.ctncar.activity;

import android.view.Window;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;

import app.ui.widget.UiUtils;

public class VersaoTesteExpirouActivity extends BaseActivity
{
    @Override
    public final void init() {
        layoutId = R.layout.versao_teste_expirou_activity;
        toolbarEnabled = false;
        screenName = "Varsao Teste Expirou";
    }

    @Override
    public final void setupUi() {
        Window window = getWindow();
        int darken = UiUtils.darkenColor(ContextCompat.getColor(activity, R.color.ab_default), false);
        window.setStatusBarColor(darken);
    }

    @Override
    public final void refreshData() {}
}
