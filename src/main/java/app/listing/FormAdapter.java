/*
 * Shows the questions of a checklist form as RecyclerView rows and keeps their answers in
 * respostas. Each question's tipoCampo is its view type, which onCreateViewHolder turns into a
 * text, check or select holder given this adapter. Answers are read by question id and written
 * through saveAnswer, which edits respostas in place and, when a listener is set, stores the list
 * on the listener activity's checklist record. respostas must be set before rows bind, since it is
 * iterated without a null check.
 */
package app.listing;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CadastroVeiculoBaseActivity;
import app.listeners.ChecklistDateListener;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistResposta;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FormAdapter extends RecyclerView.Adapter {
    public FormularioDTO formulario;
    /**
     * saveAnswer keeps at most one entry per question; every lookup uses the first entry whose
     * idFormularioQuestao matches.
     */
    public List<WsChecklistResposta> respostas;
    /**
     * Optional; when set, each change made by saveAnswer is copied onto the checklist record of
     * its activity.
     */
    public ChecklistDateListener listener;

    /**
     * Returns null when the question has no answer and an empty list when the answer text is
     * empty. Otherwise the answer is read as comma-separated ids and ids of 0 or below are
     * dropped: "3,0,7" gives [3, 7]. Parts are trimmed and empty parts skipped; any other
     * non-numeric part makes Integer.parseInt throw.
     */
    public static ArrayList findAnswerList(FormAdapter adapter, WsFormularioQuestaoDTO questao) {
        for (WsChecklistResposta resposta : adapter.respostas) {
            if (resposta.idFormularioQuestao == questao.idFormularioQuestao) {
                ArrayList answers = new ArrayList();
                if (!TextUtils.isEmpty(resposta.resposta)) {
                    String[] parts = resposta.resposta.split(",");
                    for (String part : parts) {
                        String trimmed = part.trim();
                        if (trimmed.isEmpty()) {
                            continue;
                        }
                        int answerId = Integer.parseInt(trimmed);
                        if (answerId > 0) {
                            answers.add(Integer.valueOf(answerId));
                        }
                    }
                }
                return answers;
            }
        }
        return null;
    }

    /**
     * Sets, replaces or clears the answer for one question. A non-empty answer overwrites the
     * existing entry or appends a new one; an empty or null answer removes the entry, and does
     * nothing at all when the question had none, not even the listener update.
     */
    public void saveAnswer(WsFormularioQuestaoDTO questao, String answer) {
        for (WsChecklistResposta respostaDto : this.respostas) {
            if (respostaDto.idFormularioQuestao == questao.idFormularioQuestao) {
                if (TextUtils.isEmpty(answer)) {
                    // Removing inside the for-each works only because the method returns right
                    // after; continuing the loop would throw ConcurrentModificationException.
                    this.respostas.remove(respostaDto);
                } else {
                    respostaDto.resposta = answer;
                }
                if (this.listener != null) {
                    ChecklistDateListener listener = this.listener;
                    List respostas = this.respostas;
                    CadastroVeiculoBaseActivity activity = listener.activity;
                    // The record is cast to ChecklistDTO, so the listener's activity must hold a
                    // checklist; the same list object is assigned, not a copy.
                    ChecklistDTO checklist = (ChecklistDTO) activity.registro;
                    checklist.respostas = respostas;
                }
                return;
            }
        }
        if (!TextUtils.isEmpty(answer)) {
            WsChecklistResposta respostaDto = new WsChecklistResposta();
            respostaDto.idFormularioQuestao = questao.idFormularioQuestao;
            // Each new answer gets a fresh random UUID string as idUnico.
            respostaDto.idUnico = UUID.randomUUID().toString();
            respostaDto.resposta = answer;
            this.respostas.add(respostaDto);
            if (this.listener != null) {
                ChecklistDateListener listener = this.listener;
                List respostas = this.respostas;
                CadastroVeiculoBaseActivity activity = listener.activity;
                ChecklistDTO checklist = (ChecklistDTO) activity.registro;
                checklist.respostas = respostas;
            }
        }
    }

    @Override
    public int getItemCount() {
        return formulario == null ? 0 : this.formulario.questoes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((WsFormularioQuestaoDTO) this.formulario.questoes.get(position)).tipoCampo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // tipoCampo 3 and 4 share the check layout with mode 0, 5 gets the select layout with mode
        // 1, and every other value, including 1 and 2, gets a text holder.
        if (viewType != 3 && viewType != 4) {
            if (viewType != 5) {
                view = layoutInflater.inflate(R.layout.cadastro_checklist_formulario_questao_text_view, parent, false);
                return new FormQuestionTextHolder(this, view);
            } else {
                view = layoutInflater.inflate(R.layout.cadastro_checklist_formulario_questao_select_view, parent, false);
                return new FormQuestionViewHolder(this, view, 1);
            }
        } else {
            view = layoutInflater.inflate(R.layout.cadastro_checklist_formulario_questao_check_view, parent, false);
            return new FormQuestionViewHolder(this, view, 0);
        }
    }
}
