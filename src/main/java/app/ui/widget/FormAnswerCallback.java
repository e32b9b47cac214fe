package app.ui.widget;

import java.util.List;

import app.listing.FormQuestionViewHolder;

import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

/**
 * Callback of a FormButton (kind 8) or FormCheck (kind 7) bound to a checklist question: the
 * chosen options are saved as the question's answer in the holder's FormAdapter.
 */
public final class FormAnswerCallback {
    public final int kind;
    public final FormQuestionViewHolder holder;
    public final WsFormularioQuestaoDTO questao;

    public FormAnswerCallback(int kind, FormQuestionViewHolder holder, WsFormularioQuestaoDTO questao) {
        this.kind = kind;
        this.holder = holder;
        this.questao = questao;
    }

    /**
     * The answer is the ids of the selected options, comma-separated, as FormAdapter.findAnswerList
     * reads it back. No selection saves an empty answer, which removes it.
     */
    public void onOptionsChanged(List<Search> selecionadas) {
        StringBuilder answer = new StringBuilder();
        for (Search search : selecionadas) {
            if (answer.length() > 0) {
                answer.append(",");
            }
            answer.append(search.id);
        }
        holder.owner.saveAnswer(questao, answer.toString());
    }
}
