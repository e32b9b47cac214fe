package app.util3;

import android.content.Context;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;

/**
 * Unit and field titles for one fuel type, in the configured measure units: the unit ("L",
 * "Gal", "kg", "m³", "kwh"), the price title "Preço (L)" and the volume title "Volume (L)".
 */
public final class FuelUnitLabels {
    public final Context context;
    public final String unidade;

    public FuelUnitLabels(Context context, int tipoCombustivel) {
        this.context = context;
        this.unidade = new TipoCombustivelDTO(context, tipoCombustivel, null, 0, 0).getUnidadeMedida();
    }

    public String getUnidade() {
        return unidade;
    }

    public String getPrecoTitulo() {
        return String.format(context.getString(R.string.preco), unidade);
    }

    public String getVolumeTitulo() {
        return context.getString(R.string.volume) + " (" + unidade + ")";
    }
}
