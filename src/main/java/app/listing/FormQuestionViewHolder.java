/*
 * Holds one question row of a form list and, on bind, fills it from the question at that position
 * in the owning FormAdapter's formulario. The kind given at construction picks both the control
 * looked up in the row and the bind branch: kind 0 uses a FormCheck and kind 1 a FormButton.
 * Current answers come from FormAdapter.findAnswerList, and a FormAnswerCallback built from this
 * holder and the question is attached to the control.
 */
package app.listing;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.widget.FormAnswerCallback;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.FormCheck;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

public final class FormQuestionViewHolder extends BindableViewHolder {
    public final LinearLayout control;
    public final int kind;
    public final FormAdapter owner;

    public FormQuestionViewHolder(FormAdapter formAdapter, View view, int n) {
        super(view);
        this.kind = n;
        // Only kind 1 looks up the button; any other kind looks up the check control.
        switch (n) {
            default:
                this.owner = formAdapter;
                this.control = (FormCheck) view.findViewById(R.id.fc_check);
                return;
            case 1:
                this.owner = formAdapter;
                this.control = (FormButton) view.findViewById(R.id.fb_campo);
                break;
        }
    }

    @Override
    public final void bind(int n) {
        switch (this.kind) {
            case 0: {
                FormAdapter formAdapter = this.owner;
                WsFormularioQuestaoDTO wsFormularioQuestaoDTO = (WsFormularioQuestaoDTO) formAdapter.formulario.questoes.get(n);
                FormCheck formCheck = (FormCheck) this.control;
                formCheck.setTipoCampo(wsFormularioQuestaoDTO.tipoCampo);
                // Field type 4 shows the radio icon; every other type shows the checkbox icon.
                formCheck.setIcone(wsFormularioQuestaoDTO.tipoCampo == 4 ? R.drawable.ic_form_campo_radio : R.drawable.ic_form_campo_checkbox);
                formCheck.setTitulo(wsFormularioQuestaoDTO.titulo);
                // Questions without options leave the control's option list untouched.
                if (wsFormularioQuestaoDTO.opcoes != null) {
                    formCheck.setOpcoes(wsFormularioQuestaoDTO.getOpcoesSearch(FormAdapter.findAnswerList(formAdapter, wsFormularioQuestaoDTO)));
                }
                formCheck.setCallback(new FormAnswerCallback(7, this, wsFormularioQuestaoDTO));
                return;
            }
            default: {
                FormAdapter formAdapter = this.owner;
                WsFormularioQuestaoDTO wsFormularioQuestaoDTO = (WsFormularioQuestaoDTO) formAdapter.formulario.questoes.get(n);
                FormButton formButton = (FormButton) this.control;
                formButton.setLabel(wsFormularioQuestaoDTO.titulo);
                if (wsFormularioQuestaoDTO.opcoes != null) {
                    formButton.setOpcoes(wsFormularioQuestaoDTO.getOpcoesSearch(FormAdapter.findAnswerList(formAdapter, wsFormularioQuestaoDTO)));
                    // Unlike the check branch, the button gets its callback only when the question
                    // has options.
                    formButton.setCallback(new FormAnswerCallback(8, this, wsFormularioQuestaoDTO));
                }
                return;
            }
        }
    }

}
