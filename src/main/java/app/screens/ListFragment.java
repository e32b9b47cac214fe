package app.screens;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BaseFilterActivity;
import app.listing.SelectableListAdapter;
import app.tasks.TaskRequestQueue;
import app.ui.listeners.ClickHandler;
import app.ui.widget.DividerItemDecoration;
import app.ui.widget.UiUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.github.clans.fab.FloatingActionButton;

import java.util.List;

import app.callbacks.ListRefreshable;

/**
 * Classe base para os fragmentos de lista de dados
 */
public abstract class ListFragment<T extends TabelaDTO> extends BaseFragment implements ListRefreshable {
    // config data
    public final int scrollThreshold = 5;

    // data
    public SelectableListAdapter actionModeHolder;
    /**
     * These flags are read in initViews and onPrepareOptionsMenu, so subclasses must set them
     * before those run.
     */
    public boolean exportEnabled = false;
    public boolean novoEnabled = true;
    public boolean useDivider = false;

    // data view
    public RecyclerView listView;
    public LinearLayout emptyLayout;

    // buttons
    public FloatingActionButton novoFab;

    // empty layout
    public int emptyColorRes = 0;
    public int emptyImageRes = 0;
    public int emptyTitleRes = 0;

    // config fab
    public int novoIconRes = R.drawable.ic_novo_branco;
    public int novoColorRes = R.color.ab_default;
    public int novoStatusBarColorRes = R.color.ab_default_status_bar;

    // region Inicialização

    public final FabScrollListener scrollListener = new FabScrollListener(this);

    public final ClickHandler novoClickListener = new ClickHandler(this, 27);

    @Override
    public void setup() {
        listActivity = VisualizarDefaultActivity.class; // abre as informações do item selecionado
    }

    @Override
    public void initViews() {
        // passar as views xml para variáveis
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.LL_AddRegistro);
        listView = (RecyclerView) rootView.findViewById(R.id.LV_Listagem);
        // Rows scrolled out of view are not kept in the extra cache and go straight to the
        // recycled pool. Fixed size tells RecyclerView that adapter changes do not resize the list
        // itself.
        listView.setItemViewCacheSize(0);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.addItemDecoration(new DividerItemDecoration(activity, useDivider));

        // config main FAB (Floating Action Button)
        novoFab = (FloatingActionButton) rootView.findViewById(R.id.action_novo);
        novoFab.setImageResource(novoIconRes);
        novoFab.setColorNormalResId(novoColorRes);
        novoFab.setColorPressedResId(novoStatusBarColorRes);

        // When adding is disabled, the scroll listener is also removed, because otherwise
        // scrolling up would call show() and bring back the hidden button.
        if (novoEnabled) {
            // define o listener Ouvinte de Rolagem
            listView.addOnScrollListener(scrollListener);

            // mostra o botao de adicionar
            novoFab.setOnClickListener(novoClickListener);
            novoFab.show(true);
        } else {
            // remove o listener Ouvinte de Rolagem
            listView.removeOnScrollListener(scrollListener);

            // oculta o botão de adicionar
            novoFab.setVisibility(View.GONE);
        }

        // apply window insets padding
        UiUtils.applyWindowInsets(activity, novoFab, 16, 0, 16);
        UiUtils.applyWindowInsets(activity, listView, 0, 0, 0);

        // The data is loaded last, after the list and the button are configured. onReload calls
        // the same method.
        loadData2();
    }
    // endregion

    @Override
    public final void onReload() {
        loadData2();
    }

    public abstract void loadData2();

    public void onExport() {}

    // region Listeners
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // limpa o menu
        menu.clear();

        // mostra o menu na tela
        inflater.inflate(R.menu.listagem, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

            case R.id.action_exportar:
                // send to analytics
                trackEvent(screenName, "Action Bar", "Exportar");

                // chama a tela de exportar
                if (!TaskRequestQueue.isProAvailable(activity)) {
                    (new TaskRequestQueue(activity)).showProVersionDialog(screenName);
                } else if (!AppUtils.checkStoragePermission(activity, true, true)) {
                    onExport();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the request code handled here. If storage permission is granted, export runs. If
        // a rationale may still be shown, an error message appears. Otherwise a snackbar offers an
        // action to open settings.
        if (requestCode == 101) {
            if (AppUtils.checkPermission(activity, 1, false, R.string.permissao_storage_exportar_descricao)) {
                onExport();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppUtils.showErrorMessage(activity, getString(R.string.permissao_storage_exportar_erro), listView);
            } else {
                AppUtils.showErrorSnackbarAction(activity, getString(R.string.permissao_storage_exportar_configuracoes), listView, R.string.configuracoes, new app.ui.widget.OpenSettingsClickListener(activity));
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // fecha o contextual mode se for preciso
        if (actionModeHolder != null && actionModeHolder.actionMode != null) {
            actionModeHolder.actionMode.finish();
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // The export item is hidden and disabled unless exportEnabled is set. The menu may lack
        // the item, hence the null check.
        if (!exportEnabled) {
            MenuItem item = menu.findItem(R.id.action_exportar);
            if (item != null) {
                item.setEnabled(false);
                item.setVisible(false);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the form for a new record: id 0 marks a new record, and tela is sent as 0 too. Request
     * code 99 is shared with openItem.
     */
    public void openNewItem() {
        // send to analytics
        trackEvent(screenName, "Action Bar", "Novo");

        // cria a intent para abrir o cadastro do registro
        Intent intent = new Intent(activity, cadastroActivity);
        int selected = 0;

        // passa os argumentos para o cadastro
        intent.putExtra("id_veiculo", parametros.veiculoId);
        intent.putExtra("id", selected); // 0 = novo registro
        intent.putExtra("tela", selected);

        startActivityForResult(intent, 99);
    }

    public void openItem(int id) {
        // send to analytics
        trackEvent(screenName, "Item Selecionado", "Visualizar");

        // fecha o Action Mode se estiver aberto
        SelectableListAdapter holder = this.actionModeHolder;
        // The action mode is finished before the selected record is opened.
        if (holder != null && holder.actionMode != null) {
            holder.actionMode.finish();
        }

        // define o id do registro selecionado
        ((BaseFilterActivity) listener).recordId = id;
        parametros.qtdAbasteci = id;

        // abre as informações do item selecionado
        Intent intent = new Intent(activity, listActivity);
        intent.putExtra("id_veiculo", parametros.veiculoId);
        intent.putExtra("id", id);

        int selected = super.tela;
        intent.putExtra("tela", selected);

        startActivityForResult(intent, 99);
    }
    // endregion

    // region List Operations
    public final void updateEmptyState(List list) {
        // retorna se o layout nao foi definido ainda
        if (emptyLayout == null) {
            // This may run before initViews sets emptyLayout; it then does nothing.
            return;
        }

        // checa se precisa mostrar o vazio ou nao
        if (list == null || list.size() <= 0) {
            // A null or empty list shows the empty layout only when title, color and image
            // resources are all set above zero. Otherwise the layout stays hidden even for an
            // empty list.
            if (emptyTitleRes > 0 && emptyColorRes > 0 && emptyImageRes > 0) {
                // mostra o layout de lista vazia
                emptyLayout.setVisibility(View.VISIBLE);

                // preenche o titulo com a cor definida
                TextView resumoText = (RobotoTextView) rootView.findViewById(R.id.TV_AddTitulo);
                int color = ContextCompat.getColor(super.activity, emptyColorRes);
                resumoText.setTextColor(color);
                resumoText.setText(emptyTitleRes);

                // atualizar imagem do layout
                ((ImageView) rootView.findViewById(R.id.IV_AddImagem)).setImageResource(emptyImageRes);
            } else {
                // oculta o layout
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    // endregion
}
