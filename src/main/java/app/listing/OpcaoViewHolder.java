/*
 * Edits one option of a form question. bind shows the option's title, a numbered hint and an icon
 * matching the adapter's field type. A FieldTextWatcher tracks edits to the title, and the delete
 * icon removes the option from the adapter's list.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoOpcaoDTO;
import app.listeners.FieldTextWatcher;

public final class OpcaoViewHolder extends BindableViewHolder4 {

    public final ImageView tipoCampoIcon;
    public final RobotoEditText tituloInput;
    public final FormOptionsAdapter adapter;

    public OpcaoViewHolder(FormOptionsAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        // Removes this option from the question's list.
        View.OnClickListener deleteListener = v -> {
            // The position is -1 when the row is no longer bound, so the range check keeps a stale
            // click from removing the wrong option.
            int position = getBindingAdapterPosition();
            if (position >= 0 && position < this.adapter.items.size()) {
                this.adapter.items.remove(position);
                // A full refresh, not a single removal, so every remaining row rebinds and its
                // numbered hint shifts down.
                this.adapter.notifyDataSetChanged();
            }
        };

        tipoCampoIcon = itemView.findViewById(R.id.iv_tipo_campo);
        tituloInput = itemView.findViewById(R.id.et_titulo);

        tituloInput.addTextChangedListener(new FieldTextWatcher(this, 3));
        ((ImageView) itemView.findViewById(R.id.iv_excluir)).setOnClickListener(deleteListener);
    }

    @Override
    public final void bind(int position) {

        FormOptionsAdapter adapter = this.adapter;
        WsFormularioQuestaoOpcaoDTO opcao = (WsFormularioQuestaoOpcaoDTO) adapter.items.get(position);
        tituloInput.setText(opcao.titulo);

        // Hints count from 1: position 0 gets the opcao string followed by " 1".
        String hint = adapter.context.getString(R.string.opcao) + " " + (position + 1);
        tituloInput.setHint(hint);

        // footerViewType selects the icon: 3 gives the checkbox icon, 4 the radio icon, and any
        // other value the select icon.
        int idTipoCampo = adapter.footerViewType;
        int id;

        if (idTipoCampo == 3) {
            id = R.drawable.ic_form_campo_checkbox;
        } else if (idTipoCampo == 4) {
            id = R.drawable.ic_form_campo_radio;
        } else {
            id = R.drawable.ic_form_campo_select;
        }

        tipoCampoIcon.setImageResource(id);
    }
}
