/*
 * Builds the history list, where each CategoryRecord's type decides its row kind. getItemViewType
 * maps each type to a view type, giving many record kinds a second, detailed view type for the one
 * row at selectedPosition, and onCreateViewHolder maps every view type to a layout and a holder
 * that receives this adapter; binding is left to each holder's bind. The static helpers serve
 * those holders: they format dates, look up place, service and expense-type names through DAOs
 * with per-adapter caches, and hand out native ads per position, starting new loads when none is
 * cached or the cached one has aged past the reload interval.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.screens.HistoricoFragment;
import app.tasks.TaskRequestQueue;
import app.util2.MiscUtils;
import app.util3.AdLoadResult;
import app.util3.AdManager;
import app.util3.AppUtils;
import app.util3.IntUtils;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;

import com.google.android.gms.ads.nativead.NativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class HistoryAdapter extends RecyclerView.Adapter {

    public int headerStyle = 1;
    public final Context context;
    public final HashMap reservedMap = new HashMap();
    public final TipoDespesaDao expenseTypeDao;
    public final TipoServicoDAO serviceTypeDao;
    public final TipoReceitaDAO searchDao;
    public final FormularioDao reminderDao;
    public final PostoCombustivelDAO fuelDao;
    public HistoricoFragment userPrefs;
    public final LocalDAO localDao;
    /**
     * -1 means no row is expanded; getItemViewType reads it, so changing it must be followed by
     * notifyItemChanged for the affected rows, as setSelectedPosition does.
     */
    public int selectedPosition = -1;
    /**
     * Cache of expense-type names by id for getExpenseTypeName; serviceTypeNames and localNames
     * below do the same for their lookups, so each known id reaches its DAO once.
     */
    public final HashMap expenseTypeNames = new HashMap();
    public final HashMap serviceTypeNames = new HashMap();
    public final HashMap placeholderCache = new HashMap();
    public final HashMap dateCache = new HashMap();
    public final HashMap localNames = new HashMap();
    /**
     * Native ads by adapter position, each with its load time; getAd reads it and compares that
     * time against adReloadSeconds.
     */
    public final HashMap adCache = new HashMap();
    /**
     * Read once at construction from the TempoReloadAd preference, 20 when unset; later preference
     * changes do not reach an existing adapter.
     */
    public final long adReloadSeconds;
    public boolean canDelete = true;
    public int pendingCount;
    public ArrayList expandedItems;
    public List items;
    private final boolean showPixCard = new Random().nextBoolean();

    public HistoryAdapter(final Context context) {
        this.context = context;
        // Whether the plan allows the "excluir" feature, checked once when the adapter is built.
        this.canDelete = PlanFeatures.isFeatureAllowed(context, "excluir");
        // The DAOs are made once per adapter and shared by the lookup helpers.
        this.expenseTypeDao = new TipoDespesaDao(context);
        this.serviceTypeDao = new TipoServicoDAO(context);
        this.searchDao = new TipoReceitaDAO(context);
        this.reminderDao = new FormularioDao(context);
        this.fuelDao = new PostoCombustivelDAO(context);
        this.localDao = new LocalDAO(context);
        this.adReloadSeconds = AppUtils.getPreferences(context).getLong("TempoReloadAd", 20L);
    }

    /**
     * Returns the cached name for a place id, else loads it through localDao and caches it. Ids of
     * 0 or below and ids with no row give "" and are not cached, so they are looked up again on
     * every call; an id found once is read from the map on every later call.
     */
    public static String getLocalName(final HistoryAdapter adapter, final int next) {
        final HashMap localNames = adapter.localNames;
        if (localNames.containsKey(next)) {
            return (String) localNames.get(next);
        }

        LocalDTO localDto;
        if (next > 0 && (localDto = (LocalDTO) adapter.localDao.findByPrimaryKey(next)) != null) {
            localNames.put(next, localDto.nome);
            return localDto.nome;
        } else {
            return "";
        }
    }

    /**
     * Toggles the expanded row. A new position collapses the old row and expands the new one,
     * notifying both; the current position collapses itself. Example: with row 2 expanded, a call
     * with 5 rebinds rows 2 and 5, and a second call with 5 sets -1 and rebinds row 5 only.
     */
    public void setSelectedPosition(final int position) {
        if (position != this.selectedPosition) {
            final int selectedPosition = this.selectedPosition;
            this.selectedPosition = position;
            // The old value may be -1, which is not a row and must not be notified.
            if (selectedPosition >= 0) {
                this.notifyItemChanged(selectedPosition);
            }
            // A negative argument only collapses the previous row.
            if (this.selectedPosition >= 0) {
                this.notifyItemChanged(this.selectedPosition);
            }
        } else {
            this.selectedPosition = -1;
            this.notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Chooses the view type from the value IntUtils.decrementChecked returns for the record's
     * type. Kinds with a detail layout return a second view type when the row is selected; for
     * example kind 3 gives 2 normally and 3 when expanded, which onCreateViewHolder turns into
     * historico_item and historico_abastecimento_detelhes_item respectively.
     */
    @Override
    public int getItemViewType(final int index) {
        final CategoryRecord item = (CategoryRecord) this.items.get(index);
        switch (IntUtils.decrementChecked(item.type)) {
            case 0:
                return 1;
            case 1:
                return 10;
            case 2:
                return 13;
            case 3:
                if (this.selectedPosition == index) {
                    return 3;
                }
                return 2;
            case 4:
                if (this.selectedPosition == index) {
                    return 5;
                }
                return 4;
            case 5:
                if (this.selectedPosition == index) {
                    return 7;
                }
                return 6;
            case 6:
                if (this.selectedPosition == index) {
                    return 19;
                }
                return 18;
            case 7:
                if (this.selectedPosition == index) {
                    return 9;
                }
                return 8;
            case 8:
                if (this.selectedPosition == index) {
                    return 21;
                }
                return 20;
            case 9:
                return 14;
            case 10:
                return 17;
            // Kinds 11 to 14 share view types 11 and 12, the historico_lembrete_item and
            // historico_lembrete_detalhes_item layouts.
            case 11:
                if (this.selectedPosition == index) {
                    return 12;
                }
                return 11;
            case 12:
                if (this.selectedPosition == index) {
                    return 12;
                }
                return 11;
            case 13:
                if (this.selectedPosition == index) {
                    return 12;
                }
                return 11;
            case 14:
                if (this.selectedPosition == index) {
                    return 12;
                }
                return 11;
            case 15:
                // The random choice is made once per adapter, so the same row keeps the same
                // layout every time it is asked for.
                if (TaskRequestQueue.isBrazilianProUser(this.context) && this.showPixCard) {
                    return 101;
                }
                return 100;
            case 16:
                return 104;
            case 17:
                return 102;
            case 18:
                return 15;
            case 19:
                return 16;
            case 20:
                return 103;
            default:
                return 0;
        }
    }

    /**
     * Every holder made by onCreateViewHolder is cast to ItemViewHolder here, so a new holder
     * class must extend it or binding throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    /**
     * Inflates the layout for a view type and wraps it in its holder. Compact and detail pairs are
     * 2/3, 4/5, 6/7, 8/9, 18/19, 20/21 and 11/12; the compact rows 2, 4, 6, 8, 18 and 20 all use
     * historico_item with LancamentoViewHolder and differ only in the number passed in.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        Object holder;
        switch (viewType) {
            // Types 1 and 103 both use VideoButtonViewHolder, on different layouts.
            case 1:
                view = inflater.inflate(R.layout.historico_bem_vindo_item, parent, false);
                Object holder2 = new VideoButtonViewHolder(this, view);
                return (RecyclerView.ViewHolder) holder2;
            case 2:
                view = inflater.inflate(R.layout.historico_item, parent, false);
                holder = new LancamentoViewHolder(this, view, 0);
                break;
            case 4:
                view = inflater.inflate(R.layout.historico_item, parent, false);
                holder = new LancamentoViewHolder(this, view, 2);
                break;
            case 6:
                view = inflater.inflate(R.layout.historico_item, parent, false);
                holder = new LancamentoViewHolder(this, view, 5);
                break;
            case 8:
                view = inflater.inflate(R.layout.historico_item, parent, false);
                holder = new LancamentoViewHolder(this, view, 3);
                break;
            case 3:
                view = inflater.inflate(R.layout.historico_abastecimento_detelhes_item, parent, false);
                holder = new AbastecimentoViewHolder(this, view);
                break;
            case 5:
                view = inflater.inflate(R.layout.historico_item_detalhe_itens, parent, false);
                holder = new ExpenseDetailViewHolder(this, view);
                break;
            case 7:
                view = inflater.inflate(R.layout.historico_item_detalhe_itens, parent, false);
                holder = new ServiceListHolder(this, view);
                break;
            case 9:
                view = inflater.inflate(R.layout.historico_item_detalhe, parent, false);
                // The detail holders for types 9, 19 and 21 get bindButtons called with the
                // inflated view right after construction; the other holders get no such call.
                final LancamentoViewHolder legacyHolder = new LegacyViewHolder(this, view, 3);
                legacyHolder.bindButtons(view);
                holder = legacyHolder;
                break;
            case 10:
                view = inflater.inflate(R.layout.historico_badge_item, parent, false);
                holder = new ConquestViewHolder(this, view);
                break;
            case 11:
                view = inflater.inflate(R.layout.historico_lembrete_item, parent, false);
                holder = new ReminderViewHolder2(this, view);
                break;
            case 12:
                view = inflater.inflate(R.layout.historico_lembrete_detalhes_item, parent, false);
                holder = new ReminderViewHolder3(this, view, 0);
                break;
            case 13:
                view = inflater.inflate(R.layout.historico_header_data_item, parent, false);
                holder = new MonthHeaderViewHolder(this, view);
                break;
            case 14:
                view = inflater.inflate(R.layout.historico_primeiro_cadastro, parent, false);
                holder = new VersaoProCardViewHolder(this, view, 5);
                break;
            case 15:
                view = inflater.inflate(R.layout.historico_criar_conta_item, parent, false);
                holder = new VersaoProCardViewHolder(this, view, 0);
                break;
            case 16:
                view = inflater.inflate(R.layout.historico_item_anuncio, parent, false);
                holder = new AdPlaceholderViewHolder(this, view);
                break;
            case 17:
                view = inflater.inflate(R.layout.historico_proximo_abastecimento_item, parent, false);
                holder = new ReminderViewHolder3(this, view, 1);
                break;
            case 18:
                view = inflater.inflate(R.layout.historico_item, parent, false);
                holder = new LancamentoViewHolder(this, view, 4);
                break;
            case 20:
                view = inflater.inflate(R.layout.historico_item, parent, false);
                holder = new LancamentoViewHolder(this, view, 1);
                break;
            case 19:
                view = inflater.inflate(R.layout.historico_item_detalhe, parent, false);
                final LancamentoViewHolder chartHolder = new ChartHeaderHolder(this, view, 4);
                chartHolder.bindButtons(view);
                holder = chartHolder;
                break;
            case 21:
                view = inflater.inflate(R.layout.historico_item_detalhe, parent, false);
                final LancamentoViewHolder veiculoHolder = new VeiculoViewHolder(this, view, 1);
                veiculoHolder.bindButtons(view);
                holder = veiculoHolder;
                break;
            // View types 100 to 104 return their holder straight from this inner switch instead of
            // falling through to the shared return.
            default:
                switch (viewType) {
                    case 100:
                        view = inflater.inflate(R.layout.historico_versao_pro_item, parent, false);
                        return new VersaoProCardViewHolder(this, view, 1);
                    case 101:
                        view = inflater.inflate(R.layout.historico_versao_pro_pix_item, parent, false);
                        return new VersaoProCardViewHolder(this, view, 3);
                    case 102:
                        view = inflater.inflate(R.layout.historico_versao_pro_expirando_item, parent, false);
                        return new VersaoProCardViewHolder(this, view, 2);
                    case 103:
                        view = inflater.inflate(R.layout.historico_solicitar_acesso_veiculo, parent, false);
                        return new VideoButtonViewHolder(this, view);
                    case 104:
                        view = inflater.inflate(R.layout.historico_versao_pro_tema_item, parent, false);
                        return new VersaoProCardViewHolder(this, view, 4);
                    default:
                        return null;
                }
        }
        return (RecyclerView.ViewHolder) holder;
    }

    /**
     * Formats a date as day and short month name in the device locale, lowercased, for example 05
     * mar in English; a null date or a formatting failure gives "" and the failure is logged.
     */
    public static String formatDate(final HistoryAdapter adapter, final Date date) {
        if (date != null) {
            try {
                // A new SimpleDateFormat is made per call; the month name follows
                // Locale.getDefault() and toLowerCase uses the default locale too.
                return (new SimpleDateFormat("dd MMM", Locale.getDefault())).format(date).toLowerCase();
            } catch (final Exception e) {
                AppUtils.logError(adapter.context, "E000148", e);
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the ad cached for a position, or null when none is cached. With no entry a load is
     * started through AdManager with a MiscUtils callback built for this adapter and position.
     */
    public static NativeAd getAd(final HistoryAdapter adapter, final int position) {
        final Context context = adapter.context;
        final HashMap adCache = adapter.adCache;
        if (adCache.containsKey(position)) {
            final AdLoadResult result = (AdLoadResult) adCache.get(position);
            final Date date = result.loadedAt;
            final Date now = new Date();
            double seconds = 0.0;
            try {
                // The age is whole seconds, truncated before the conversion to double: with the
                // default 20, an ad loaded 20.9 s ago counts as 20, which is not above the limit,
                // so the reload starts from 21 s.
                seconds = (double) ((now.getTime() - date.getTime()) / 1000L);
            } catch (Exception ex) {
                AppUtils.logError(context, "E000123", ex);
            }
            // a cached ad older than the reload interval triggers a new load, the old one is still shown
            if (seconds > (double) adapter.adReloadSeconds) {
                AdManager.loadNativeAd(context, 6, new MiscUtils(adapter, position, 8));
            }
            return (result.adResponse);
        } else {
            // Position 0 starts no load here and keeps returning null while adCache has no entry
            // for it.
            if (position > 0) {
                AdManager.loadNativeAd(context, 6, new MiscUtils(adapter, position, 8));
            }
            return null;
        }
    }

    /**
     * Same caching as getLocalName, for service-type names through serviceTypeDao; ids of 0 or
     * below and unknown ids give "" uncached.
     */
    public static String getServiceTypeName(final HistoryAdapter adapter, final int next) {
        final HashMap map = adapter.serviceTypeNames;
        if (map.containsKey(next)) {
            return (String) map.get(next);
        }

        TipoServicoDTO serviceDto;
        if (next > 0 && (serviceDto = (TipoServicoDTO) adapter.serviceTypeDao.findByPrimaryKey(next)) != null) {
            map.put(next, serviceDto.nome);
            return serviceDto.nome;
        } else {
            return "";
        }
    }

    /**
     * Same caching for expense-type names through expenseTypeDao, with the same "" result for ids
     * of 0 or below or with no row.
     */
    public static String getExpenseTypeName(final HistoryAdapter adapter, final int next) {
        final HashMap map = adapter.expenseTypeNames;
        if (map.containsKey(next)) {
            return (String) map.get(next);
        }

        TipoDespesaDTO expenseTypeDto;
        if (next > 0 && (expenseTypeDto = (TipoDespesaDTO) adapter.expenseTypeDao.findByPrimaryKey(next)) != null) {
            map.put(next, expenseTypeDto.nome);
            return expenseTypeDto.nome;
        } else {
            return "";
        }
    }
}
