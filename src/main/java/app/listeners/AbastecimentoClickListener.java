/*
 * Handles clicks on the fuelling form, choosing one of eleven branches by the mode fixed at
 * construction. Every branch except the two date dialogs first logs an analytics event through the
 * activity's trackEvent. A branch then does one of three things: it opens SearchActivity with
 * labels read from one of the activity's DAOs, it opens a date dialog, or it edits the
 * AbastecimentoDTO in the activity's registro field and asks the activity to refresh its views.
 * All state lives in the shared activity. Removing the second fuel moves a present third fuel into
 * the second slot rather than leaving a gap.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.Search;

import app.util2.AlertDialogBuilder;
import app.util3.AppUtils;
import app.util3.SearchType;

import java.util.ArrayList;

/**
 * Holds no state besides its two final fields, so its behaviour is fixed when it is constructed.
 */
public final class AbastecimentoClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 9 each have a case, and any other value, negative
     * ones included, falls to the default third-fuel picker.
     */
    public final int mode;
    /**
     * Screen whose registro, DAOs and refresh methods the branches read or change. Modes 2 to 7
     * cast registro to AbastecimentoDTO, so it must hold one there or a ClassCastException is
     * thrown.
     */
    public final CadastroAbastecimentoActivity activity;

    public AbastecimentoClickListener(CadastroAbastecimentoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CadastroAbastecimentoActivity cadastroAbastecimentoActivity;
        switch (this.mode) {
            case 0:
                cadastroAbastecimentoActivity = this.activity;
                // Mode 0 opens the station picker. The labels are read from postoCombustivelDao on
                // each click, so the list reflects the DAO's contents at that moment.
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Posto Combustivel", "Click");
                SearchType searchType = SearchType.SEARCH_POSTO_COMBUSTIVEL;
                ArrayList<Search> arrayList = cadastroAbastecimentoActivity.postoCombustivelDao.listLabels();
                SearchActivity.startSelect(cadastroAbastecimentoActivity.activity, searchType, arrayList);
                return;
            case 1:
                cadastroAbastecimentoActivity = this.activity;
                // Mode 1 follows the same pattern as mode 0, but for reason types from
                // tipoMotivoDao.
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Tipo Motivo", "Click");
                SearchType searchType2 = SearchType.SEARCH_TIPO_MOTIVO;
                ArrayList<Search> arrayList2 = cadastroAbastecimentoActivity.tipoMotivoDao.listLabels();
                SearchActivity.startSelect(cadastroAbastecimentoActivity.activity, searchType2, arrayList2);
                return;
            case 2:
                cadastroAbastecimentoActivity = this.activity;
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Button", "Novo Abastecimento");
                // The launcher depends on whether extra fuels exist. With both idCombustivelDois
                // and idCombustivelTres at 0, the full SearchActivity.start overload is used with
                // 4 as its second argument. If either slot is filled, startWithId is called with
                // 3, the same value the default third-fuel branch passes.
                if (((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).idCombustivelDois == 0 && ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).idCombustivelTres == 0) {
                    ArrayList<Search> arrayList3;
                    SearchType searchType3 = SearchType.SEARCH_COMBUSTIVEL;
                    arrayList3 = cadastroAbastecimentoActivity.combustivelDao.listLabels();
                    SearchActivity.start(cadastroAbastecimentoActivity.activity, 4, searchType3, arrayList3, true, false, 2, true, false);
                    return;
                }
                SearchType searchType4 = SearchType.SEARCH_COMBUSTIVEL;
                // Reuses the arrayList variable declared in mode 0. It is in scope across the
                // whole switch block and is assigned here before use.
                arrayList = cadastroAbastecimentoActivity.combustivelDao.listLabels();
                SearchActivity.startWithId(cadastroAbastecimentoActivity.activity, 3, searchType4, arrayList);
                return;
            case 3:
                cadastroAbastecimentoActivity = this.activity;
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Button", "Mais Opcoes");
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).marcado = true;
                // Mode 3 sets marcado on the record before updateSections, so the refresh already
                // sees the flag. This listener only ever sets it to true.
                cadastroAbastecimentoActivity.updateSections();
                return;
            case 4:
                cadastroAbastecimentoActivity = this.activity;
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Button", "Excluir Combustivel Dois");
                // Called before any fuel field of registro is read, so whatever onBeforeSave
                // writes into the record is included before slots are moved or cleared.
                cadastroAbastecimentoActivity.onBeforeSave();
                // With a third fuel present, the third slot's values overwrite the second and the
                // third is then emptied. For example, idCombustivelDois 5 and idCombustivelTres 7
                // become 7 and 0. Otherwise only the second slot is reset.
                if (((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).idCombustivelTres > 0) {
                    // The third fuel moves into the second slot.
                    CombustivelDTO combustivelDois = (CombustivelDTO) cadastroAbastecimentoActivity.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).idCombustivelDois);
                    CombustivelDTO combustivelTres = (CombustivelDTO) cadastroAbastecimentoActivity.combustivelDao.findByPrimaryKey(((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).idCombustivelTres);
                    // tanqueCheioDois takes the third slot's full-tank flag only when both lookups
                    // succeed and the two fuel types differ. With equal types, or when either
                    // lookup returns null, the second slot keeps its own flag.
                    if (combustivelDois != null && combustivelTres != null && combustivelDois.getFuelTypeId() != combustivelTres.getFuelTypeId()) {
                        ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).tanqueCheioDois = ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).tanqueCheioTres;
                    }
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoDois = ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoTres;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).volumeDois = AppUtils.roundValue(((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).context, ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).volumeTres, 3);
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).valorTotalDois = ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).getValorTotalTres();
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).precoDois = ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).getPrecoTres();
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).setIdCombustivelDois(((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).idCombustivelTres);
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoTres = false;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).volumeTres = 0.0d;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).valorTotalTres = 0.0d;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).precoTres = 0.0d;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).setIdCombustivelTres(0);
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).tanqueCheioTres = false;
                    // Both slot views are refreshed because both slots changed in registro.
                    // Skipping updateThirdFuel would leave the third slot's display out of step
                    // with the record.
                    cadastroAbastecimentoActivity.updateSecondFuel();
                    cadastroAbastecimentoActivity.updateThirdFuel();
                } else {
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoDois = false;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).volumeDois = 0.0d;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).valorTotalDois = 0.0d;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).precoDois = 0.0d;
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).setIdCombustivelDois(0);
                    ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).tanqueCheioDois = false;
                    // Only the second slot changed on this path, so only its view is refreshed.
                    cadastroAbastecimentoActivity.updateSecondFuel();
                }
                // Runs on both paths after the slot refresh, so the combined fuel fields reflect
                // the final slot contents.
                cadastroAbastecimentoActivity.updateFuelFields();
                return;
            case 5:
                cadastroAbastecimentoActivity = this.activity;
                // Mode 5 empties only the third slot, writing the same zero and false values that
                // mode 4 writes after a shift.
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Button", "Excluir Combustivel Tres");
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).semCustoTres = false;
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).volumeTres = 0.0d;
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).valorTotalTres = 0.0d;
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).precoTres = 0.0d;
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).setIdCombustivelTres(0);
                ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).tanqueCheioTres = false;
                cadastroAbastecimentoActivity.updateThirdFuel();
                cadastroAbastecimentoActivity.updateFuelFields();
                return;
            case 6:
                cadastroAbastecimentoActivity = this.activity;
                try {
                    // Mode 6 hides the keyboard through the odometer field's window token before
                    // showing the dialog. Any exception in this block is logged under its code,
                    // and the click then has no further effect.
                    InputMethodManager imm = (InputMethodManager) cadastroAbastecimentoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cadastroAbastecimentoActivity.etOdometro.getWindowToken(), 0);
                    // The dialog starts from the record's current date, and its result comes back
                    // through CadastroAbastecimentoCallback in mode 0.
                    AlertDialogBuilder dialog = new AlertDialogBuilder(cadastroAbastecimentoActivity.activity, ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).data, 3);
                    dialog.theme = R.style.dialog_theme_abastecimento;
                    dialog.callback = new CadastroAbastecimentoCallback(cadastroAbastecimentoActivity, 0);
                    dialog.show();
                    return;
                } catch (Exception e) {
                    AppUtils.logError(cadastroAbastecimentoActivity.activity, "E000298", e);
                    return;
                }
            case 7:
                cadastroAbastecimentoActivity = this.activity;
                try {
                    // Mode 7 mirrors mode 6, with 4 as the dialog's third argument, callback mode
                    // 1 and its own error code.
                    InputMethodManager imm2 = (InputMethodManager) cadastroAbastecimentoActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(cadastroAbastecimentoActivity.etOdometro.getWindowToken(), 0);
                    AlertDialogBuilder dialog2 = new AlertDialogBuilder(cadastroAbastecimentoActivity.activity, ((AbastecimentoDTO) cadastroAbastecimentoActivity.registro).data, 4);
                    dialog2.theme = R.style.dialog_theme_abastecimento;
                    dialog2.callback = new CadastroAbastecimentoCallback(cadastroAbastecimentoActivity, 1);
                    dialog2.show();
                    return;
                } catch (Exception e) {
                    AppUtils.logError(cadastroAbastecimentoActivity.activity, "E000299", e);
                    return;
                }
            case 8:
                cadastroAbastecimentoActivity = this.activity;
                // Modes 8, 9 and the default branch open the fuel picker for the first, second and
                // third slot, passing 1, 2 and 3 to startWithId.
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Combustivel", "Click");
                SearchType searchType5 = SearchType.SEARCH_COMBUSTIVEL;
                ArrayList<Search> arrayList4 = cadastroAbastecimentoActivity.combustivelDao.listLabels();
                SearchActivity.startWithId(cadastroAbastecimentoActivity.activity, 1, searchType5, arrayList4);
                return;
            case 9:
                cadastroAbastecimentoActivity = this.activity;
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Combustivel Dois", "Click");
                SearchType searchType6 = SearchType.SEARCH_COMBUSTIVEL;
                ArrayList<Search> arrayList5 = cadastroAbastecimentoActivity.combustivelDao.listLabels();
                SearchActivity.startWithId(cadastroAbastecimentoActivity.activity, 2, searchType6, arrayList5);
                return;
            default:
                cadastroAbastecimentoActivity = this.activity;
                // Reached by any mode not matched above, including values outside 0 to 9.
                cadastroAbastecimentoActivity.trackEvent(cadastroAbastecimentoActivity.screenName, "Combustivel Tres", "Click");
                SearchType searchType7 = SearchType.SEARCH_COMBUSTIVEL;
                ArrayList<Search> arrayList6 = cadastroAbastecimentoActivity.combustivelDao.listLabels();
                SearchActivity.startWithId(cadastroAbastecimentoActivity.activity, 3, searchType7, arrayList6);
                return;
        }
    }
}
