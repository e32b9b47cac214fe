/*
 * Binds one fuel entry of a selectable list. The superclass bind runs first and handles the shared
 * selection part. Then the CombustivelDTO at the position supplies the name, and its fuel type
 * supplies the icon resource.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class FuelItemViewHolder extends SelectableItemHolder
{
    public final ImageView iconImage;
    public final RobotoTextView nameText;
    public final FuelListAdapter adapter;

    public FuelItemViewHolder (FuelListAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;

        iconImage = itemView.findViewById(R.id.iv_imagem);
        nameText = itemView.findViewById(R.id.tv_nome);
    }

    @Override public void bind (SelectableListAdapter adapter, int position)
    {
        // The shared selection binding runs before the row-specific fields are filled.
        super.bind(adapter, position);

        // The item is read through the adapter stored at construction, not the one passed to this
        // method.
        FuelListAdapter ad = this.adapter;
        CombustivelDTO fuelProduct = (CombustivelDTO) ad.getItem(position);
        TipoCombustivelDTO fuelType = fuelProduct.getFuelType();

        iconImage.setImageResource(fuelType.iconRes);
        nameText.setText(fuelProduct.name);
    }
}
