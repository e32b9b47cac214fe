/*
 * Row for a free-text checklist question: bind shows the question title as the hint, fills the
 * field with the stored answer and picks icon and input type from tipoCampo.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import app.listeners.FieldTextWatcher;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistResposta;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

import com.google.android.material.textfield.TextInputLayout;

public final class FormQuestionTextHolder extends BindableViewHolder {
    public final FormAdapter adapter;
    public final ImageView icon;
    public final TextInputLayout inputLayout;
    public final RobotoEditText editText;

    public FormQuestionTextHolder(final FormAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;

        this.icon = view.findViewById(R.id.iv_campo);
        this.inputLayout = view.findViewById(R.id.ti_campo);
        this.editText = view.findViewById(R.id.et_campo);
        // Added once here rather than in bind, so a recycled row keeps a single watcher; the
        // setText call in bind also reaches it.
        this.editText.addTextChangedListener(new FieldTextWatcher(this, 1));
    }

    @Override
    public void bind(final int position) {
        final WsFormularioQuestaoDTO questao = (WsFormularioQuestaoDTO) this.adapter.formulario.questoes.get(position);
        this.inputLayout.setHint(questao.titulo);

        // Stays null when no answer matches, which leaves the field empty for the recycled row
        // instead of showing the previous question's text.
        String resposta = null;
        for (final WsChecklistResposta item : this.adapter.respostas) {
            if (item.idFormularioQuestao == questao.idFormularioQuestao) {
                resposta = item.resposta;
                break;
            }
        }
        this.editText.setText(resposta);

        // tipoCampo 2 gets the textarea icon and its own input type; every other value gets the
        // plain text icon.
        if (questao.tipoCampo == 2) {
            this.icon.setImageResource(R.drawable.ic_form_campo_textarea);
            this.editText.setInputType(147457);
        } else {
            this.icon.setImageResource(R.drawable.ic_form_campo_text);
            this.editText.setInputType(16385);
        }
    }
}
