/*
 * Reminder row holder for the history list whose behaviour depends on kind. Kind 1 rows get no
 * action buttons; on bind they get a fixed icon, title and row click handler. Other kinds wire the
 * view, delete and edit buttons once in the constructor and bind as the base holder does.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import app.ui.listeners.ClickHandler;

import br.com.ixdavel.ctncar.R;

public final class ReminderViewHolder3 extends ReminderViewHolder2 {
    public final int kind;
    public final HistoryAdapter owner;

    public ReminderViewHolder3(final HistoryAdapter owner2, final View itemView, final int kind2) {
        super(owner2, itemView);

        kind = kind2;
        owner = owner2;

        switch (kind2) {
            case 1:
                break;
            default:
                final ImageView view = itemView.findViewById(R.id.BTN_Cadastrar);
                view.setOnClickListener(new ActionClickListener2(this, 0));
                final ImageView view2 = itemView.findViewById(R.id.BTN_Excluir);
                view2.setOnClickListener(new ActionClickListener2(this, 1));
                // Delete visibility follows canDelete only at construction, so a later change
                // reaches only newly created holders.
                if (owner2.canDelete) {
                    view2.setVisibility(View.VISIBLE);
                } else {
                    view2.setVisibility(View.GONE);
                }
                ((ImageView) itemView.findViewById(R.id.BTN_Editar)).setOnClickListener(new ActionClickListener2(this, 2));
                break;
        }
    }

    @Override
    public void bind(int position) {
        switch (kind) {
            case 1:
                // The base bind runs first so that the background, icon, title and click handler
                // set next are applied after whatever it sets.
                super.bind(position);
                bulletIcon.setBackgroundResource(R.drawable.bola_abastecimento_lembrete);
                bulletIcon.setImageResource(R.drawable.ic_abastecimento);
                titleText.setText(R.string.proximo_abastecimento);
                itemView.setOnClickListener(new ClickHandler(this, 18));
                break;
            default:
                super.bind(position);
                break;
        }
    }
}
