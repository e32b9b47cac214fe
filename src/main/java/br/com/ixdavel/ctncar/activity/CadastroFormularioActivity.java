/*
 * Edits a questionnaire: a FormularioDTO is shown and edited through a FormularioAdapter inside a
 * RecyclerView. The adapter's formulario and the base class's registro are kept as the same
 * object. refreshData hands registro to the adapter, and validate and onBeforeSave read it back
 * from the adapter. New questions come back as a search result in onActivityResult and are
 * appended to the question list. validate checks the title, the questions and their options in
 * order, and numbers them as it goes.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActivityCallbacks;
import app.listeners.CadastroVeiculoBaseActivity;
import app.listing.FormularioAdapter;
import app.ui.widget.UiUtils;
import app.util3.AppUtils;
import app.util3.SearchType;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoOpcaoDTO;

import java.util.List;
import java.util.UUID;

public class CadastroFormularioActivity extends CadastroVeiculoBaseActivity {

    public final ActivityCallbacks itemListener;
    public OptionsProvider searchHelper;
    public RecyclerView recyclerView;
    public FormularioAdapter adapter;

    public CadastroFormularioActivity() {
        // Built in the constructor because the field is final, then handed to the adapter in
        // setupUi.
        itemListener = new ActivityCallbacks(CadastroFormularioActivity.this, 2);
    }

    @Override
    public final void onBeforeSave() {
        // The adapter holds the object being edited, so registro is pointed back at it before
        // saving.
        registro = adapter.formulario;
    }

    @Override
    public final boolean validate() {
        // Reassigned first so every check below sees the adapter's current data.
        registro = adapter.formulario;
        // Valida Titulo
        if (TextUtils.isEmpty(((FormularioDTO) registro).titulo)) {
            recyclerView.scrollToPosition(0);
            showFieldErrorRes(R.string.titulo_formulario, R.id.ll_linha_form_titulo);
            return false;
        }

        // Valida lista de perguntas
        if (((FormularioDTO) registro).questoes.size() == 0) {
            recyclerView.scrollToPosition(0);
            AppUtils.showWarningSnackbar(activity, getString(R.string.msg_erro_pergunta), recyclerView);
            return false;
        }

        // Valida perguntas
        int posicao = 1;
        for (WsFormularioQuestaoDTO questao : (List<WsFormularioQuestaoDTO>) ((FormularioDTO) registro).questoes) {

            // Valida Titulo da Pergunta
            if (TextUtils.isEmpty(questao.titulo)) {
                recyclerView.scrollToPosition(posicao);
                AppUtils.showWarningSnackbar(activity, getString(R.string.titulo_pergunta_obrigatorio), recyclerView);
                return false;
            }

            // Valida Opções
            if (questao.tipoCampo == 3 || questao.tipoCampo == 4 || questao.tipoCampo == 5) {
                if (questao.opcoes == null || questao.opcoes.size() == 0) {
                    recyclerView.scrollToPosition(posicao);
                    AppUtils.showWarningSnackbar(activity, getString(R.string.msg_erro_opcao), recyclerView);
                    return false;
                }

                int posicaoOpcao = 1;

                for (WsFormularioQuestaoOpcaoDTO opcao : questao.opcoes) {
                    if (TextUtils.isEmpty(opcao.titulo)) {
                        recyclerView.scrollToPosition(posicao);
                        AppUtils.showWarningSnackbar(activity, String.format(
                                getString(R.string.erro_campo), getString(R.string.opcao)),
                                recyclerView);
                        return false;
                    }

                    // Options are renumbered from 1 in list order. Validation stops at the first
                    // error, so options checked before it keep their new ordem.
                    opcao.ordem = posicaoOpcao++;
                }

            } else {
                questao.opcoes = null;
            }

            // A question gets its ordem only after it passes its own checks.
            questao.ordem = posicao++;
        }

        // A missing network only shows a snackbar; the form still counts as valid.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showNoInternetSnackbar(activity, recyclerView);
        }

        return true;
    }

    @Override
    public final void init() {
        layoutId = R.layout.cadastro_formulario_activity;
        resultCode = R.string.formulario;
        screenName = "Cadastro de Formulario";
        searchHelper = new OptionsProvider(activity, 3);
        // Ação com o Banco de Dados
        veiculoDao = new FormularioDao(activity);
    }

    @Override
    public final void setupUi() {
        recyclerView = findViewById(R.id.rv_formulario);
        UiUtils.applyWindowInsets(activity, recyclerView, 0, 0, 0);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new FormularioAdapter(activity);
        adapter.listener = itemListener;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void refreshData() {
        if (registroId == 0 && registro == null) {
            registro = new FormularioDTO(activity);
        } else {
            // An existing in-memory registro is reused; the DAO is consulted only when registro is
            // null.
            registro = (registro != null) ? (FormularioDTO) registro : ((FormularioDao) veiculoDao).findByPrimaryKey(registroId);
        }

        // The adapter must share this exact object so its edits land in registro.
        // notifyDataSetChanged then rebinds every row.
        adapter.formulario = (FormularioDTO) registro;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            SearchType searchType = (SearchType) data.getSerializableExtra("search_tipo");
            Search search = (Search) data.getParcelableExtra("search_item");

            // A question is added only when both extras are present and the SearchType ordinal is
            // 11. The picked item's id becomes the question's tipoCampo.
            if (searchType != null && search != null && searchType.ordinal() == 11) {
                WsFormularioQuestaoDTO formularioQuestao = new WsFormularioQuestaoDTO();
                formularioQuestao.tipoCampo = search.id;
                // Each new question gets a random UUID as its idUnico.
                formularioQuestao.idUnico = UUID.randomUUID().toString();

                ((FormularioDTO) registro).questoes.add(formularioQuestao);
                // The scroll target is the question count plus one, so adding a fourth question
                // scrolls to position 5.
                recyclerView.scrollToPosition(((FormularioDTO) registro).questoes.size() + 1);
            }
        }
    }

}
