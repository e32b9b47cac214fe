/*
 * Pager of the fuel portions of a refuel, one page per FuelEntry2 in itens. instantiateItem
 * inflates a page and looks up the fuel record by id for its name and type. It fills the unit
 * price, total and volume, then adds the page to the container. destroyItem removes that same
 * view, and isViewFromObject matches on it, because the page view is also returned as its key.
 * inflater, itens and context are public fields that must be set before the pager requests pages.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util3.FuelUnitLabels;
import app.util3.AppUtils;
import app.util3.FuelEntry2;

import java.util.ArrayList;

public final class VolumePagerAdapter extends PagerAdapter {
    public LayoutInflater inflater;
    public ArrayList itens;
    public Context context;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        // A null itens means zero pages.
        return (this.itens != null) ? this.itens.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView.equals(paramObject);
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = (LinearLayout) inflater.inflate(R.layout.visualizar_abastecimento_item_volume, container, false);

        RobotoTextView tipoCombustivelText = view.findViewById(R.id.tv_tipo_combustivel);
        RobotoTextView tituloPrecoText = view.findViewById(R.id.tv_titulo_preco);
        RobotoTextView precoText = view.findViewById(R.id.tv_preco);
        RobotoTextView valorTotalText = view.findViewById(R.id.tv_valor_total);
        RobotoTextView volumeText = view.findViewById(R.id.tv_volume);

        FuelEntry2 fuelEntry = (FuelEntry2) itens.get(position);
        int combustivelId = fuelEntry.fuelId;
        CombustivelDTO combustivel = (CombustivelDTO) new CombustivelDao(context).findByPrimaryKey(combustivelId);

        tipoCombustivelText.setText(combustivel.name);

        // The return value is not used; the type is read from the fuelType field on the next line.
        combustivel.getFuelType();
        TipoCombustivelDTO tipoCombustivel = combustivel.fuelType;

        // Unit labels are built the first time they are needed and cached on this type object.
        if (tipoCombustivel.labels == null) tipoCombustivel.labels = new FuelUnitLabels(tipoCombustivel.context, tipoCombustivel.id);

        String tituloPreco = tipoCombustivel.labels.getPrecoTitulo();
        tituloPrecoText.setText(tituloPreco);
        String preco = AppUtils.formatCurrency(fuelEntry.unitPrice, context);
        precoText.setText(preco);
        String valorTotal = AppUtils.formatCurrency(fuelEntry.totalValue, context);
        valorTotalText.setText(valorTotal);
        // The volume goes through formatMoney and is followed by one space and the fuel type name.
        String volume = AppUtils.formatMoney(fuelEntry.volume, context) + " " + combustivel.getFuelTypeName();
        volumeText.setText(volume);

        // The page added here is the same view that destroyItem later removes.
        container.addView(view);

        return view;
    }
}
