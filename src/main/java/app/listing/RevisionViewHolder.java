/*
 * Shows one revision of the adapter's translation with its vote count and whether the user voted
 * for it. A tap on the content area becomes a vote sent through TranslationAdapter.sendVote. bind
 * reads the revision from the adapter's translation and builds the vote from the dataAdapter's
 * language and country and the translation key. Those must all be available before rows are bound.
 */
package app.listing;

import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoRevisaoDTO;

public final class RevisionViewHolder extends BaseItemViewHolder {
    public final TranslationAdapter adapter;
    public final LinearLayout contentLayout;
    public final RobotoTextView peopleText;
    public final ImageView statusIcon;
    public final RobotoTextView translationText;
    public final RobotoTextView selectedByYouText;

    public RevisionViewHolder(TranslationAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.statusIcon = (ImageView) view.findViewById(R.id.IV_Status);
        this.translationText = (RobotoTextView) view.findViewById(R.id.TV_Traducao);
        this.selectedByYouText = (RobotoTextView) view.findViewById(R.id.TV_VoceSelecionou);
        this.peopleText = (RobotoTextView) view.findViewById(R.id.TV_PessoasSelecionaram);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.LL_Conteudo);
    }

    @Override
    public final void bind(int position) {
        TranslationAdapter adapter = this.adapter;
        // Rows are offset by one against revisoes: position 1 shows revision 0, so position 0 has
        // to be bound by a different holder type.
        WsTraducaoRevisaoDTO wsTraducaoRevisaoDTO = adapter.translation.revisoes.get(position - 1);
        this.translationText.setText(wsTraducaoRevisaoDTO.traducao);
        boolean voted = wsTraducaoRevisaoDTO.votei;
        View selectedByYou = this.selectedByYouText;
        RobotoTextView peopleText = this.peopleText;
        // Three cases. The user's own single vote shows only the you-selected label. A single vote
        // from someone else shows the one-person text. Any other count, 0 included, fills
        // pessoas_selecionaram with the number, for example 3, and shows the you-selected label
        // only when the user is among the voters.
        if (voted && wsTraducaoRevisaoDTO.votos == 1) {
            selectedByYou.setVisibility(View.VISIBLE);
            peopleText.setVisibility(View.GONE);
        } else if (!voted && wsTraducaoRevisaoDTO.votos == 1) {
            peopleText.setVisibility(View.VISIBLE);
            peopleText.setText(R.string.uma_pessoa_selecionou);
            selectedByYou.setVisibility(View.GONE);
        } else {
            peopleText.setVisibility(View.VISIBLE);
            peopleText.setText(String.format(adapter.activity.getString(R.string.pessoas_selecionaram), String.valueOf(wsTraducaoRevisaoDTO.votos)));

            int visibility;
            if (wsTraducaoRevisaoDTO.votei) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            selectedByYou.setVisibility(visibility);
        }

        ImageView statusIcon = this.statusIcon;
        // The selected thumb drawable marks the user's vote and the plain one marks its absence,
        // so the icon matches the state the next tap inverts.
        if (wsTraducaoRevisaoDTO.votei) {
            statusIcon.setImageResource(R.drawable.ic_polegar_selecionado);
        } else {
            this.statusIcon.setImageResource(R.drawable.ic_polegar);
        }
        // A new listener is built on every bind with the current revision, so a recycled row never
        // carries an earlier revision.
        // A tap votes for this revision, or withdraws the vote when the user already gave it.
        View.OnClickListener clickListener = v -> {
            WsTraducaoVotoDTO vote = new WsTraducaoVotoDTO();
            vote.idioma = adapter.dataAdapter.language();
            vote.pais = adapter.dataAdapter.country();
            vote.chave = adapter.translation.chave;
            vote.votei = !wsTraducaoRevisaoDTO.votei;
            vote.traducao = wsTraducaoRevisaoDTO.traducao;
            TranslationAdapter.sendVote(adapter, vote);
        };
        this.contentLayout.setOnClickListener(clickListener);
    }
}
