/*
 * Copies what the user types into the model named by mode: 0 filters a SearchActivity, 1 stores a
 * form answer, 2 renames a form question, 3 renames an option and re-attaches the option list to
 * its question, and any other mode parses a number into a Search item. Modes 2 and 3 act in
 * onTextChanged, while 0, 1 and the default act in afterTextChanged, so each mode is handled
 * exactly once per edit. target must be the type its mode casts to, or a ClassCastException
 * follows.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.listing.FormQuestionTextHolder;
import app.listing.FormularioQuestaoViewHolder;
import app.listing.OpcaoViewHolder;
import app.listing.SearchAdapter2;
import app.listing.SearchSelectViewHolder;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoOpcaoDTO;

// The mode selects which screen or holder the watched text is written back to.
public final class FieldTextWatcher implements TextWatcher {

    public final Object target;
    public final int mode;

    public FieldTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            // Modes 0 and 1 act only in afterTextChanged.
            case 0:
            case 1:
                break;
            case 2: {
                FormularioQuestaoViewHolder holder = (FormularioQuestaoViewHolder) target;
                // In this mode the holder's adapter position is one ahead of the question index;
                // position 3 edits questoes[2].
                int index = holder.getAbsoluteAdapterPosition() - 1;

                ((WsFormularioQuestaoDTO) holder.adapter.formulario.questoes.get(index)).titulo = s.toString();
                break;
            }
            case 3: {
                OpcaoViewHolder h = (OpcaoViewHolder) target;
                ((WsFormularioQuestaoOpcaoDTO) h.adapter.items.get(h.getAbsoluteAdapterPosition())).titulo = s.toString();
                ((WsFormularioQuestaoDTO) ((FormularioQuestaoViewHolder) h.adapter.presenter).adapter.formulario.questoes.get(h.adapter.presenter.getAbsoluteAdapterPosition() - 1)).opcoes = h.adapter.items;
                return;
            }
            default:
                return;
        }
    }

    private final void ignoreTextJ(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextI(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextH(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextG(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextF(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextE(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextD(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreTextC(CharSequence charSequence, int i, int i2, int i3) {}
    private final void ignoreEditableAfter(Editable editable) {}

    @Override
    public final void afterTextChanged(Editable s) {
        switch (mode) {
            case 0: {
                SearchActivity activity = (SearchActivity) target;
                activity.filtroText = s.toString();
                if (activity.filtroText != null && activity.filtroText.length() > 0) {
                    // 0 and 8 are View.VISIBLE and View.GONE: the clear-filter image is shown for
                    // non-empty text and hidden for empty text, and visibility is only changed
                    // when it differs.
                    if (activity.limparFiltroImage.getVisibility() != 0) {
                        activity.limparFiltroImage.setVisibility(0);
                    }
                } else if (activity.limparFiltroImage.getVisibility() != 8) {
                    activity.limparFiltroImage.setVisibility(8);
                }

                // The list is filtered again on every edit, including when the text is cleared.
                activity.filterItems();
                return;
            }
            case 1: {
                FormQuestionTextHolder holder = (FormQuestionTextHolder) target;
                // Unlike mode 2, the adapter position is used directly as the question index here.
                int position = holder.getAbsoluteAdapterPosition();
                WsFormularioQuestaoDTO question = (WsFormularioQuestaoDTO) holder.adapter.formulario.questoes.get(position);
                holder.adapter.saveAnswer(question, s.toString());
                return;
            }
            // These modes were handled in onTextChanged.
            case 2:
            case 3:
                break;
            default: {
                SearchSelectViewHolder h2 = (SearchSelectViewHolder) target;
                SearchAdapter2 adapter = h2.owner;
                double value = AppUtils.parseDoubleLocalized(s.toString());

                int pos = h2.getAdapterPosition();
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder with no
                // position, and a stale index may be past the end; both are skipped, so a value
                // typed at position -1 is dropped.
                if (pos >= 0 && pos < adapter.items.size()) {
                    Search item = (Search) adapter.items.get(pos);
                    item.valor = value;
                }
                break;
            }
        }
    }

    private final void ignoreEditable(Editable editable) {}
}
