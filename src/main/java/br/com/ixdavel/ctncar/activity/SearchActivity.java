/*
 * Generic picker: a caller starts it through start or one of its shortcuts with a search type and
 * a list of Search items. It returns either a single item or, in the multiselect modes, the items
 * that are selected. onContentReady reads the extras and maps the type's ordinal to a
 * ListItemSpec, which sets the title, the empty-state text and icon, and whether the hint is
 * shown. setupUi builds the list and the new button from that spec, and refreshData shows the
 * items through filterItems. Items returned to this screen in onActivityResult are either added to
 * the list or passed straight back. Both result paths carry the original search_id and
 * search_tipo, so the caller can tell which field asked.
 */
package br.com.ixdavel.ctncar.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;

import app.listeners.FieldTextWatcher;
import app.listeners.MultiCallback;
import app.listeners.SearchClickListener;
import app.listeners.SearchScrollListener;

import app.listing.SearchAdapter2;

import app.util3.ListItemSpec;
import app.util3.SearchType;

import app.ui.widget.DividerItemDecoration;
import app.ui.widget.UiUtils;

public class SearchActivity extends BaseActivity {

    public static final int DEFAULT_ID = 0;
    public final int limiteScroll = 5;

    public SearchType tipo;

    // Dados
    public String filtroText;
    /**
     * Full list from the caller. It becomes null when the Intent lacks the extra, which
     * filterItems and onActivityResult both handle. Filtering never removes entries from it; it
     * only builds new lists for display.
     */
    public ArrayList<Search> itens = new ArrayList<>();
    public int searchId = DEFAULT_ID;
    /**
     * multiselect and multiselectValor switch the screen from returning a single item to
     * collecting selections that are saved from the menu; maxSelect is only passed on to the
     * adapter.
     */
    public boolean multiselect = false;
    public boolean multiselectValor = false;
    public int maxSelect = 0;
    /**
     * Controls both the floating new button and whether the scroll listener is attached to the
     * list.
     */
    public boolean showNovo = true;
    public boolean showAtivo = false;
    /**
     * Null until onContentReady maps the type; setupUi closes the screen and refreshData returns
     * early while it is null.
     */
    public ListItemSpec searchConfig;

    // Views
    public RobotoEditText filtroEditText;
    public ImageView limparFiltroImage;
    public RecyclerView recyclerView;
    public LinearLayout addRegistroLayout;
    public FloatingActionButton novoFab;

    // Adapters
    public SearchAdapter2 listAdapter;

    // Listeners
    public final SearchScrollListener scrollListener = new SearchScrollListener(this);
    public final SearchClickListener limparFiltroListener = new SearchClickListener(this, 0);
    public final SearchClickListener novoListener = new SearchClickListener(this, 1);
    public final FieldTextWatcher filtroTextWatcher = new FieldTextWatcher(this, 0);
    public final MultiCallback adapterItemListener = new MultiCallback(this, 1);

    public SearchActivity() {
        super();
    }

    /**
     * Packs every option as an extra under the keys that onContentReady reads back, and launches
     * with request code 99, so the answer reaches the calling activity's own onActivityResult. The
     * raw list is sent as parcelables and read back as Search items.
     */
    public static void start(
        Activity activity,
        int searchId,
        SearchType tipo,
        ArrayList itens,
        boolean multiselect,
        boolean multiselectValor,
        int maxSelect,
        boolean showNovo,
        boolean showAtivo
    ) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("search_id", searchId);
        intent.putExtra("search_tipo", tipo);
        intent.putParcelableArrayListExtra("search_itens", itens);
        intent.putExtra("search_multiselect", multiselect);
        intent.putExtra("search_multiselect_valor", multiselectValor);
        intent.putExtra("search_max_select", maxSelect);
        intent.putExtra("search_show_novo", showNovo);
        intent.putExtra("search_show_ativo", showAtivo);

        activity.startActivityForResult(intent, 99);
    }

    /**
     * The shortcuts all use single selection, no value mode and a maxSelect of 0. startSelect and
     * startWithId show the new button and startWithoutNovo hides it. Only startWithId passes a
     * custom search id.
     */
    public static void startSelect(Activity activity, SearchType tipo, ArrayList itens) {
        SearchActivity.start(activity, DEFAULT_ID, tipo, itens, false, false, 0, true, false);
    }

    public static void startWithId(BaseActivity activity, int searchId, SearchType tipo, ArrayList itens) {
        SearchActivity.start(activity, searchId, tipo, itens, false, false, 0, true, false);
    }

    public static void startWithoutNovo(Activity activity, SearchType tipo, ArrayList itens) {
        SearchActivity.start(activity, DEFAULT_ID, tipo, itens, false, false, 0, false, false);
    }

    public final void filterItems() {
        // With non-empty filter text a new list is built from itens; with null or empty text the
        // full list is shown as it is.
        if (filtroText != null && filtroText.length() > 0) {
            ArrayList<Search> aux = new ArrayList<>();

            if (itens != null) {
                for (Search item : itens) {
                    // Itens não filtráveis sempre aparecem
                    if (item.filterable) {
                        // A filterable item is kept only when its name contains the filter text,
                        // ignoring case; a null or empty name never matches. For example, filter
                        // "gas" keeps "Gasolina" and drops "Etanol".
                        boolean searchTextIsNullOrEmpty = (item.nome == null || item.nome.length() <= 0);

                        if (searchTextIsNullOrEmpty || !item.nome.toLowerCase().contains(filtroText.toLowerCase())) {
                            // In multiselect mode a hidden item is also deselected and its value
                            // reset to 0.0 on the shared object in itens, so clearing the filter
                            // never brings back a selection the user could no longer see.
                            if (multiselect) {
                                item.selecionado = false;
                                item.valor = 0.0;
                            }
                            continue;
                        }
                    }

                    aux.add(item);
                }
            }

            showItems(aux);
        } else {
            showItems(itens);
        }
    }

    /**
     * Answers the caller with one item plus the original search id and type, then closes;
     * onActivityResult uses it for an added item outside the multiselect modes.
     */
    public final void returnSelected(final Search item) {
        Intent intent = createResultIntent();
        intent.putExtra("search_id", searchId);
        intent.putExtra("search_tipo", tipo);
        intent.putExtra("search_item", item);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The adapter takes the given list itself, not a copy, so with no filter it displays itens
     * directly. The add-first-record hint shows only when the spec makes it visible and the list
     * is null or empty; otherwise setupUi has already hidden it and it stays hidden.
     */
    public final void showItems(ArrayList items) {
        if (searchConfig.visible) {
            if (items != null && items.size() > 0) {
                addRegistroLayout.setVisibility(View.GONE);
            } else {
                addRegistroLayout.setVisibility(View.VISIBLE);
            }
        }

        listAdapter.items = items;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void init() {
        layoutId = R.layout.search_activity;
        screenName = "Search Activity";
        resultCode = R.string.pesquisar;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Search adicionado = data.getParcelableExtra("search_item");

            if (adicionado != null) {
                // Any result carrying a search_item is treated as a new entry, whatever the
                // request or result code. In multiselect modes it joins the list, which is
                // re-sorted with Search.COMPARATOR and filtered again so the entry shows in order;
                // in single mode it is returned to the caller at once.
                if (multiselect || multiselectValor) {
                    if (itens == null) {
                        itens = new ArrayList<>();
                    }

                    itens.add(adicionado);
                    Collections.sort(itens, Search.COMPARATOR);
                    filterItems();
                } else {
                    returnSelected(adicionado);
                }
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Only the multiselect modes get the save menu; single mode returns through returnSelected
        // instead.
        if (multiselect || multiselectValor) {
            menu.clear();
            getMenuInflater().inflate(R.menu.salvar, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_salvar) {
            // The keyboard is hidden through the focused view's window token before closing; with
            // nothing focused there is no token and the step is skipped.
            View view = getCurrentFocus();

            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            Intent intent = createResultIntent();
            intent.putExtra("search_id", searchId);
            intent.putExtra("search_tipo", tipo);

            ArrayList<Search> valores = new ArrayList<>();
            // Only listAdapter.items is scanned, which is the list currently filtered, so
            // selections hidden by the filter are not returned. An empty list is still sent with
            // RESULT_OK.
            if (listAdapter.items != null) {
                for (Search search : (ArrayList<Search>) listAdapter.items) {
                    if (search.selecionado) {
                        valores.add(search);
                    }
                }
            }
            intent.putParcelableArrayListExtra("search_itens", valores);

            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setupUi() {
        // Without a spec there is nothing to build, so the screen closes instead of showing an
        // empty picker.
        if (searchConfig == null) {
            finish();
            return;
        }

        // The inherited resultCode is replaced by the spec's id, overriding the value set in init.
        resultCode = searchConfig.id;
        filtroEditText = findViewById(R.id.et_filtro);
        filtroEditText.addTextChangedListener(filtroTextWatcher);

        limparFiltroImage = findViewById(R.id.iv_limpar_filtro);
        limparFiltroImage.setOnClickListener(limparFiltroListener);
        limparFiltroImage.setVisibility(View.GONE);

        addRegistroLayout = findViewById(R.id.ll_addregistro);

        if (searchConfig.visible) {
            RobotoTextView addTitulo = findViewById(R.id.tv_addtitulo);
            addTitulo.setText(searchConfig.titleRes);
            ImageView addImagem = findViewById(R.id.iv_addimagem);
            addImagem.setImageResource(searchConfig.iconRes);
        } else {
            addRegistroLayout.setVisibility(View.GONE);
        }

        listAdapter = new SearchAdapter2(
            activity,
            multiselect,
            multiselectValor,
            showAtivo,
            maxSelect
        );
        listAdapter.clickListener = adapterItemListener;

        recyclerView = findViewById(R.id.lv_listagem);
        // A view cache of 0 makes RecyclerView rebind every row that scrolls back into view, so
        // row content is always taken again from the Search objects.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, searchConfig.enabled || multiselect));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(listAdapter);

        novoFab = findViewById(R.id.action_novo);

        // The scroll listener is attached only while the button is shown and removed otherwise;
        // show(true) animates the button in.
        if (showNovo) {
            recyclerView.addOnScrollListener(scrollListener);
            novoFab.setOnClickListener(novoListener);
            novoFab.show(true);
        } else {
            recyclerView.removeOnScrollListener(scrollListener);
            novoFab.setVisibility(View.GONE);
        }

        UiUtils.applyWindowInsets(activity, novoFab, 16, 0, 16);
        UiUtils.applyWindowInsets(activity, recyclerView, 0, 0, 0);
    }

    @Override
    public final void refreshData() {
        // Skips filtering until the spec exists, which also keeps showItems away from an adapter
        // that setupUi never created.
        if (searchConfig == null) {
            return;
        }

        filterItems();
    }

    @Override
    public final void onContentReady() {
        Intent intent = getIntent();

        if (intent != null) {
            // Each extra falls back to the field's current value, except the type and the item
            // list, which become null when absent.
            searchId = intent.getIntExtra("search_id", searchId);
            tipo = (SearchType) intent.getSerializableExtra("search_tipo");
            itens = intent.getParcelableArrayListExtra("search_itens");
            multiselect = intent.getBooleanExtra("search_multiselect", multiselect);
            multiselectValor = intent.getBooleanExtra("search_multiselect_valor", multiselectValor);
            maxSelect = intent.getIntExtra("search_max_select", maxSelect);
            showNovo = intent.getBooleanExtra("search_show_novo", showNovo);
            showAtivo = intent.getBooleanExtra("search_show_ativo", showAtivo);
        }

        // Without a type no spec can be chosen, so the screen closes and searchConfig stays null,
        // which setupUi and refreshData both check.
        if (tipo == null) {
            finish();
            return;
        }

        // Configurar parâmetros conforme o tipo de pesquisa
        switch (tipo.ordinal()) {
            // Ordinals map to specs of two shapes. The five-argument form adds the registration
            // activity, the empty-state text and the icon. The two-argument form has only the
            // title and the flag. Ordinals 17 and 19, and any above 21, get the generic title
            // through default.
            case 0:
                searchConfig = new ListItemSpec(
                    R.string.combustiveis,
                    CadastroCombustivelActivity.class,
                    R.string.add_primeiro_combustivel,
                    R.drawable.ic_add_combustivel,
                    true
                );
                break;

            case 1:
                searchConfig = new ListItemSpec(
                    R.string.locais,
                    CadastroLocalActivity.class,
                    R.string.add_primeiro_local,
                    R.drawable.ic_add_local,
                    false
                );
                break;

            case 2:
                searchConfig = new ListItemSpec(R.string.marca, true);
                break;

            case 3:
                searchConfig = new ListItemSpec(
                    R.string.postos_combustiveis,
                    CadastroPostoCombustivelActivity.class,
                    R.string.add_primeiro_posto_combustivel,
                    R.drawable.ic_add_posto_combustivel,
                    false
                );
                break;

            case 4:
                searchConfig = new ListItemSpec(
                    R.string.tipo_combustivel,
                    true
                );
                break;

            case 5:
                searchConfig = new ListItemSpec(
                    R.string.tipo_despesas,
                    CadastroTipoDespesaActivity.class,
                    R.string.add_primeiro_tipo_despesa,
                    R.drawable.ic_add_tipo_despesa,
                    false
                );
                break;

            case 6:
                searchConfig = new ListItemSpec(
                    R.string.motivos,
                    CadastroTipoMotivoActivity.class,
                    R.string.add_primeiro_motivo,
                    R.drawable.ic_add_motivo,
                    false
                );
                break;

            case 7:
                searchConfig = new ListItemSpec(
                    R.string.tipo_receitas,
                    CadastroTipoReceitaActivity.class,
                    R.string.add_primeiro_tipo_receita,
                    R.drawable.ic_add_tipo_receita,
                    false
                );
                break;

            case 8:
                searchConfig = new ListItemSpec(
                    R.string.tipo_servicos,
                    CadastroTipoServicoActivity.class,
                    R.string.add_primeiro_tipo_servico,
                    R.drawable.ic_add_tipo_servico,
                    false
                );
                break;

            case 9:
                searchConfig = new ListItemSpec(
                    R.string.tipo_veiculo,
                    true
                );
                break;

            case 10:
                searchConfig = new ListItemSpec(R.string.tipo_usuarios, false);
                break;

            case 11:
                searchConfig = new ListItemSpec(R.string.tipo_campo, false);
                break;

            case 12:
                searchConfig = new ListItemSpec(
                    R.string.formas_pagamento,
                    CadastroFormaPagamentoActivity.class,
                    R.string.add_primeira_forma_pagamento,
                    R.drawable.ic_add_forma_pagamento,
                    false
                );
                break;

            case 13:
                searchConfig = new ListItemSpec(R.string.bandeira, true);
                break;

            case 14:
                searchConfig = new ListItemSpec(R.string.sexo, false);
                break;

            case 15:
                searchConfig = new ListItemSpec(R.string.selecione_aplicativo, true);
                break;

            case 16:
                searchConfig = new ListItemSpec(R.string.idioma, false);
                break;

            case 18:
                searchConfig = new ListItemSpec(
                    R.string.veiculos,
                    CadastroVeiculoActivity.class,
                    R.string.add_primeiro_veiculo,
                    R.drawable.ic_add_veiculo,
                    true
                );
                break;

            case 20:
                searchConfig = new ListItemSpec(
                    R.string.formularios,
                    CadastroFormularioActivity.class,
                    R.string.add_primeiro_formulario,
                    R.drawable.ic_add_formulario,
                    false
                );
                break;

            case 21:
                searchConfig = new ListItemSpec(
                    R.string.motoristas,
                    CadastroColaboradorActivity.class,
                    R.string.add_primeiro_usuario,
                    R.drawable.ic_add_colaborador,
                    false
                );
                break;

            default:
                searchConfig = new ListItemSpec(R.string.selecione, false);
                break;
        }
    }
}
