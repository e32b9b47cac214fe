/*
 * Shows each question of a checklist form with the answer recorded for it, one row per question.
 * onCreateViewHolder inflates the question row and ties the holder to this adapter.
 * onBindViewHolder writes the question title, then looks up the matching answer in respostas and,
 * for choice questions, turns the stored option ids into option titles. Both formulario and
 * respostas are set from outside; respostas must hold WsChecklistResposta items and be non-null
 * once formulario has questions.
 */
package app.listing;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistResposta;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoOpcaoDTO;

import android.view.LayoutInflater;

import java.util.List;

public final class ChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * While null the list shows no rows; once set, its questoes list gives the row count and
     * order.
     */
    public FormularioDTO formulario;
    public List respostas;

    @Override
    public int getItemCount() {
        return formulario == null ? 0 : formulario.questoes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChecklistQuestionViewHolder viewHolder = (ChecklistQuestionViewHolder) (ChecklistBaseViewHolder) holder;
        // Data is read through the holder's adapter reference, which onCreateViewHolder sets to
        // this adapter.
        ChecklistAdapter owner = viewHolder.adapter;
        FormularioDTO formulario = owner.formulario;
        WsFormularioQuestaoDTO item = (WsFormularioQuestaoDTO) formulario.questoes.get(position);
        viewHolder.questionText.setText(item.titulo);

        String answerText = null;
        // Only the first answer whose question id matches is used, since the break after the
        // switch ends the search; with no match the text stays null and the answer view shows
        // nothing.
        for (WsChecklistResposta answer : (List<WsChecklistResposta>) owner.respostas) {
            if (answer.idFormularioQuestao != item.idFormularioQuestao) {
                continue;
            }

            // Types 1 and 2 show the stored text as it is, 3 to 5 read it as option ids, and any
            // other type leaves the text null.
            switch (item.tipoCampo) {
                case 1:
                case 2: {
                    answerText = answer.resposta;
                    break;
                }

                case 3:
                case 4:
                case 5: {
                    // the answer holds the selected option ids separated by commas
                    String[] values = answer.resposta.split(",");
                    answerText = "";

                    for (String value : values) {
                        // Parts are trimmed and empty parts skipped; parseInt throws on any other
                        // non-numeric part, and ids of 0 or less are
                        // skipped. Example: "4,0,7" lists the titles of options 4 and 7, one per
                        // line.
                        String trimmed = value.trim();
                        if (trimmed.isEmpty()) {
                            continue;
                        }
                        int optionId = Integer.parseInt(trimmed);
                        if (optionId <= 0) {
                            continue;
                        }

                        // Every option whose id equals the part adds its title, so an id repeated
                        // in the answer lists its title twice and an id with no option adds
                        // nothing.
                        for (WsFormularioQuestaoOpcaoDTO option : item.opcoes) {
                            if (option.idFormularioQuestaoOpcao != optionId) {
                                continue;
                            }
                            // The first title starts the text; each later one follows after a CRLF
                            // line break.
                            if (TextUtils.isEmpty(answerText)) {
                                answerText = option.titulo;
                            } else {
                                answerText = answerText + "\r\n" + option.titulo;
                            }
                        }
                    }
                    break;
                }
            }

            break;
        }

        viewHolder.answerText.setText(answerText);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, because RecyclerView attaches them
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.visualizar_checklist_formulario_questao_view, parent, false);
        return new ChecklistQuestionViewHolder(this, v);
    }
}
