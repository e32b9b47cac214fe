/*
 * Handles clicks on the history filter screen. Each index, fixed at construction, maps to one
 * action. Most indexes open a search list after a pro-version check. Indexes 7 and 8 open date
 * dialogs whose picks return through HistoricoFiltroDateListener. Index 6 validates the filter
 * held by the activity and returns it as the activity result. The activity's filtro object is the
 * shared state: date listeners and index 10 change it and then call updateFilterFields, and index
 * 6 reads it and sends it back to the caller.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.HistoricoFiltroActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;

import java.util.ArrayList;

public final class HistoricoFiltroClickListener implements View.OnClickListener
{
    /**
     * Selects the action in onClick. 0–5, 11, 12 and 13 open specific searches, 6 applies the
     * filter, 7 and 8 pick dates, 9 picks a period, 10 reveals more filters, and every other value
     * opens the expense-type search.
     */
    public final int i;
    public final HistoricoFiltroActivity filtroActivity;

    public HistoricoFiltroClickListener(HistoricoFiltroActivity activity, int i)
    {
        this.i = i;
        this.filtroActivity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (i)
        {
            case 0:
                HistoricoFiltroActivity activity = filtroActivity;
                // Gated branches open nothing when checkProVersion returns false. Indexes 6
                // through 10 skip this check.
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_TIPO_RECEITA, activity.tipoReceitaDao.listLabels());
                }
                break;
            case 1:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_TIPO_SERVICO, activity.tipoServicoDao.listLabels());
                }
                break;
            case 2:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_LOCAL, activity.localDao.listLabels());
                }
                break;
            case 3:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_MOTORISTA, activity.colaboradorDao.listLabels());
                }
                break;
            case 4:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_FORMA_PAGAMENTO, activity.formaPagamentoDao.listLabels());
                }
                break;
            case 5:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_FORMULARIO, activity.formularioDao.listLabels());
                }
                break;
            case 6:
                activity = filtroActivity;
                activity.trackEvent(activity.screenName, "Aplicar Filtro", "Click");
                FiltroHistoricoDTO filtro = activity.filtro;
                // At least one of the six record kinds must be shown. A filter with every flag off
                // stops here with a snackbar and the screen stays open.
                if (!filtro.mostrarAbastecimentos && !filtro.mostrarDespesas && !filtro.mostrarReceitas && !filtro.mostrarServicos && !filtro.mostrarPercursos && !filtro.mostrarFormularios)
                {
                    activity.showLongSnackbar(R.string.selecione_uma_opcao);
                }
                else if (filtro.periodo == 6 && AppUtils.daysBetween(activity.activity, filtro.dataInicial, filtro.dataFinal) < 0)
                {
                    activity.showLongSnackbar(R.string.erro_dif_datas);
                }
                else
                {
                    // On success the filter goes back as the "filtro" extra with RESULT_OK, and
                    // finish closes the screen, so the caller receives it in its result handling.
                    Intent i = BaseActivity.createResultIntent();
                    i.putExtra("filtro", activity.filtro);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }
                break;
            case 7:
                activity = filtroActivity;
                try
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the period button's window token before the
                    // picker opens. Any failure is logged rather than thrown out of the click.
                    imm.hideSoftInputFromWindow(activity.periodoButton.getWindowToken(), 0);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, activity.filtro.dataInicial, 3);
                    builder.theme = R.style.dialog_theme_default;
                    // Index 0 makes the date listener write dataInicial. Index 1, in the next
                    // branch, makes it write dataFinal.
                    builder.callback = new HistoricoFiltroDateListener(activity, 0);
                    builder.show();
                }
                catch (Exception e)
                {
                    AppUtils.logError(activity.activity, "E000298", e);
                }
                break;
            case 8:
                activity = filtroActivity;
                try
                {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.periodoButton.getWindowToken(), 0);
                    // Seeded with the current end date. The dialog mode 3 and theme match the
                    // start-date branch.
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity, activity.filtro.dataFinal, 3);
                    builder.theme = R.style.dialog_theme_default;
                    builder.callback = new HistoricoFiltroDateListener(activity, 1);
                    builder.show();
                }
                catch (Exception e)
                {
                    AppUtils.logError(activity.activity, "E000298", e);
                }
                break;
            case 9:
                activity = filtroActivity;
                activity.trackEvent(activity.screenName, "Periodo", "Click");
                // The period list comes from getSearchOptions rather than listLabels, and it is
                // tracked but not pro-gated.
                SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_PERIODO, activity.periodoFiltroDao.getSearchOptions());
                break;
            case 10:
                activity = filtroActivity;
                activity.trackEvent(activity.screenName, "Button", "Mais Filtros");
                // Only sets the flag and redraws, so the extra filter fields appear. Nothing is
                // validated or returned.
                activity.filtro.mostrarOutros = true;
                activity.updateFilterFields();
                break;
            case 11:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    // Lists only the fuels that appear in this vehicle's refuelings, matching any
                    // of the three fuel columns. DISTINCT keeps a fuel that is used in several
                    // columns or rows from appearing twice. The vehicle id is bound as a parameter
                    // in text form.
                    ArrayList<CombustivelDTO> list = activity.combustivelDao.rawList(" SELECT DISTINCT     c.* FROM     TbCombustivel c INNER JOIN     TbAbastecimento a ON a.IdCombustivel = c.IdCombustivel OR     a.IdCombustivelDois = c.IdCombustivel OR     a.IdCombustivelTres = c.IdCombustivel WHERE     a.IdVeiculo = ? ORDER BY     c.Nome ASC", new String[]{String.valueOf(activity.idVeiculo)});
                    ArrayList combustivelList = new ArrayList<>();
                    // A null result leaves the list empty, so the search still opens, but with
                    // nothing to choose.
                    if (list != null)
                    {
                        for (CombustivelDTO combustivel : list)
                        {
                            combustivelList.add(combustivel.getSearchById());
                        }
                    }
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_COMBUSTIVEL, combustivelList);
                }
                break;
            case 12:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    // Same approach for stations: only those linked to this vehicle's refuelings,
                    // each once, ordered by name.
                    ArrayList<PostoCombustivelDTO> list = activity.postoCombustivelDao.rawList(" SELECT DISTINCT     p.* FROM     TbPostoCombustivel p INNER JOIN     TbAbastecimento a ON a.IdPostoCombustivel = p.IdPostoCombustivel WHERE     a.IdVeiculo = ? ORDER BY     p.Nome ASC", new String[]{String.valueOf(activity.idVeiculo)});
                    ArrayList postoCombustivelList = new ArrayList<>();
                    if (list != null)
                    {
                        for (PostoCombustivelDTO postoCombustivel : list)
                        {
                            postoCombustivelList.add(postoCombustivel.getSearchById());
                        }
                    }
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_POSTO_COMBUSTIVEL, postoCombustivelList);
                }
                break;
            case 13:
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_TIPO_MOTIVO, activity.tipoMotivoDao.listLabels());
                }
                break;
            default:
                // Every index above 13 lands here and opens the expense-type search under the same
                // pro check.
                activity = filtroActivity;
                if (HistoricoFiltroActivity.checkProVersion(activity))
                {
                    SearchActivity.startWithoutNovo(activity.activity, SearchType.SEARCH_TIPO_DESPESA, activity.tipoDespesaDao.listLabels());
                }
        }
    }
}
