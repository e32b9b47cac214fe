/*
 * Handles taps for several list rows through one click listener whose mode picks the action. Mode
 * 0 opens the reminder editor for a reminder row, and mode 1 asks the active-vehicle adapter to
 * edit a vehicle. Mode 2 routes a more-options entry to its screen after login, plan and vehicle
 * checks, and any other mode starts a stored intent. The item and extra fields hold untyped
 * objects whose real types depend on the mode, so each branch casts them back. Pairing a mode with
 * the wrong constructor arguments fails with a ClassCastException in onClick.
 */
package app.listing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ConfirmationDialog;
import app.listeners.MultiCallback;
import app.screens.ListagemLembreteFragment;
import app.screens.MoreOptionsFragment;
import app.tasks.TaskRequestQueue;
import app.util3.PlanFeatures;
import app.util3.AppUtils;
import app.util3.OptionItem;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity;
import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarFragmentActivity;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

public final class ActionClickListener3 implements View.OnClickListener
{
    /**
     * Selects the onClick branch. Modes 0 and 1 come from the caller of the row constructor, while
     * the other two constructors fix the mode to 2 and 3.
     */
    public final int mode;
    public final Object item;
    public final Object extra;

    /**
     * Row form: for mode 0 the holder must be a ReminderViewHolder and the item a LembreteDTO, and
     * for mode 1 a HistoryViewHolder and a VeiculoDTO, matching the casts in onClick.
     */
    public ActionClickListener3(RecyclerView.ViewHolder holder, TabelaDTO item, int mode)
    {
        this.mode = mode;
        this.extra = holder;
        this.item = item;
    }

    public ActionClickListener3(MoreOptionsAdapter adapter, OptionItem option, int mode)
    {
        // Always takes the options branch, storing the adapter in item and the chosen option in
        // extra.
        this.mode = 2;
        this.item = adapter;
        this.extra = option;
    }

    public ActionClickListener3(Context context, Intent intent)
    {
        // Mode 3 matches no explicit case, so it reaches the default branch, which starts this
        // intent from this context.
        this.mode = 3;
        this.item = context;
        this.extra = intent;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode)
        {
            case 0 -> {
                ReminderViewHolder holder = (ReminderViewHolder) extra;
                MultiCallback callback = holder.adapter.listener;

                // With no listener attached to the adapter, the tap does nothing.
                if (callback != null)
                {
                    LembreteDTO record = (LembreteDTO) item;
                    // The callback's target must be the reminder list fragment, which supplies the
                    // activity for the plan check and the current vehicle id.
                    ListagemLembreteFragment fragment = (ListagemLembreteFragment) callback.target;

                    // The reminder editor opens only when the plan check allows it; otherwise the
                    // click has no effect.
                    if (PlanFeatures.checkCorporateUsage(fragment.activity))
                    {
                        Intent intent = new Intent(fragment.activity, CadastroLembreteActivity.class);
                        intent.putExtra("id_veiculo", fragment.getVehicleId());
                        intent.putExtra("id", record.id);
                        // Request code 99 is shared by every screen launched from this listener,
                        // so results from all of them arrive under the same code.
                        fragment.startActivityForResult(intent, 99);
                    }
                }
            }
            case 1 -> {
                HistoryViewHolder holder = (HistoryViewHolder) extra;
                VeiculoDTO vehicle = (VeiculoDTO) item;
                ActiveVehicleAdapter adapter = (ActiveVehicleAdapter) holder.parentAdapter;

                // Editing is delegated to the parent adapter by vehicle id. This branch has no
                // null checks, so the holder's parent adapter must be set.
                adapter.editItem(vehicle.id);
            }
            case 2 -> {
                MoreOptionsAdapter adapter = (MoreOptionsAdapter) item;
                MoreOptionsFragment fragment = adapter.listener;

                if (fragment != null)
                {
                    OptionItem option = (OptionItem) extra;

                    // When AppUtils.isConfigPrint returns false, the PostosPrecos,
                    // VisualizarConta, Sincronizacao and ListagemTraducao activities require the
                    // FezLogin preference to be true; otherwise dialog variant 5 is shown and
                    // nothing opens.
                    if (!AppUtils.isConfigPrint(fragment.activity))
                        if ((option.activityClass == PostosPrecosActivity.class || option.activityClass == VisualizarContaActivity.class
                                || option.activityClass == SincronizacaoActivity.class
                                || option.activityClass == ListagemTraducaoActivity.class)
                                && !AppUtils.getPrefBoolean(fragment.activity, "FezLogin"))
                        {
                            new ConfirmationDialog(fragment.activity, 5).show();
                            return;
                        }

                    String itemName = option.label;
                    Class<?> nextActivity = option.activityClass;
                    int screenId = option.tertiaryValue;

                    // The selection is tracked before the later gates, so a tap blocked below by
                    // the corporate, vehicle or pro checks is still recorded.
                    fragment.trackEvent(fragment.screenName, "Item Selecionado", itemName);

                    Intent intent;

                    // Numeric options carry a screen id in tertiaryValue and are routed by that id
                    // instead of by activityClass.
                    if (option.numeric)
                    {
                        switch (screenId)
                        {
                            // These ids open the generic listing activity with the id passed as
                            // tela. For example, screenId 8 launches ListagemDefaultActivity with
                            // tela=8 and returns before any vehicle id is added.
                            case 2:
                            case 8:
                            case 17:
                            case 23:
                            case 26:
                            case 29:
                            case 35:
                            case 39:
                            case 41:
                                intent = new Intent(fragment.activity, ListagemDefaultActivity.class);
                                intent.putExtra("tela", screenId);
                                fragment.startActivityForResult(intent, 99);
                                return;
                            case 47:
                                // Id 47 continues to the fragment viewer only when isCorporateUse
                                // passes; otherwise a confirmation dialog is shown.
                                if (!TaskRequestQueue.isCorporateUse(fragment.activity))
                                {
                                    new ConfirmationDialog(fragment.activity).show();
                                    return;
                                }
                                break;
                            case 202:
                                // Id 202 needs a selected vehicle: with veiculoId 0, a message
                                // asks the user to register one and nothing opens.
                                if (fragment.parametros.veiculoId == 0)
                                {
                                    fragment.showMessage(R.string.msg_cadastrar_veiculo);
                                    return;
                                }
                                break;
                        }

                        // Ids not listed above, and 47 or 202 after passing their checks, open
                        // VisualizarFragmentActivity with both the screen id and the vehicle id.
                        intent = new Intent(fragment.activity, VisualizarFragmentActivity.class);
                        intent.putExtra("tela", screenId);
                        intent.putExtra("id_veiculo", fragment.parametros.veiculoId);
                        fragment.startActivityForResult(intent, 99);
                    }
                    else if (nextActivity == SincronizacaoActivity.class)
                    {
                        // The Sincronizacao screen opens only when the pro check passes; otherwise
                        // a new task queue shows the pro-version dialog tagged with this screen
                        // name.
                        if (!TaskRequestQueue.isProAvailable(fragment.activity))
                        {
                            TaskRequestQueue taskQueue = new TaskRequestQueue(fragment.activity);
                            taskQueue.showProVersionDialog(fragment.screenName);
                        }
                        else
                        {
                            intent = new Intent(fragment.activity, nextActivity);
                            intent.putExtra("id_veiculo", fragment.parametros.veiculoId);
                            fragment.startActivityForResult(intent, 99);
                        }
                    }
                    else
                    {
                        intent = new Intent(fragment.activity, nextActivity);
                        intent.putExtra("id_veiculo", fragment.parametros.veiculoId);
                        fragment.startActivityForResult(intent, 99);
                    }
                }
            }
            default -> {
                // This branch also handles any unexpected mode value. A missing target activity is
                // logged instead of ending the tap with an exception.
                Context ctx = (Context) item;
                Intent intent = (Intent) extra;
                try
                {
                    ctx.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
            }
        }
    }
}
