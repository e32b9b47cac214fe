/*
 * Routes clicks from many screens through one View.OnClickListener. The mode chosen at
 * construction selects a branch, and that branch casts target to the screen, view holder, adapter
 * or dialog it works on. The branches toggle or forward floating action buttons, validate and
 * submit password changes whose server replies go to TaskAdapter, open search, form and report
 * screens, remove or select list items, toggle price filters and start Google sign-in. Every piece
 * of state read or changed lives on target or on objects reachable from it. Modes without their
 * own case fall to the achievement-dialog branch.
 */
package app.ui.listeners;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.api.UsuarioService;
import app.dispatch3.TaskAdapter;
import app.dialogs.LoaderDialogHelper;
import app.listeners.ActivityCallbacks;
import app.listeners.DespesaDateListener;
import app.listeners.GoogleLoginActivity;
import app.listeners.MultiCallback;
import app.listeners.PostosPrecosListener;
import app.listeners.ServicoDateListener;
import app.listing.EmpresaPlaceAdapter;
import app.listing.ExpenseItemViewHolder;
import app.listing.ExpenseListAdapter;
import app.listing.FuelEntryViewHolder;
import app.listing.HistoryAdapter;
import app.listing.LocalAdapter;
import app.listing.LocalViewHolder;
import app.listing.MonthHeaderViewHolder;
import app.listing.PlaceHolder;
import app.listing.PostoFilterAdapter;
import app.listing.ReminderViewHolder3;
import app.listing.SelectItemViewHolder;
import app.listing.SelectedFilterAdapter;
import app.listing.ServicoAdapter2;
import app.listing.ServicoItemHolder;
import app.listing.VideoButtonViewHolder;
import app.util.NetworkUtils;
import app.screens.FlexCalculatorFragment;
import app.screens.HistoricoFragment;
import app.screens.ListFragment;
import app.screens.LocaisFragment;
import app.util3.AchievementDialog;
import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.SearchType;
import app.util3.Settings;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.AlterarSenhaActivity;
import br.com.ixdavel.ctncar.activity.AlterarSenhaLoginActivity;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.activity.CadastroCombustivelActivity;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.CadastroLocalActivity;
import br.com.ixdavel.ctncar.activity.CadastroPostoCombustivelActivity;
import br.com.ixdavel.ctncar.activity.CadastroResgatarTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.CadastroTransferenciaActivity;
import br.com.ixdavel.ctncar.activity.ContaInativaActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.activity.RecuperarSenhaActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.activity.TutorialActivity;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.PlaceItem;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaPlace;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.util3.NumberFieldUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Both fields are fixed at construction, so one instance always performs the same action; a
 * separate instance is needed for each mode and target pairing.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 27 have their own case and every other value
     * takes the default achievement-dialog branch.
     */
    public final int mode;
    /**
     * Cast to a different type in each branch, so it must be an instance of the type the chosen
     * mode expects or onClick throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    /**
     * The clicked view is ignored; everything the branch needs comes from target.
     */
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FloatingActionButton floatingActionButton = (FloatingActionButton) target;
                // Forwards the click to the button so its own click listener runs, letting another
                // view act as a proxy for it.
                floatingActionButton.callOnClick();
                break;
            case 1:
                FloatingActionMenu floatingActionMenu = (FloatingActionMenu) target;
                // The menu's own animation setting is reused for both directions, so the toggle
                // animates only when the menu is configured to.
                boolean animate = floatingActionMenu.isAnimated();
                if (floatingActionMenu.isOpened()) {
                    floatingActionMenu.close(animate);
                    break;
                } else {
                    floatingActionMenu.open(animate);
                    break;
                }
            case 2:
                // Validates the change-password form top to bottom and stops at the first failure
                // after focusing the offending field and flagging its row; a request is sent only
                // when every check passes and the network is up.
                if (NumberFieldUtils.isEmpty(((AlterarSenhaActivity) target).senhaAtualInput)) {
                    AlterarSenhaActivity alterarSenhaActivity = (AlterarSenhaActivity) target;
                    alterarSenhaActivity.senhaAtualInput.requestFocus();
                    alterarSenhaActivity.showFieldErrorRes(R.string.senha_atual, R.id.ll_linha_form_senha_atual);
                } else {
                    AlterarSenhaActivity alterarSenhaActivity2 = (AlterarSenhaActivity) target;
                    // The typed current password is hashed with MD5 and compared against
                    // usuarioDto.senha, so that stored value must already be the MD5 form for the
                    // check to pass.
                    String senhaDigitada = AppUtils.md5(alterarSenhaActivity2.senhaAtualInput.getText().toString());
                    if (!alterarSenhaActivity2.usuarioDto.senha.equals(senhaDigitada)) {
                        alterarSenhaActivity2.senhaAtualInput.requestFocus();
                        AppUtils.showToast(alterarSenhaActivity2.activity, R.string.senha_diferente);
                        AppUtils.shakeView(alterarSenhaActivity2.findViewById(R.id.ll_linha_form_senha_atual));
                    } else if (NumberFieldUtils.isEmpty(alterarSenhaActivity2.novaSenhaInput)) {
                        alterarSenhaActivity2.novaSenhaInput.requestFocus();
                        alterarSenhaActivity2.showFieldErrorRes(R.string.senha, R.id.ll_linha_form_senha);
                    } else if (alterarSenhaActivity2.novaSenhaInput.getText().length() < 6) {
                        alterarSenhaActivity2.novaSenhaInput.requestFocus();
                        AppUtils.showToast(alterarSenhaActivity2.activity, R.string.erro_quantidade_caracteres_senha);
                        AppUtils.shakeView(alterarSenhaActivity2.findViewById(R.id.ll_linha_form_senha));
                    } else if (NumberFieldUtils.isEmpty(alterarSenhaActivity2.repetirSenhaInput)) {
                        alterarSenhaActivity2.repetirSenhaInput.requestFocus();
                        alterarSenhaActivity2.showFieldErrorRes(R.string.senha_repetir, R.id.ll_linha_form_repetir_senha);
                    } else if (!TextUtils.equals(alterarSenhaActivity2.novaSenhaInput.getText().toString(), alterarSenhaActivity2.repetirSenhaInput.getText().toString())) {
                        // On a mismatch both new-password fields are cleared, so the user has to
                        // retype them together.
                        alterarSenhaActivity2.novaSenhaInput.setText((CharSequence) null);
                        alterarSenhaActivity2.repetirSenhaInput.setText((CharSequence) null);
                        alterarSenhaActivity2.novaSenhaInput.requestFocus();
                        AppUtils.showToast(alterarSenhaActivity2.activity, R.string.senhas_diferentes);
                        AppUtils.shakeView(alterarSenhaActivity2.findViewById(R.id.ll_linha_form_senha));
                        AppUtils.shakeView(alterarSenhaActivity2.findViewById(R.id.ll_linha_form_repetir_senha));
                    } else if (AppUtils.isNetworkAvailable(((AlterarSenhaActivity) target).activity)) {
                        AlterarSenhaActivity alterarSenhaActivity3 = (AlterarSenhaActivity) target;
                        try {
                            // The loader is kept on the activity as loginHelper; if building or
                            // enqueueing the request throws, the catch block dismisses it and logs
                            // the error.
                            alterarSenhaActivity3.loginHelper = new LoaderDialogHelper(alterarSenhaActivity3.activity);
                            alterarSenhaActivity3.loginHelper.showLoader();
                            WsUsuarioDTO wsUsuarioDTO = alterarSenhaActivity3.usuarioDto.toWsModel();
                            // The outgoing model is a copy of the user with the password replaced
                            // by the MD5 of the new one and alterarSenha cleared.
                            wsUsuarioDTO.senha = AppUtils.md5(alterarSenhaActivity3.novaSenhaInput.getText().toString());
                            wsUsuarioDTO.alterarSenha = false;
                            // The call is asynchronous: success or failure reaches TaskAdapter
                            // bound to this activity with code 27, so nothing after enqueue waits
                            // for the server.
                            NetworkUtils.getApiClient(alterarSenhaActivity3.activity).create(UsuarioService.class).editUser(alterarSenhaActivity3.usuarioDto.token, wsUsuarioDTO).enqueue(new TaskAdapter(alterarSenhaActivity3, 27));
                        } catch (Exception e) {
                            alterarSenhaActivity3.loginHelper.dismissLoader();
                            AppUtils.logError(alterarSenhaActivity3.activity, "E000268", e);
                        }
                    } else {
                        // Without connectivity nothing is sent and a snackbar is anchored to the
                        // confirm button.
                        AppUtils.showNoInternetSnackbar(((AlterarSenhaActivity) target).activity, ((AlterarSenhaActivity) target).confirmButton);
                    }
                }
                break;
            case 3:
                // Only the new password is checked here (non-empty, at least 6 characters); this
                // form asks for no current password.
                AlterarSenhaLoginActivity alterarSenhaLoginActivity = (AlterarSenhaLoginActivity) target;
                if (NumberFieldUtils.isEmpty(alterarSenhaLoginActivity.senhaInput)) {
                    alterarSenhaLoginActivity.senhaInput.requestFocus();
                    alterarSenhaLoginActivity.showFieldErrorRes(R.string.senha, R.id.ll_linha_form_senha);
                } else if (alterarSenhaLoginActivity.senhaInput.getText().length() < 6) {
                    alterarSenhaLoginActivity.senhaInput.requestFocus();
                    AppUtils.showToast(alterarSenhaLoginActivity.activity, R.string.erro_quantidade_caracteres_senha);
                    AppUtils.shakeView(alterarSenhaLoginActivity.findViewById(R.id.ll_linha_form_senha));
                } else {
                    // The plain text is written to usuarioDto before the network check, so it
                    // stays on the DTO even when offline; only the web model copy is hashed.
                    alterarSenhaLoginActivity.usuarioDto.senha = alterarSenhaLoginActivity.senhaInput.getText().toString();
                    if (AppUtils.isNetworkAvailable(alterarSenhaLoginActivity.activity)) {
                        try {
                            UsuarioService usuarioService = NetworkUtils.getApiClient(alterarSenhaLoginActivity.activity).create(UsuarioService.class);
                            WsUsuarioDTO wsUsuarioDTO2 = alterarSenhaLoginActivity.usuarioDto.toWsModel();
                            wsUsuarioDTO2.senha = AppUtils.md5(wsUsuarioDTO2.senha);
                            wsUsuarioDTO2.alterarSenha = false;
                            // Response handling is delegated to TaskAdapter with code 28; a
                            // failure while building the request shows a tooltip on the change
                            // button.
                            usuarioService.editUser(alterarSenhaLoginActivity.usuarioDto.token, wsUsuarioDTO2).enqueue(new TaskAdapter(alterarSenhaLoginActivity, 28));
                        } catch (Exception e) {
                            AppUtils.logError(alterarSenhaLoginActivity.activity, "E000020", e);
                            alterarSenhaLoginActivity.showTooltip(R.string.erro_alterar_senha, alterarSenhaLoginActivity.alterarButton);
                        }
                    } else {
                        AppUtils.showNoInternetSnackbar(alterarSenhaLoginActivity.activity, alterarSenhaLoginActivity.alterarButton);
                    }
                }
                break;
            case 4:
                // Logs the click, then opens the form search via startWithoutNovo, fed with the
                // labels from formularioDao.
                CadastroChecklistActivity cadastroChecklistActivity = (CadastroChecklistActivity) target;
                cadastroChecklistActivity.trackEvent(cadastroChecklistActivity.screenName, "Formulario", "Click");
                SearchActivity.startWithoutNovo(((CadastroChecklistActivity) target).activity, SearchType.SEARCH_FORMULARIO, ((CadastroChecklistActivity) target).formularioDao.listLabels());
                break;
            case 5:
                // Same pattern as mode 4, listing the fuel-type options from tipoDAO.
                CadastroCombustivelActivity cadastroCombustivelActivity = (CadastroCombustivelActivity) target;
                cadastroCombustivelActivity.trackEvent(cadastroCombustivelActivity.screenName, "Tipo Combustivel", "Click");
                SearchActivity.startWithoutNovo(((CadastroCombustivelActivity) target).activity, SearchType.SEARCH_TIPO_COMBUSTIVEL, ((CadastroCombustivelActivity) target).tipoDAO.getSearchOptions());
                break;
            case 6:
                ((CadastroResgatarTransferenciaActivity) target).onSaveClick();
                break;
            case 7:
                CadastroTransferenciaActivity cadastroTransferenciaActivity = (CadastroTransferenciaActivity) target;
                cadastroTransferenciaActivity.trackEvent(cadastroTransferenciaActivity.screenName, "Veiculo", "Click");
                BaseActivity transferenciaBaseActivity = cadastroTransferenciaActivity.activity;
                VeiculoDao veiculoDao = cadastroTransferenciaActivity.transferenciaDao;
                // Only vehicles whose web id column is greater than 0 are offered for a transfer.
                ArrayList veiculos = veiculoDao.queryList(veiculoDao.newEntity().getIdWebColumn() + ">0", null, null, null);
                ArrayList searchItems = new ArrayList<>();
                // A null query result leaves the list empty instead of aborting, so the search
                // screen still opens.
                if (veiculos != null) {
                    for (TabelaDTO tabelaDTO : (ArrayList<TabelaDTO>) veiculos) {
                        searchItems.add(tabelaDTO.getSearchByIdWeb());
                    }
                }
                SearchActivity.startWithoutNovo(transferenciaBaseActivity, SearchType.SEARCH_VEICULO, searchItems);
                break;
            case 8:
                ((ContaInativaActivity) target).finish();
                break;
            case 9:
                ((InicioActivity) target).hideFabMenu();
                break;
            case 10:
                // Play services availability is checked before sign-in; every failure path returns
                // before any progress is shown.
                GoogleLoginActivity googleLoginActivity = (GoogleLoginActivity) target;
                googleLoginActivity.trackEvent(googleLoginActivity.screenName, "Botao", "Google");
                BaseActivity activity = ((GoogleLoginActivity) target).activity;
                try {
                    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                    // A nonzero code means the services are not usable. Codes 1, 2, 3 and 9 get
                    // the library's resolution dialog with request code 9000; any other code is
                    // only logged with its value.
                    if (resultCode != 0) {
                        boolean resolvable = true;
                        if (resultCode != 1 && resultCode != 2 && resultCode != 3 && resultCode != 9) {
                            resolvable = false;
                        }
                        if (resolvable) {
                            googleApiAvailability.getErrorDialog(activity, resultCode, 9000, null).show();
                            return;
                        }
                        StringBuilder sb = new StringBuilder("ResultCode: ");
                        sb.append(resultCode);
                        AppUtils.logMessage(activity, "E000340", sb.toString());
                        return;
                    }
                } catch (Exception e) {
                    AppUtils.logError(activity, "E000339", e);
                    return;
                }
                // Sign-in also needs network access and a non-null googleApiClient; the result
                // returns to the activity with request code 9001.
                if (AppUtils.isNetworkAvailable(((GoogleLoginActivity) target).activity) && ((GoogleLoginActivity) target).googleApiClient != null) {
                    ((GoogleLoginActivity) target).showProgress();
                    GoogleLoginActivity googleLoginActivity2 = (GoogleLoginActivity) target;
                    Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleLoginActivity2.googleApiClient);
                    ((GoogleLoginActivity) target).startActivityForResult(intent, 9001);
                } else {
                    ((GoogleLoginActivity) target).dismissProgress();
                    // The no-internet snackbar is also shown when the network is up but
                    // googleApiClient is null.
                    AppUtils.showNoInternetSnackbar(((GoogleLoginActivity) target).activity, ((GoogleLoginActivity) target).signInButton);
                }
                break;
            // Here target is an ActivityCallbacks whose own target must be the
            // RecuperarSenhaActivity to close.
            case 11:
                ((RecuperarSenhaActivity) ((ActivityCallbacks) target).target).finish();
                break;
            case 12:
                // Logs the click before starting the sync.
                SincronizacaoActivity sincronizacaoActivity = (SincronizacaoActivity) target;
                sincronizacaoActivity.trackEvent(sincronizacaoActivity.screenName, "Button", "Sincronizar");
                ((SincronizacaoActivity) target).startSync();
                break;
            case 13:
                // Leaves the tutorial by going to the home screen.
                BaseActivity tutorialActivity = (TutorialActivity) target;
                AppUtils.goToHome(tutorialActivity.activity);
                break;
            case 14:
                // Hands the place at the holder's current adapter position to the adapter's
                // listener; nothing happens without a listener or when the position is negative
                // because the holder is no longer bound.
                PlaceHolder placeHolder = (PlaceHolder) target;
                if (placeHolder.owner.clickListener != null) {
                    int adapterPosition = placeHolder.getAdapterPosition();
                    if (adapterPosition >= 0 && adapterPosition <= placeHolder.owner.places.size()) {
                        EmpresaPlaceAdapter empresaPlaceAdapter = placeHolder.owner;
                        empresaPlaceAdapter.clickListener.onPlaceSelected((WsEmpresaPlace) empresaPlaceAdapter.places.get(adapterPosition));
                        break;
                    }
                }
                break;
            case 15:
                // Same behavior as mode 14.
                PlaceHolder placeHolder2 = (PlaceHolder) target;
                if (placeHolder2.owner.clickListener != null) {
                    int adapterPosition2 = placeHolder2.getAdapterPosition();
                    if (adapterPosition2 >= 0 && adapterPosition2 <= placeHolder2.owner.places.size()) {
                        EmpresaPlaceAdapter empresaPlaceAdapter2 = placeHolder2.owner;
                        empresaPlaceAdapter2.clickListener.onPlaceSelected((WsEmpresaPlace) empresaPlaceAdapter2.places.get(adapterPosition2));
                        break;
                    }
                }
                break;
            case 16:
                VideoButtonViewHolder videoButtonViewHolder = (VideoButtonViewHolder) target;
                try {
                    // Uses a default video URL and switches to a second one when the stored
                    // configuration language contains pt; any exception, such as no app able to
                    // handle ACTION_VIEW, is swallowed.
                    String str = "https://www.youtube.com/watch?v=LwGp68o-XxY";
                    ConfiguracaoDTO config = TabelaDao.getConfiguracao(videoButtonViewHolder.owner.context);
                    if (config != null && config.getLanguage().contains("pt")) {
                        str = "https://www.youtube.com/watch?v=VYVZRJJbcgA";
                    }
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    videoButtonViewHolder.owner.context.startActivity(intent2);
                } catch (Exception ignored) {
                }
                break;
            case 17:
                MonthHeaderViewHolder monthHeaderViewHolder = (MonthHeaderViewHolder) target;
                int adapterPosition3 = monthHeaderViewHolder.getAdapterPosition();
                HistoryAdapter historyAdapter = monthHeaderViewHolder.adapter;
                HistoricoFragment historicoFragment = historyAdapter.userPrefs;
                // Does nothing when the adapter has no fragment or the holder has no position.
                if (historicoFragment != null && adapterPosition3 >= 0) {
                    CategoryRecord categoryRecord = (CategoryRecord) historyAdapter.items.get(adapterPosition3);
                    historicoFragment.trackEvent(historicoFragment.screenName, "Relatorio", "Click");
                    // Builds the month range from the record's endDate: the start is day 1 at
                    // 00:00:00 and the end is the month's last day, also at 00:00:00. For example,
                    // an endDate on the 14th of a 30-day month gives day 1 through day 30.
                    Calendar calendar = AppUtils.toCalendar(categoryRecord.endDate);
                    Calendar calendar2 = AppUtils.toCalendar(categoryRecord.endDate);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    // getActualMaximum accounts for month length and leap years, so February
                    // resolves to 28 or 29.
                    calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH));
                    calendar2.set(Calendar.HOUR_OF_DAY, 0);
                    calendar2.set(Calendar.MINUTE, 0);
                    calendar2.set(Calendar.SECOND, 0);
                    String dataInicial = AppUtils.formatDateTime(calendar.getTime());
                    String dataFinal = AppUtils.formatDateTime(calendar2.getTime());
                    Intent intent3 = new Intent(historicoFragment.activity, GraficoDefaultActivity.class);
                    intent3.putExtra("id_veiculo", historicoFragment.getVehicleId());
                    // The report screen receives the vehicle id, the tela value 129 and the two
                    // formatted dates as extras.
                    intent3.putExtra("tela", 129);
                    intent3.putExtra("data_inicial", dataInicial);
                    intent3.putExtra("data_final", dataFinal);
                    historicoFragment.startActivity(intent3);
                    break;
                }
                break;
            case 18:
                HistoryAdapter historyAdapter2 = ((ReminderViewHolder3) target).owner;
                // The selection is cleared first, even when no fragment is attached.
                historyAdapter2.setSelectedPosition(-1);
                HistoricoFragment historicoFragment2 = historyAdapter2.userPrefs;
                if (historicoFragment2 != null) {
                    historicoFragment2.trackEvent(historicoFragment2.screenName, "Proximo Abastecimento", "Click");
                    // The fueling form opens only when checkCorporateUsage returns true; it is
                    // passed id 0 and request code 99 so the result returns to the fragment.
                    if (PlanFeatures.checkCorporateUsage(historicoFragment2.activity)) {
                        Intent intent4 = new Intent(historicoFragment2.activity, (Class<?>) CadastroAbastecimentoActivity.class);
                        intent4.putExtra("id_veiculo", historicoFragment2.getVehicleId());
                        intent4.putExtra("id", 0);
                        historicoFragment2.startActivityForResult(intent4, 99);
                        break;
                    }
                }
                break;
            case 19:
                FuelEntryViewHolder fuelEntryViewHolder = (FuelEntryViewHolder) target;
                Context context2 = fuelEntryViewHolder.adapter.activity;
                // Shows an informational snackbar with the msg_media_zero text, anchored to the
                // average view.
                AppUtils.showInfoSnackbar(context2, context2.getString(R.string.msg_media_zero), fuelEntryViewHolder.averageView);
                break;
            case 20:
                // Acts only when the adapter has a controller, then opens the expense-type search
                // from the owning expense form.
                DespesaDateListener despesaDateListener = ((ExpenseListAdapter) target).controller;
                if (despesaDateListener != null) {
                    CadastroDespesaActivity cadastroDespesaActivity = despesaDateListener.activity;
                    SearchType searchType2 = SearchType.SEARCH_TIPO_DESPESA;
                    SearchActivity.start(cadastroDespesaActivity.activity, 0, searchType2, cadastroDespesaActivity.itemDAO.listLabels(), true, true, 0, true, false);
                    break;
                }
                break;
            case 21:
                ExpenseItemViewHolder expenseItemViewHolder = (ExpenseItemViewHolder) target;
                ExpenseListAdapter expenseListAdapter = expenseItemViewHolder.adapter;
                int adapterPosition4 = expenseItemViewHolder.getAdapterPosition();
                // A negative position means the holder is no longer bound, so nothing is removed.
                if (adapterPosition4 < 0) {
                    expenseListAdapter.getClass();
                    return;
                }
                // Removal is by position in expenses, followed by a removal notification and then
                // a full refresh.
                expenseListAdapter.expenses.remove(adapterPosition4);
                expenseListAdapter.notifyItemRemoved(adapterPosition4);
                expenseListAdapter.notifyDataSetChanged();
                return;
            case 22:
                // Same as mode 20 for services: acts only when an item listener is set, then opens
                // the service-type search.
                ServicoDateListener servicoDateListener = ((ServicoAdapter2) target).itemListener;
                if (servicoDateListener != null) {
                    CadastroServicoActivity cadastroServicoActivity = servicoDateListener.servicoActivity;
                    SearchType searchType3 = SearchType.SEARCH_TIPO_SERVICO;
                    SearchActivity.start(cadastroServicoActivity.activity, 0, searchType3, cadastroServicoActivity.tipoServicoDAO.listLabels(), true, true, 0, true, false);
                    break;
                }
                break;
            case 23:
                ServicoItemHolder servicoItemHolder = (ServicoItemHolder) target;
                ServicoAdapter2 servicoAdapter2 = servicoItemHolder.adapter;
                int adapterPosition5 = servicoItemHolder.getAdapterPosition();
                // Same removal rule as mode 21, applied to the service adapter's itens list.
                if (adapterPosition5 < 0) {
                    servicoAdapter2.getClass();
                    return;
                }
                servicoAdapter2.itens.remove(adapterPosition5);
                servicoAdapter2.notifyItemRemoved(adapterPosition5);
                servicoAdapter2.notifyDataSetChanged();
                return;
            case 24:
                LocalViewHolder localViewHolder = (LocalViewHolder) target;
                LocalAdapter localAdapter = localViewHolder.owner;
                MultiCallback multiCallback = localAdapter.listener;
                // Opens the edit form for the place at this position: type 1 goes to the
                // fuel-station form and any other type to the generic place form, both with the
                // place id and request code 99. The listener's target must be a LocaisFragment.
                if (multiCallback != null && localViewHolder.getAdapterPosition() >= 0) {
                    PlaceItem placeItem = (PlaceItem) localAdapter.locais.get(localViewHolder.getAdapterPosition());
                    LocaisFragment localFrag = (LocaisFragment) multiCallback.target;
                    Intent editIntent = new Intent(localFrag.activity,
                            placeItem.type == 1 ? CadastroPostoCombustivelActivity.class : CadastroLocalActivity.class);
                    editIntent.putExtra("id", placeItem.id);
                    localFrag.startActivityForResult(editIntent, 99);
                }
                break;
            case 25:
                SelectItemViewHolder selectItemViewHolder = (SelectItemViewHolder) target;
                int filterPosition = selectItemViewHolder.getAdapterPosition();
                PostoFilterAdapter adapter = selectItemViewHolder.adapter;
                // Toggles a filter item. Type 1 items form an exclusive group: tapping the one
                // already visible returns with no change.
                if (filterPosition >= 0 && filterPosition < adapter.items.size()) {
                    Settings settings = (Settings) adapter.items.get(filterPosition);
                    if (settings.type == 1) {
                        if (settings.visible) {
                            return;
                        }
                        // Before a new type 1 item is shown, every visible type 1 item is hidden,
                        // disabled, redrawn and removed from the active filters.
                        for (int itemIndex = 0; itemIndex < adapter.items.size(); itemIndex++) {
                            Settings item = (Settings) adapter.items.get(itemIndex);
                            if (item.type == 1 && item.visible) {
                                item.visible = false;
                                item.enabled = false;
                                adapter.notifyItemChanged(itemIndex);
                                adapter.callback.removeMatchingFilters(item);
                            }
                        }
                        // The chosen type 1 item is enabled here, and its visibility is flipped on
                        // just below.
                        settings.enabled = true;
                    }
                    // For other types this line alone is the toggle.
                    settings.visible = !settings.visible;
                    selectItemViewHolder.layout.setSelected(settings.visible);
                    PostosPrecosListener postosPrecosListener = adapter.callback;
                    if (postosPrecosListener != null) {
                        // Turning a filter off removes it from the active filters; turning it on
                        // appends it to the activity's selected-filter adapter.
                        if (!settings.visible) {
                            postosPrecosListener.removeMatchingFilters(settings);
                            break;
                        } else {
                            PostosPrecosActivity postosPrecosActivity = postosPrecosListener.activity;
                            postosPrecosActivity.trackEvent(postosPrecosActivity.screenName, "Item Filtro", "Click");
                            SelectedFilterAdapter selectedFilterAdapter = postosPrecosActivity.filterAdapter;
                            selectedFilterAdapter.items.add(settings);
                            // The previous last item is refreshed too when one exists; for
                            // example, with 3 items after the add, position 1 is changed and
                            // position 2 inserted.
                            if (selectedFilterAdapter.items.size() - 2 >= 0) {
                                selectedFilterAdapter.notifyItemChanged(selectedFilterAdapter.items.size() - 2);
                            }
                            selectedFilterAdapter.notifyItemInserted(selectedFilterAdapter.items.size() - 1);
                            if (settings.type == 1) {
                                // A type 1 selection saves its count under a preference key,
                                // becomes the activity's current filter and triggers a marker
                                // refresh.
                                AppUtils.putPrefInt(postosPrecosActivity.activity, settings.count, "PostosPrecosIdCombustivelFiltro");
                                postosPrecosActivity.filter = settings;
                                postosPrecosActivity.refreshMarkers();
                                break;
                            }
                        }
                    }
                }
                break;
            case 26:
                // Logs the click before showing the calculation result.
                FlexCalculatorFragment flexCalculatorFragment = (FlexCalculatorFragment) target;
                flexCalculatorFragment.trackEvent(flexCalculatorFragment.screenName, "Button", "Calcular");
                ((FlexCalculatorFragment) target).showResult();
                break;
            // Opens the list fragment's form for a new item.
            case 27:
                ((ListFragment) target).openNewItem();
                break;
            default:
                // Any mode not listed above lands here, so target must be an AchievementDialog; an
                // open dialog is dismissed before checkAchievements runs again.
                AchievementDialog achievementDialog = (AchievementDialog) target;
                Dialog dialog = achievementDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    achievementDialog.dialog.dismiss();
                }
                achievementDialog.checkAchievements();
                return;
        }
    }
}
