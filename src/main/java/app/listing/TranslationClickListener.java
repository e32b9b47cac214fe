/*
 * Click handler for the three controls of a translation row; each instance carries the DTO the row
 * was bound with. Action 0 toggles the user's vote, action 1 asks for confirmation before
 * withdrawing the user's suggestion, and any other action opens the translation editor. Both vote
 * paths send through the holder's sendVote.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;

import br.com.ixdavel.ctncar.activity.CadastroTraducaoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;

public final class TranslationClickListener implements View.OnClickListener {
    public final int action;
    public final WsTraducaoDTO dto;
    public final TranslationViewHolder2 owner;

    public TranslationClickListener(final TranslationViewHolder2 owner2, final WsTraducaoDTO dto2, final int action2) {
        action = action2;
        owner = owner2;
        dto = dto2;
    }

    @Override
    public void onClick(final View v) {
        WsTraducaoVotoDTO vote;
        switch (action) {
            case 0:
                // Language and country come from the adapter's callback, which must be set by the
                // time of the click.
                vote = new WsTraducaoVotoDTO();
                vote.idioma = owner.owner.callback.language();
                vote.pais = owner.owner.callback.country();
                vote.chave = dto.chave;
                // If already voted, the vote is turned off and carries the user's own suggestion.
                // If not, it is turned on for the translation currently shown.
                if (dto.getVotei()) {
                    vote.votei = false;
                    vote.traducao = dto.getMinhaSugestao();
                } else {
                    vote.votei = true;
                    vote.traducao = dto.traducao;
                }
                owner.sendVote(vote);
                break;
            case 1:
                // Nothing is sent until the user confirms.
                AbstractDialog dialog = new ConfirmationDialog(owner.owner.activity, 6);
                // On confirmation the user's own suggestion is withdrawn: the vote is sent
                // without votei, carrying that suggestion.
                dialog.actionListener = () -> {
                    WsTraducaoVotoDTO withdraw = new WsTraducaoVotoDTO();
                    withdraw.idioma = owner.owner.callback.language();
                    withdraw.pais = owner.owner.callback.country();
                    withdraw.chave = dto.chave;
                    withdraw.votei = false;
                    withdraw.traducao = dto.getMinhaSugestao();
                    owner.sendVote(withdraw);
                };
                dialog.show();
                break;
            default:
                Intent cadastro = new Intent(owner.owner.activity, CadastroTraducaoActivity.class);
                // Request code 99 lets the launching activity tell this editor's result apart in
                // onActivityResult.
                cadastro.putExtra("idioma", owner.owner.callback.tag);
                cadastro.putExtra("traducao", dto);
                owner.owner.activity.startActivityForResult(cadastro, 99);
                break;
        }
    }
}
