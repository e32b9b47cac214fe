/*
 * Click handler for reminder rows; the action code fixed at construction decides what a tap does.
 * Codes 1 and 2 select the tapped row in the HistoryAdapter. Code 0, and every other code, clears
 * the selection and, when the adapter has a HistoricoFragment, opens another screen for result
 * with request code 99. ReminderViewHolder2 assigns the code for each reminder type on every bind.
 */
package app.listing;

import android.content.Intent;
import android.view.View;

import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.EditarContaActivity;
import app.screens.HistoricoFragment;
import app.util3.PlanFeatures;

public final class ReminderClickListener implements View.OnClickListener {
    public final int action;
    public final ReminderViewHolder2 holder;
    public ReminderClickListener(ReminderViewHolder2 reminderViewHolder2, int action) {
        this.action = action;
        this.holder = reminderViewHolder2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ReminderViewHolder2 holder = this.holder;
                HistoryAdapter adapter = holder.adapter;

                adapter.setSelectedPosition(-1);
                HistoricoFragment fragment = adapter.userPrefs;
                // Code 0 opens CadastroPercursoActivity only when PlanFeatures.checkCorporateUsage
                // allows it, passing the fragment's vehicle id and the quantity of the item last
                // bound to the holder as the id extra.
                if (fragment != null) {
                    int quantity = holder.item.quantity;
                    boolean hasPlan = PlanFeatures.checkCorporateUsage(fragment.activity);
                    if (hasPlan) {
                        Intent intent = new Intent(fragment.activity, CadastroPercursoActivity.class);
                        intent.putExtra("id_veiculo", fragment.getVehicleId());
                        intent.putExtra("id", quantity);
                        fragment.startActivityForResult(intent, 99);
                    }
                }
                return;
            }
            case 1: {
                ReminderViewHolder2 holder = this.holder;
                // The position is read at click time, so the holder's current place in the adapter
                // is selected even if rows have moved since it was bound.
                holder.adapter.setSelectedPosition(holder.getAdapterPosition());
                return;
            }
            case 2: {
                ReminderViewHolder2 holder = this.holder;
                holder.adapter.setSelectedPosition(holder.getAdapterPosition());
                return;
            }
            default: {
                HistoryAdapter adapter = this.holder.adapter;

                adapter.setSelectedPosition(-1);
                HistoricoFragment historicoFragment = adapter.userPrefs;
                if (historicoFragment != null) {
                    historicoFragment.startActivityForResult(new Intent(historicoFragment.activity, EditarContaActivity.class), 99);
                }
                return;
            }
        }
    }
}
