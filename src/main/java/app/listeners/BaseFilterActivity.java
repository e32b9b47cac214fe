/*
 * Base for screens that carry a vehicle id, a record id and an optional start/end date range
 * between launches, and that pass a "needs reload" flag back to the screen that opened them.
 * onContentReady reads these values from the launching intent and, when a positive "tela" extra is
 * present, builds toolbarConfig from them through buildParametros. postInit then turns
 * toolbarConfig.screenId into a toolbar title and color. saveState and restoreState round-trip the
 * same keys across recreation. Result, permission and navigation callbacks forward to
 * currentFragment and, when needsReload is set, return result code 99, which onActivityResult also
 * watches for in child screens.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.billing.ToolbarConfig;
import app.ui.widget.UiUtils;
import app.util3.AppUtils;
import app.util3.DetailsListener;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.inc.Parametros;

import java.util.Date;

/**
 * Also serves as a DetailsListener: onOptionSelected stores the chosen value as the vehicle id and
 * refresh marks the screen for reload.
 */
public abstract class BaseFilterActivity extends BaseActivity implements DetailsListener {

    /**
     * End of the date range; null means no upper bound was passed in or restored.
     */
    public Date endDate;
    /**
     * Record id from the "id" extra; 0 means none, and only a positive value is echoed back in the
     * Up result.
     */
    public int recordId;
    /**
     * Set by refresh(); when true, every exit path (Up, back, navigateUp) sets result 99 for the
     * caller.
     */
    public boolean needsReload;
    /**
     * Created in onContentReady only when the intent has a positive "tela" extra; postInit reads
     * it whenever the toolbar is enabled.
     */
    public ToolbarConfig toolbarConfig;
    public Date startDate;
    public int vehicleId;
    /**
     * Receives the activity-result and permission-result callbacks this activity gets; null means
     * nothing is forwarded.
     */
    public Fragment currentFragment;

    /**
     * Defaults used when neither the intent nor a saved bundle supplies a value.
     */
    public BaseFilterActivity() {
        this.vehicleId = 0;
        this.recordId = 0;
        this.needsReload = false;
        this.startDate = null;
        this.endDate = null;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Keys absent from the bundle leave the current values alone, so an older bundle without
        // the date keys keeps any dates already read.
        if (bundle != null) {
            if (bundle.containsKey("id_veiculo")) {
                this.vehicleId = bundle.getInt("id_veiculo");
            }
            if (bundle.containsKey("id")) {
                this.recordId = bundle.getInt("id");
            }
            if (bundle.containsKey("ResultRecarregar")) {
                this.needsReload = bundle.getBoolean("ResultRecarregar");
            }
            if (bundle.containsKey("cor_status_bar")) {
                this.statusBarColor = bundle.getInt("cor_status_bar");
            }
            if (bundle.containsKey("cor_action_bar")) {
                this.toolbarColor = bundle.getInt("cor_action_bar");
            }
            String stringAux = "";
            // Dates are stored as formatted strings by saveState; a missing or empty string skips
            // parsing and leaves the field as it was (null when saveState had no date to write).
            if (bundle.containsKey("data_inicial") && !TextUtils.isEmpty(bundle.getString("data_inicial", stringAux))) {
                this.startDate = AppUtils.parseDateTime(this.activity, bundle.getString("data_inicial", stringAux));
            }
            if (bundle.containsKey("data_final") && !TextUtils.isEmpty(bundle.getString("data_final", stringAux))) {
                this.endDate = AppUtils.parseDateTime(this.activity, bundle.getString("data_final", stringAux));
            }
        }
        // Runs after the fields are filled, so the base restore sees the restored colors.
        super.restoreState(bundle);
    }

    @Override
    public void navigateUp() {
        if (this.needsReload) {
            // Result code 99 is the value onActivityResult checks before triggering a reload.
            setResult(99, BaseActivity.createResultIntent());
        }
        finish();
    }

    /**
     * Empty hook that setupUi calls last; subclasses override it to fill their content.
     */
    public void refresh2() {
    }

    /**
     * Only posts a ShowScreenRunnable built from this activity and the index onto the UI thread,
     * so it may be called from a background thread.
     */
    public final void showOnUiThread(int index) {
        runOnUiThread(new ShowScreenRunnable(this, index));
    }

    @Override
    public final void postInit() {
        ToolbarConfig config;
        if (this.toolbarEnabled) {
            config = this.toolbarConfig;

                // Maps the screen id to a title string resource; ids without a case (for example 4
                // or 7) get 0. Several ids share one title, such as 120 to 122 all giving
                // grafico_combustivel.
                switch (config.screenId) {
                    case 1:
                        config.titleResId = R.string.historico;
                        break;
                    case 2:
                        config.titleResId = R.string.veiculos;
                        break;
                    case 3:
                        config.titleResId = R.string.veiculo;
                        break;
                    case 5:
                        config.titleResId = R.string.abastecimentos;
                        break;
                    case 6:
                        config.titleResId = R.string.abastecimento;
                        break;
                    case 8:
                        config.titleResId = R.string.combustiveis;
                        break;
                    case 9:
                        config.titleResId = R.string.combustivel;
                        break;
                    case 11:
                        config.titleResId = R.string.despesas;
                        break;
                    case 12:
                        config.titleResId = R.string.despesa;
                        break;
                    case 14:
                        config.titleResId = R.string.lembretes;
                        break;
                    case 17:
                        config.titleResId = R.string.postos_combustiveis;
                        break;
                    case 18:
                        config.titleResId = R.string.posto_combustivel;
                        break;
                    case 20:
                        config.titleResId = R.string.servicos;
                        break;
                    case 21:
                        config.titleResId = R.string.servico;
                        break;
                    case 23:
                        config.titleResId = R.string.tipo_despesas;
                        break;
                    case 24:
                        config.titleResId = R.string.tipo_despesa;
                        break;
                    case 26:
                        config.titleResId = R.string.motivos;
                        break;
                    case 27:
                        config.titleResId = R.string.motivo;
                        break;
                    case 29:
                        config.titleResId = R.string.tipo_servicos;
                        break;
                    case 30:
                        config.titleResId = R.string.tipo_servico;
                        break;
                    case 32:
                        config.titleResId = R.string.percursos;
                        break;
                    case 33:
                        config.titleResId = R.string.percurso;
                        break;
                    case 35:
                        config.titleResId = R.string.locais;
                        break;
                    case 36:
                        config.titleResId = R.string.local;
                        break;
                    case 37:
                        config.titleResId = R.string.receitas;
                        break;
                    case 38:
                        config.titleResId = R.string.receita;
                        break;
                    case 39:
                        config.titleResId = R.string.tipo_receitas;
                        break;
                    case 40:
                        config.titleResId = R.string.tipo_receita;
                        break;
                    case 41:
                        config.titleResId = R.string.usuarios;
                        break;
                    case 42:
                        config.titleResId = R.string.usuario;
                        break;
                    case 43:
                        config.titleResId = R.string.veiculo_usuario;
                        break;
                    case 44:
                        config.titleResId = R.string.veiculo_usuario;
                        break;
                    case 45:
                        config.titleResId = R.string.formas_pagamento;
                        break;
                    case 46:
                        config.titleResId = R.string.forma_pagamento;
                        break;
                    case 47:
                        config.titleResId = R.string.formularios;
                        break;
                    case 48:
                        config.titleResId = R.string.formulario;
                        break;
                    case 49:
                        config.titleResId = R.string.checklists;
                        break;
                    case 50:
                        config.titleResId = R.string.checklist;
                        break;
                    case 120:
                    case 121:
                    case 122:
                        config.titleResId = R.string.grafico_combustivel;
                        break;
                    case 123:
                    case 124:
                    case 125:
                        config.titleResId = R.string.grafico_posto_combustivel;
                        break;
                    case 126:
                        config.titleResId = R.string.grafico_tipo_despesa;
                        break;
                    case 127:
                        config.titleResId = R.string.grafico_tipo_motivo;
                        break;
                    case 128:
                        config.titleResId = R.string.grafico_tipo_servico;
                        break;
                    case 129:
                    case 130:
                    case 131:
                    case 132:
                    case 133:
                    case 134:
                    case 135:
                    case 136:
                    case 137:
                    case 138:
                    case 139:
                    case 140:
                    case 141:
                    case 142:
                    case 143:
                    case 144:
                    case 145:
                    case 146:
                    case 149:
                        config.titleResId = R.string.grafico_veiculo;
                        break;
                    case 147:
                        config.titleResId = R.string.grafico_local;
                        break;
                    case 148:
                        config.titleResId = R.string.grafico_tipo_receita;
                        break;
                    case 150:
                        config.titleResId = R.string.forma_pagamento;
                        break;
                    case 200:
                        config.titleResId = R.string.calculadora_flex;
                        break;
                    case 201:
                        config.titleResId = R.string.relatorios;
                        break;
                    case 202:
                        config.titleResId = R.string.conquistas;
                        break;
                    case 203:
                        config.titleResId = R.string.contato;
                        break;
                    case 204:
                        config.titleResId = R.string.sobre;
                        break;
                    case 207:
                        config.titleResId = R.string.configuracoes;
                        break;
                    case 208:
                        config.titleResId = R.string.meus_locais;
                        break;
                    case 209:
                        config.titleResId = R.string.armazenamento;
                        break;
                    case 210:
                        config.titleResId = R.string.btn_mais_opcoes;
                        break;
                    default:
                        config.titleResId = 0;
                        break;
                }

            // The chosen title resource id is also stored in the inherited resultCode field.
            this.resultCode = config.titleResId;

            int colorResId;
            // Color picks one resource per pair of related screen ids. For example, screenId 21
            // gives title servico and color ab_servico, 5 or 6 give ab_abastecimento, and any id
            // outside the listed pairs, such as 201, gives ab_default.
            int tela = this.toolbarConfig.screenId;
            if (tela != 5) {
                int colorResId2 = R.color.ab_abastecimento;
                if (tela != 6) {
                    colorResId2 = (tela == 11 || tela == 12) ? R.color.ab_despesa
                            : ((tela == 20 || tela == 21) ? R.color.ab_servico
                            : ((tela == 32 || tela == 33) ? R.color.ab_percurso
                            : ((tela == 37 || tela == 38) ? R.color.ab_receita : R.color.ab_default)));
                }
                colorResId = colorResId2;
            } else {
                colorResId = R.color.ab_abastecimento;
            }

            defaultColor = colorResId;
        }

        super.postInit();
    }

    @Override
    public void refresh() {
        // Does not reload anything itself; it only records that the caller should be told to
        // reload on exit.
        this.needsReload = true;
    }

    @Override
    public boolean onOptionSelected(int i) {
        // The selected option value is taken as the new vehicle id, and true reports the selection
        // as handled.
        this.vehicleId = i;
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the current fragment gets the same result.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        // A child screen that exited with 99 and ResultRecarregar=true makes this screen flag
        // itself for reload too, so the flag passes back up a chain of these screens.
        if (resultCode == 99 && data != null && data.getBooleanExtra("ResultRecarregar", false)) {
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.needsReload) {
            setResult(99, BaseActivity.createResultIntent());
        }
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Menu items other than Home go to the base handler unchanged.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (this.needsReload) {
            Intent createResultIntent = BaseActivity.createResultIntent();
            int i = this.recordId;
            // Unlike back and navigateUp, the Up result also carries the record id, but only when
            // it is positive; with recordId 0 the intent has no "id" extra.
            if (i > 0) {
                createResultIntent.putExtra("id", i);
            }
            setResult(99, createResultIntent);
        }
        finish();
        return true;
    }

    /**
     * Copies the current filter into a Parametros: vehicleId to veiculoId, recordId to
     * qtdAbasteci, and the two dates to dataAbasteci1/dataAbasteci2. onContentReady calls it only
     * after reading the intent, so the values come from the launch.
     */
    public final Parametros buildParametros() {
        Parametros parametros = new Parametros();
        parametros.veiculoId = this.vehicleId;
        parametros.qtdAbasteci = this.recordId;
        parametros.dataAbasteci1 = this.startDate;
        parametros.dataAbasteci2 = this.endDate;
        return parametros;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The fragment gets the permission result before the base class does, the reverse of the
        // order in onActivityResult.
        Fragment fragment = this.currentFragment;
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Fields are written before the superclass saves its state, into the same bundle.
        saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Writes the keys restoreState reads back. Dates are formatted with AppUtils.formatDateTime
     * and skipped when null, so restoring leaves them null; a null bundle writes nothing.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt("id_veiculo", this.vehicleId);
            outState.putInt("id", this.recordId);
            outState.putBoolean("ResultRecarregar", this.needsReload);
            outState.putInt("cor_status_bar", this.statusBarColor);
            outState.putInt("cor_action_bar", this.toolbarColor);
            if (this.startDate != null) {
                outState.putString("data_inicial", AppUtils.formatDateTime(this.startDate));
            }
            if (this.endDate != null) {
                outState.putString("data_final", AppUtils.formatDateTime(this.endDate));
            }
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void setupUi() {
        // The content container may be absent from a subclass layout; window insets are applied
        // only when it exists.
        View content = findViewById(R.id.FL_Conteudo);

        if (content != null) {
            UiUtils.applyWindowInsets(this.activity, content, 0, 0, 0);
        }

        // Runs after the insets are applied.
        refresh2();
    }

    @Override
    public void onContentReady() {
        Intent intent = getIntent();

        if (intent != null) {
            // Missing int extras default to 0, the same as the constructor's "none" value.
            this.vehicleId = intent.getIntExtra("id_veiculo", 0);
            this.recordId = intent.getIntExtra("id", 0);

            String str = intent.getStringExtra("data_inicial");
            // A missing or empty date extra leaves the field as it was rather than resetting it to
            // null.
            if (!TextUtils.isEmpty(str)) {
                this.startDate = AppUtils.parseDateTime(this.activity, str);
            }

            str = intent.getStringExtra("data_final");
            if (!TextUtils.isEmpty(str)) {
                this.endDate = AppUtils.parseDateTime(this.activity, str);
            }

            int intExtra = intent.getIntExtra("tela", 0);

            // A "tela" value of 0 or below builds no toolbarConfig, so postInit must not run with
            // the toolbar enabled in that case.
            if (intExtra > 0) {
                this.toolbarConfig = ToolbarConfig.create(intExtra, buildParametros());
            }
        } else {
            // Without an intent, the filter returns to the constructor defaults.
            this.vehicleId = 0;
            this.recordId = 0;
            this.startDate = null;
            this.endDate = null;
        }
    }
}
