/*
 * Fills one revenue row with the date, the odometer in the vehicle's distance unit, the amount as
 * currency, and the revenue type name. The type name is read on every bind through a DAO owned by
 * this holder, with no caching.
 */
package app.listing;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class RevenueViewHolder extends SelectableItemHolder {
    public final ReceitaAdapter owner;

    public final TipoReceitaDAO revenueTypeDao;

    public final RobotoTextView dateView;
    public final RobotoTextView valueView;
    public final RobotoTextView odometerView;
    public final RobotoTextView typeView;

    public RevenueViewHolder(ReceitaAdapter owner, View view) {
        super(view);

        this.owner = owner;

        AppCompatActivity context = owner.activity;
        // One DAO per holder, created once and reused across rebinds.
        revenueTypeDao = new TipoReceitaDAO(context);

        dateView = (RobotoTextView) view.findViewById(R.id.TV_Data);
        valueView = (RobotoTextView) view.findViewById(R.id.TV_Valor);
        odometerView = (RobotoTextView) view.findViewById(R.id.TV_Odometro);
        typeView = (RobotoTextView) view.findViewById(R.id.TV_TipoReceita);
    }

    @Override
    public void bind(SelectableListAdapter adapter, int position) {
        super.bind(adapter, position);

        ReceitaAdapter owner = this.owner;

        ReceitaDTO revenueEntry = (ReceitaDTO) owner.getItem(position);
        AppCompatActivity context = owner.activity;

        String dateStr = AppUtils.formatDate(context, revenueEntry.data);
        dateView.setText(dateStr);

        String odometerStr = AppUtils.formatDistance(context, revenueEntry.odometro, owner.veiculo.getUnidadeDistancia());
        odometerView.setText(odometerStr);

        String valueStr = AppUtils.formatCurrency(revenueEntry.valor, context);
        valueView.setText(valueStr);

        // Queried on each bind with no cache, so a type changed in the database shows on the next
        // bind.
        TipoReceitaDTO revenueType = (TipoReceitaDTO) revenueTypeDao.findByPrimaryKey(revenueEntry.idTipoReceita);

        // A missing type clears the text so a recycled row does not show the previous entry's
        // type.
        if (revenueType != null) {
            String typeName = revenueType.nome;
            typeView.setText(typeName);
        } else {
            typeView.setText("");
        }
    }
}
