/*
 * Shows the selected vehicle's timeline. A header shows the plan label, a crown icon, the
 * vehicle's brand and its name. Below it, a RecyclerView is filled by loader id 1 through
 * HistoryLoaderCallbacks. The filter lives in filterProvider: it is read back on reload and on
 * refresh, and it is replaced when the filter screen returns one. refreshData restarts the loader
 * so the list matches that filter. Edit, view and delete actions on a row turn the
 * CategoryRecord's type into an editor, a viewer or a DAO, each behind
 * PlanFeatures.checkCorporateUsage. The export action runs a CSV export once the pro check and the
 * storage permission pass, and permission results come back through onRequestPermissionsResult.
 */
package app.screens;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.dispatch.TaskDispatcher;
import app.export.CsvExporter;
import app.icons.BadgeIcons;
import app.listeners.CsvExportTask;
import app.listing.HistoryAdapter;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import app.util3.IntUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.HistoricoFiltroActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.MarcaDTO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public class HistoricoFragment extends BaseFragment
{
    public RecyclerView                   recyclerView;
    public HistoryAdapter                 adapter;
    /**
     * Current history filter; it may be null, and the menu code then shows no badge. It is re-read
     * from filterProvider on reload and refresh, so filterProvider holds the copy that counts.
     */
    public FiltroHistoricoDTO             filter;
    public ImageView                      brandImage;
    public RobotoTextView                 nameText;
    /**
     * Created in setup and used by updateHeader and onActivityResult, so setup has to run before
     * initViews.
     */
    public VeiculoDao                     veiculoDao;
    /**
     * Built with this fragment and shared by initLoader and restartLoader under loader id 1, so
     * both paths deliver rows to the same callbacks.
     */
    public final HistoryLoaderCallbacks   loaderCallbacks = new HistoryLoaderCallbacks(this);

    @Override
    public void initViews()
    {
        // Header clicks go to ActionClickListener with code 1 for the vehicle row and code 2 for
        // the plan row; code 0 is used later for the permission snackbar action.
        rootView.findViewById(R.id.ll_veiculo).setOnClickListener(new ActionClickListener(this, 1));
        ((LinearLayout) rootView.findViewById(R.id.ll_versao_pro)).setOnClickListener(new ActionClickListener(this, 2));
        brandImage = (ImageView) rootView.findViewById(R.id.iv_marca);
        nameText = (RobotoTextView) rootView.findViewById(R.id.tv_nome);
        // recycler view
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.LV_Listagem);
        // No off-screen row views are kept in the cache, so a row scrolled back into view is bound
        // again through the adapter.
        this.recyclerView.setItemViewCacheSize(0);
        // Tells RecyclerView that adapter changes never change its own size, so updates can skip a
        // full relayout of the list.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // adapter
        this.adapter = new HistoryAdapter(this.activity);
        // The adapter gets a reference to this fragment through userPrefs.
        this.adapter.userPrefs = this;
        this.recyclerView.setAdapter(this.adapter);
        // filter
        this.filter = this.filterProvider.getHistoryFilter();

        this.updateHeader();
        // initLoader reuses loader 1 if it already exists instead of querying again; refreshData
        // uses restartLoader when the data must be reloaded.
        LoaderManager.getInstance(this.activity).initLoader(1, null, this.loaderCallbacks);
    }

    @Override
    public void setup()
    {
        this.layoutId = R.layout.historico_fragment;
        this.screenName = "Linha do Tempo";
        this.veiculoDao = new VeiculoDao(this.activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the started screen closes without setting a result, and then nothing
        // changes.
        if (data != null)
        {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search search = data.getParcelableExtra("search_item");
            // A vehicle search result only acts when it names a vehicle other than the current
            // one; picking the same vehicle again is ignored.
            if (tipo != null && search != null)
                if (tipo == SearchType.SEARCH_VEICULO && this.getVehicleId() != search.id)
                {
                    // If the id matches no stored vehicle, currentVehicle and the saved preference
                    // keep their old values, but the listener, the header and the list below are
                    // still updated with the new id.
                    VeiculoDTO veiculo = this.veiculoDao.findByPrimaryKey(search.id);
                    if (veiculo != null)
                    {
                        VeiculoDao.currentVehicle = veiculo;
                        AppUtils.putPrefInt(this.activity, search.id, "VeiculoSelecionado");
                    }
                    // The host listener learns the new id first, then the header and the list are
                    // rebuilt for it.
                    this.listener.onOptionSelected(search.id);
                    this.updateHeader();
                    this.refreshData();
                }
            // A filter can arrive in the same intent as a vehicle choice, and in that case the
            // list is refreshed twice.
            if (data.hasExtra("filtro"))
            {
                this.filter = data.getParcelableExtra("filtro");
                // The filter has to be stored in filterProvider before refreshData runs, because
                // refreshData reads the filter back from filterProvider and would otherwise bring
                // back the old one.
                this.filterProvider.setHistoryFilter(this.filter);
                this.refreshData();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first stops repeated menu creation from stacking duplicate items.
        menu.clear();
        menuInflater.inflate(R.menu.historico, menu);
        // With three active filters, for example, the filter action's icon is replaced by one
        // showing the count 3. A count of zero or a null filter keeps the plain icon, and
        // refreshData's invalidateOptionsMenu rebuilds the badge after a change.
        if (this.filter != null && this.filter.contarFiltrosAtivos() > 0)
        {
            MenuItem item = menu.findItem(R.id.action_filtro);
            item.setIcon(BadgeIcons.withCount(this.activity, this.filter.contarFiltrosAtivos()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_filtro:
                // The filter screen gets the vehicle id and the current filter, and it returns the
                // edited filter under the same "filtro" key that onActivityResult checks.
                // onActivityResult looks at the extras, not at the request code.
                Intent intentFiltro = new Intent(this.activity, HistoricoFiltroActivity.class);
                intentFiltro.putExtra("id_veiculo", this.getVehicleId());
                intentFiltro.putExtra("filtro", this.filter);
                this.startActivityForResult(intentFiltro, 99);
                return true;
            case R.id.action_exportar:
                this.trackEvent(this.screenName, "Action Bar", "Exportar");
                // Free users see the upgrade dialog instead. Paying users reach exportHistory here
                // only if the storage check passes right away; otherwise exportHistory is reached
                // again only from onRequestPermissionsResult.
                if (!TaskRequestQueue.isProAvailable(this.activity))
                    (new TaskRequestQueue(activity)).showProVersionDialog(this.screenName);
                else if (AppUtils.checkStoragePermission(this.activity, true, true))
                    exportHistory();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // With no vehicle selected (id 0) there is nothing to export or filter, so both actions
        // are disabled and hidden. The null checks cover a menu that lacks either item.
        if (this.getVehicleId() == 0)
        {
            MenuItem itemExportar = menu.findItem(R.id.action_exportar);
            if (itemExportar != null)
            {
                itemExportar.setEnabled(false);
                itemExportar.setVisible(false);
            }
            MenuItem itemFiltrar = menu.findItem(R.id.action_filtro);
            if (itemFiltrar != null)
            {
                itemFiltrar.setEnabled(false);
                itemFiltrar.setVisible(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults)
    {
        // For request 101 the permission is checked again, and the export starts if it is now
        // granted. If not, shouldShowRequestPermissionRationale separates a plain denial, which
        // gets a short error, from one the system will no longer prompt for, which gets a snackbar
        // whose action goes to ActionClickListener code 0.
        if (requestCode == 101)
            if (AppUtils.checkPermission(this.activity, 1, false,
                    R.string.permissao_storage_exportar_descricao))
                exportHistory();
            else if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                AppUtils.showErrorMessage(this.activity, this.getString(R.string.permissao_storage_exportar_erro), this.recyclerView);
            else
                AppUtils.showErrorSnackbarAction(this.activity, this.getString(R.string.permissao_storage_exportar_configuracoes), this.recyclerView, R.string.configuracoes,
                        new ActionClickListener(this, 0));
        // The base class still receives every result, including request codes other than 101.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReload()
    {
        // Unlike refreshData, this also redraws the header and uses initLoader, so an existing
        // loader keeps its data instead of querying again.
        this.filter = this.filterProvider.getHistoryFilter();
        this.activity.invalidateOptionsMenu();
        this.updateHeader();
        LoaderManager.getInstance(this.activity).initLoader(1, null, this.loaderCallbacks);
    }

    public void updateHeader()
    {
        // The free label is the default and stays when no fleet SKU is stored.
        String versao = this.activity.getString(R.string.gratis);
        RobotoTextView textView = (RobotoTextView) this.rootView.findViewById(R.id.tv_pro);
        String skuFrota = TaskRequestQueue.getUnlimitedFleetSku(this.activity);
        // SKUs are matched ignoring case. For example, "FROTA_20" gives the plano_frota string
        // formatted with "20", and any SKU not listed falls back to the free label.
        if (skuFrota != null)
            if (skuFrota.equalsIgnoreCase("individual"))
                versao = this.activity.getString(R.string.individual);
            else if (skuFrota.equalsIgnoreCase("pro"))
                versao = this.activity.getString(R.string.pro);
            else if (skuFrota.equalsIgnoreCase("frota_10"))
                versao = String.format(this.activity.getString(R.string.plano_frota), "10");
            else if (skuFrota.equalsIgnoreCase("frota_20"))
                versao = String.format(this.activity.getString(R.string.plano_frota), "20");
            else if (skuFrota.equalsIgnoreCase("frota_25"))
                versao = String.format(this.activity.getString(R.string.plano_frota), "25");
            else if (skuFrota.equalsIgnoreCase("frota_30"))
                versao = String.format(this.activity.getString(R.string.plano_frota), "30");
            else if (skuFrota.equalsIgnoreCase("frota_50"))
                versao = String.format(this.activity.getString(R.string.plano_frota), "50");
            else if (skuFrota.equalsIgnoreCase("frota_100"))
                versao = String.format(this.activity.getString(R.string.plano_frota), "100");
            else if (skuFrota.equalsIgnoreCase("frota_ilimitado"))
                versao = this.activity.getString(R.string.plano_frota_ilimitado);
            else
                versao = this.activity.getString(R.string.gratis);

        textView.setText(versao);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.iv_coroa);
        // The icon and its tint follow isProAvailable, which is checked apart from the SKU label
        // above.
        imageView.setImageResource(TaskRequestQueue.isProAvailable(this.activity) ? R.drawable.ic_menu_coroa : R.drawable.ic_coroa_basico);
        imageView.setColorFilter(ContextCompat.getColor(this.activity, TaskRequestQueue.isProAvailable(this.activity) ? R.color.coroa_pro
                : R.color.coroa_free), PorterDuff.Mode.SRC_IN);
        // Defaults are set first, so that with no vehicle, or with an id that has no stored
        // vehicle, the header does not keep the previous vehicle's brand and name.
        this.brandImage.setImageResource(R.drawable.marca_outros);
        this.nameText.setText(R.string.veiculo);
        if (this.getVehicleId() > 0)
        {
            VeiculoDTO veiculo = this.veiculoDao.findByPrimaryKey(this.getVehicleId());
            if (veiculo != null)
            {
                MarcaDTO marca = new BandeiraRepository(this.activity, 2).findMarca(veiculo.idMarca);
                // The brand's ordem field is used directly as the drawable resource for the logo.
                this.brandImage.setImageResource(marca.ordem);
                this.nameText.setText(veiculo.getNomeExibicao());
            }
        }

    }

    /**
     * Opens the editor for a history row. The row type, passed through IntUtils.decrementChecked,
     * picks the registration screen, and quantity is sent as the record id. Both reminder kinds
     * share CadastroLembreteActivity, and a type with no case or a failed corporate usage check
     * does nothing.
     */
    public void editItem(CategoryRecord value)
    {
        if (PlanFeatures.checkCorporateUsage(this.activity)) {
            switch (IntUtils.decrementChecked(value.type))
            {
                case 3:
                    this.trackEvent(this.screenName, "Botao Editar", "Abastecimento");
                    this.openEditor(CadastroAbastecimentoActivity.class, value.quantity);
                    break;
                case 4:
                    this.trackEvent(this.screenName, "Botao Editar", "Despesa");
                    this.openEditor(CadastroDespesaActivity.class, value.quantity);
                    break;
                case 5:
                    this.trackEvent(this.screenName, "Botao Editar", "Servico");
                    this.openEditor(CadastroServicoActivity.class, value.quantity);
                    break;
                case 6:
                    this.trackEvent(this.screenName, "Botao Editar", "Receita");
                    this.openEditor(CadastroReceitaActivity.class, value.quantity);
                    break;
                case 7:
                    this.trackEvent(this.screenName, "Botao Editar", "Percurso");
                    this.openEditor(CadastroPercursoActivity.class, value.quantity);
                    break;
                case 8:
                    this.trackEvent(this.screenName, "Botao Editar", "Checklist");
                    this.openEditor(CadastroChecklistActivity.class, value.quantity);
                    break;
                case 11:
                    this.trackEvent(this.screenName, "Botao Editar", "Lembrete Despesa");
                    this.openEditor(CadastroLembreteActivity.class, value.quantity);
                    break;
                case 12:
                    this.trackEvent(this.screenName, "Botao Editar", "Lembrete Servico");
                    this.openEditor(CadastroLembreteActivity.class, value.quantity);
            }
        }
    }

    /**
     * Each editor receives the current vehicle id and the record id and is started with request
     * 99, so returning from it runs onActivityResult.
     */
    public void openEditor(Class<?> targetClass, int itemId)
    {
        Intent editIntent = new Intent(this.activity, targetClass);
        editIntent.putExtra("id_veiculo", this.getVehicleId());
        editIntent.putExtra("id", itemId);
        this.startActivityForResult(editIntent, 99);
    }

    /**
     * Picks the DAO for the row type and asks for confirmation before anything happens. The
     * TaskDispatcher set as the dismiss listener receives the label, the DAO, the row and code 22.
     * A type with no case leaves dao null, so no dialog is shown.
     */
    public void deleteItem(CategoryRecord value)
    {
        if (PlanFeatures.checkCorporateUsage(this.activity)) {
            BaseTableDao dao = null;
            String eventLabel = "";
            switch (IntUtils.decrementChecked(value.type))
            {
                case 3:
                    dao = new AbastecimentoDAO(this.activity);
                    eventLabel = "Abastecimento";
                    break;
                case 4:
                    dao = new DespesaDAO(this.activity);
                    eventLabel = "Despesa";
                    break;
                case 5:
                    dao = new ServicoDao(this.activity);
                    eventLabel = "Servico";
                    break;
                case 6:
                    dao = new ReceitaDAO(this.activity);
                    eventLabel = "Receita";
                    break;
                case 7:
                    dao = new PercursoDAO(this.activity);
                    eventLabel = "Percurso";
                    break;
                case 8:
                    dao = new ChecklistDao(this.activity);
                    eventLabel = "Checklist";
                    break;
                case 11:
                    dao = new LembreteDAO(this.activity);
                    eventLabel = "Lembrete Despesa";
                    break;
                case 12:
                    dao = new LembreteDAO(this.activity);
                    eventLabel = "Lembrete Servico";
                    break;
            }
            if (dao != null)
            {
                this.trackEvent(this.screenName, "Botao Excluir", eventLabel);
                AbstractDialog dialogConfirm = new ConfirmationDialog(this.activity, 6);
                dialogConfirm.dismissListener = new TaskDispatcher(this, eventLabel, dao, value, 22, false);
                dialogConfirm.show();
            }
        }

    }

    /**
     * screenId tells VisualizarDefaultActivity which kind of record to show; viewItem passes a
     * fixed number for each type.
     */
    public void openViewer(int screenId, int itemId)
    {
        Intent visualizarIntent = new Intent(this.activity, VisualizarDefaultActivity.class);
        visualizarIntent.putExtra("id_veiculo", this.getVehicleId());
        visualizarIntent.putExtra("id", itemId);
        visualizarIntent.putExtra("tela", screenId);
        this.startActivityForResult(visualizarIntent, 99);
    }

    /**
     * Rows of the two reminder types do not open a viewer. Instead they start a new expense or
     * service entry with id 0, prefilled with the row's status as the expense or service type and
     * with the note of the reminder looked up by the row's quantity.
     */
    public void viewItem(CategoryRecord value)
    {
        if (PlanFeatures.checkCorporateUsage(this.activity)) {
            switch (IntUtils.decrementChecked(value.type))
            {
                case 3:
                    this.trackEvent(this.screenName, "Botao Exibir", "Abastecimento");
                    this.openViewer(6, value.quantity);
                    break;
                case 4:
                    this.trackEvent(this.screenName, "Botao Exibir", "Despesa");
                    this.openViewer(12, value.quantity);
                    break;
                case 5:
                    this.trackEvent(this.screenName, "Botao Exibir", "Servico");
                    this.openViewer(21, value.quantity);
                    break;
                case 6:
                    this.trackEvent(this.screenName, "Botao Exibir", "Receita");
                    this.openViewer(38, value.quantity);
                    break;
                case 7:
                    this.trackEvent(this.screenName, "Botao Exibir", "Percurso");
                    this.openViewer(33, value.quantity);
                    break;
                case 8:
                    this.trackEvent(this.screenName, "Botao Exibir", "Checklist");
                    this.openViewer(50, value.quantity);
                    break;
                case 11:
                    this.trackEvent(this.screenName, "Botao Cadastrar", "Lembrete Despesa");
                    LembreteDTO reminderDespesa = (LembreteDTO) new LembreteDAO(this.activity).findByPrimaryKey(value.quantity);
                    Intent openDespesa = new Intent(this.activity, CadastroDespesaActivity.class);
                    openDespesa.putExtra("id_veiculo", this.getVehicleId());
                    openDespesa.putExtra("id", 0);
                    openDespesa.putExtra("id_tipo_despesa", value.status);
                    openDespesa.putExtra("observacao", reminderDespesa.observacao);
                    this.startActivityForResult(openDespesa, 99);
                    break;
                case 12:
                    this.trackEvent(this.screenName, "Botao Cadastrar", "Lembrete Servico");
                    LembreteDTO reminderServico = (LembreteDTO) new LembreteDAO(this.activity).findByPrimaryKey(value.quantity);
                    Intent openServico = new Intent(this.activity, CadastroServicoActivity.class);
                    openServico.putExtra("id_veiculo", this.getVehicleId());
                    openServico.putExtra("id", 0);
                    openServico.putExtra("id_tipo_servico", value.status);
                    openServico.putExtra("observacao", reminderServico.observacao);
                    this.startActivityForResult(openServico, 99);
            }
        }

    }

    public void exportHistory()
    {
        // Export needs a vehicle; with id 0 the user is asked to register one instead.
        if (this.getVehicleId() == 0)
        {
            this.showMessage(R.string.msg_cadastrar_veiculo);
        }
        else
        {
            CsvExporter exporter = new CsvExporter(this.activity, this.getVehicleId(), this.filter);

            try
            {
                // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, such as
                // read-only or removed, shows a storage error toast.
                if ("mounted".equals(Environment.getExternalStorageState()))
                {
                    exporter.exportName = this.activity.getString(R.string.app_name);
                    // The export itself runs in CsvExportTask, so only exceptions thrown while
                    // preparing or starting it here reach the catch block below.
                    CsvExportTask task = new CsvExportTask(exporter, 1);
                    task.execute(new Void[0]);
                }
                else
                    Toast.makeText(this.activity, R.string.erro_armazenamento_externo, Toast.LENGTH_LONG).show();
            }
            catch (Exception e)
            {
                // If the exporter already has a listener with a loader showing, the loader is
                // dismissed and the listener dropped, so no progress UI stays on screen after the
                // failure.
                if (exporter.listener != null)
                {
                    exporter.listener.dismissLoader();
                    exporter.listener = null;
                }
                Toast.makeText(this.activity, R.string.erro_dados_exportados, Toast.LENGTH_LONG).show();
                AppUtils.logError(this.activity, "E000206", e);
            }
        }
    }

    public void refreshData()
    {
        // The filter is re-read and the menu invalidated so the badge is rebuilt, then
        // restartLoader drops loader 1's old result and queries again.
        this.filter = this.filterProvider.getHistoryFilter();
        this.activity.invalidateOptionsMenu();
        LoaderManager.getInstance(this.activity).restartLoader(1, null, this.loaderCallbacks);
    }

}
