/*
 * Handles clicks on the reminder form, with one listener class serving several views. The int
 * passed at construction picks the behaviour. Mode 0 opens the search selector with either
 * expense-type or service-type labels, depending on the reminder's tipo flag. Modes 1 and 2 both
 * open the activity's date picker, and every other value opens a selector of period units. All
 * data is read from the CadastroLembreteActivity given to the constructor, so the listener holds
 * nothing but the mode and that activity.
 */
package app.listeners;

import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.PeriodoDTO;
import br.com.ixdavel.ctncar.db.Search;

import app.util3.SearchType;

import java.util.ArrayList;
import java.util.Iterator;

public final class CadastroLembreteClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 falls through to the period
     * selector.
     */
    public final int mode;
    public final CadastroLembreteActivity activity;

    public CadastroLembreteClickListener(CadastroLembreteActivity cadastroLembreteActivity, int i) {
        this.mode = i;
        this.activity = cadastroLembreteActivity;
    }

    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CadastroLembreteActivity cadastroLembreteActivity = this.activity;
                cadastroLembreteActivity.trackEvent(cadastroLembreteActivity.screenName, "Tipos", "Click");

                // registro is cast to LembreteDTO here, so the activity's record must be a
                // reminder; true lists expense types and false lists service types, each tagged
                // with its own SearchType.
                if (((LembreteDTO) cadastroLembreteActivity.registro).tipo) {
                    BaseActivity baseActivity = cadastroLembreteActivity.activity;
                    ArrayList list = cadastroLembreteActivity.tipoDespesaDao.listLabels();
                    SearchActivity.startSelect(baseActivity, SearchType.SEARCH_TIPO_DESPESA, list);
                } else {
                    BaseActivity baseActivity = cadastroLembreteActivity.activity;
                    ArrayList list = cadastroLembreteActivity.tipoServicoDao.listLabels();
                    SearchActivity.startSelect(baseActivity, SearchType.SEARCH_TIPO_SERVICO, list);
                }

                return;
            case 1:
                this.activity.showDatePicker();
                return;
            case 2:
                this.activity.showDatePicker();
                return;
            default:
                CadastroLembreteActivity cadastroLembreteActivity3 = this.activity;
                cadastroLembreteActivity3.trackEvent(cadastroLembreteActivity3.screenName, "Periodo", "Click");
                PeriodoDTO novoPeriodo;
                BaseActivity baseActivity = cadastroLembreteActivity3.activity;
                ArrayList<PeriodoDTO> list2 = new ArrayList<>();
                // Periods are fixed in code with ids 1 (dia), 2 (mes) and 3 (ano), with labels
                // taken from string resources.
                novoPeriodo = new PeriodoDTO(1, baseActivity.getString(R.string.dia));
                list2.add(novoPeriodo);
                novoPeriodo = new PeriodoDTO(2, baseActivity.getString(R.string.mes));
                list2.add(novoPeriodo);
                novoPeriodo = new PeriodoDTO(3, baseActivity.getString(R.string.ano));
                list2.add(novoPeriodo);
                ArrayList<Search> searches = new ArrayList<>();
                Iterator<PeriodoDTO> it = list2.iterator();

                // Each PeriodoDTO is copied into a Search with the same id and description,
                // because this startSelect call is given Search entries.
                while (it.hasNext()) {
                    PeriodoDTO periodo = it.next();
                    Search tipo = new Search(periodo.id, periodo.descricao);
                    searches.add(tipo);
                }

                SearchActivity.startSelect(baseActivity, SearchType.SEARCH_PERIODO, searches);
        }
    }
}
