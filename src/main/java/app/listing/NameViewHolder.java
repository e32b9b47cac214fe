/*
 * One row holder shows a single name for eight different selectable lists. Each constructor takes
 * a specific adapter type, stores it and records a kind number. bind switches on that kind, casts
 * the stored adapter back to the same type, fetches the DTO at the position and writes its name,
 * or the title for forms, into TV_Nome. Every case first runs the base bind with the adapter it
 * was given.
 */
package app.listing;

import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class NameViewHolder extends SelectableItemHolder {
    // Tells which adapter type (and so which DTO) this holder binds
    public final int kind;
    /**
     * bind uses this typed adapter for item lookup, reading from this field rather than from the
     * adapter argument.
     */
    public final SelectableListAdapter listAdapter;
    public final RobotoTextView nameText;

    /**
     * Kind 2: bind reads a LocalDTO from NameListAdapter. Like every constructor, this one needs
     * an R.id.TV_Nome view in the row layout.
     */
    public NameViewHolder(final NameListAdapter adapter, final View view) {
        super(view);
        kind = 2;
        listAdapter = adapter;
        nameText = view.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 3: bind reads a PostoCombustivelDTO from NameAdapter.
     */
    public NameViewHolder(final NameAdapter adapter, final View itemView) {
        super(itemView);
        kind = 3;
        listAdapter = adapter;
        nameText = itemView.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 4: bind reads a TipoDespesaDTO from ServiceNameListAdapter.
     */
    public NameViewHolder(final ServiceNameListAdapter adapter, View view) {
        super(view);
        kind = 4;
        listAdapter = adapter;
        nameText = view.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 5: bind reads a TipoMotivoDTO from VehicleNameListAdapter.
     */
    public NameViewHolder(final VehicleNameListAdapter adapter, View view) {
        super(view);
        kind = 5;
        listAdapter = adapter;
        nameText = view.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 6: bind reads a TipoReceitaDTO from ServiceListAdapter.
     */
    public NameViewHolder(final ServiceListAdapter adapter, final View view) {
        super(view);
        kind = 6;
        listAdapter = adapter;
        nameText = view.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 7 falls to the default case, which reads a TipoServicoDTO from NameListAdapter2.
     */
    public NameViewHolder(final NameListAdapter2 adapter, View view) {
        super(view);
        kind = 7;
        listAdapter = adapter;
        nameText = view.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 0: bind reads a FormaPagamentoDTO from PaymentMethodAdapter.
     */
    public NameViewHolder(final PaymentMethodAdapter adapter, final View itemView) {
        super(itemView);
        kind = 0;
        listAdapter = adapter;
        nameText = itemView.findViewById(R.id.TV_Nome);
    }

    /**
     * Kind 1: bind reads a FormularioDTO and shows its titulo instead of a nome.
     */
    public NameViewHolder(final FormularioAdapter2 adapter, final View itemView) {
        super(itemView);
        kind = 1;
        listAdapter = adapter;
        nameText = itemView.findViewById(R.id.TV_Nome);
    }

    @Override
    public void bind(final SelectableListAdapter adapter, final int position) {
        // Each kind number must match the constructor that set it, because the case casts
        // listAdapter to that adapter type and the item to its DTO; a mismatch throws
        // ClassCastException. Any kind outside 0 to 6 lands on the default case.
        switch (kind) {
            case 0: {
                super.bind(adapter, position);
                final FormaPagamentoDTO item = (FormaPagamentoDTO) ((PaymentMethodAdapter) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
            case 1: {
                super.bind(adapter, position);
                final FormularioDTO item = (FormularioDTO) ((FormularioAdapter2) listAdapter).getItem(position);
                nameText.setText(item.titulo);
                return;
            }
            case 2: {
                super.bind(adapter, position);
                final LocalDTO item = (LocalDTO) ((NameListAdapter) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
            case 3: {
                super.bind(adapter, position);
                final PostoCombustivelDTO item = (PostoCombustivelDTO) ((NameAdapter) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
            case 4: {
                super.bind(adapter, position);
                final TipoDespesaDTO item = (TipoDespesaDTO) ((ServiceNameListAdapter) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
            case 5: {
                super.bind(adapter, position);
                final TipoMotivoDTO item = (TipoMotivoDTO) ((VehicleNameListAdapter) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
            case 6: {
                super.bind(adapter, position);
                final TipoReceitaDTO item = (TipoReceitaDTO) ((ServiceListAdapter) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
            default: {
                super.bind(adapter, position);
                final TipoServicoDTO item = (TipoServicoDTO) ((NameListAdapter2) listAdapter).getItem(position);
                nameText.setText(item.nome);
                return;
            }
        }
    }
}
