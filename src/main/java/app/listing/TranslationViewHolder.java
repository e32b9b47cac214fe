/*
 * Row where the user edits a translation in their own language and sends it as a vote. The
 * constructor fills the language label and pre-fills the input from the adapter's current
 * translation. The send button builds a vote from the adapter's language, country and key plus the
 * typed text, and passes it to TranslationAdapter.sendVote. bind only shows the send-suggestion
 * text while the adapter's showingDialog flag is set.
 */
package app.listing;

import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;
import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoTextView;


public final class TranslationViewHolder extends BaseItemViewHolder {
    public final TranslationAdapter adapter;
    public final RobotoTextView sendSuggestionText;
    public final RobotoEditText translationInput;

    public TranslationViewHolder(TranslationAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        sendSuggestionText = itemView.findViewById(R.id.TV_EnviarSugestao);
        RobotoTextView languageNameText = itemView.findViewById(R.id.TV_IdiomaUsuario);
        languageNameText.setText(adapter.dataAdapter.label);

        translationInput = itemView.findViewById(R.id.et_traduzir);
        translationInput.setText(adapter.translation.traducao);

        RobotoButton sendButton = itemView.findViewById(R.id.BTN_Enviar);
        // Sends the typed text as the user's suggestion: a vote for that text.
        sendButton.setOnClickListener(v -> {
            WsTraducaoVotoDTO vote = new WsTraducaoVotoDTO();
            vote.idioma = adapter.dataAdapter.language();
            vote.pais = adapter.dataAdapter.country();
            vote.chave = adapter.translation.chave;
            vote.votei = true;
            // Read at click time, so the vote carries whatever is typed when the button is
            // pressed, even an empty string.
            vote.traducao = translationInput.getText().toString();
            TranslationAdapter.sendVote(adapter, vote);
        });
    }

    @Override
    public void bind(int position) {
        int visibility = adapter.showingDialog ? View.VISIBLE : View.GONE;
        sendSuggestionText.setVisibility(visibility);
    }
}
