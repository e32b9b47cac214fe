package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fuel type from the fixed lists of the resources (R.array.tipo_combustivel and its two icon
 * arrays): id (1-based position), name and icons. It is not mapped to a table.
 */
public class TipoCombustivelDTO implements Parcelable {

    public static final Parcelable.Creator<TipoCombustivelDTO> CREATOR = new DtoParcelCreator(1);

    public Context context;
    public int id;
    public String nome;
    public int iconRes;
    public int iconResHistorico;
    public int unidade;
    public int ordem;
    // Unit labels, built on first use by the screens that show them.
    public app.util3.FuelUnitLabels labels;

    public TipoCombustivelDTO() {
    }

    public TipoCombustivelDTO(Context context, int id, String nome, int iconRes, int iconResHistorico) {
        this.context = context;
        this.id = id;
        this.nome = nome;
        this.iconRes = iconRes;
        this.iconResHistorico = iconResHistorico;
    }

    /**
     * Volume unit of this fuel type under the configured units: types 1 and 2 use gallons for
     * volume unit 2 or 3 and litres otherwise; type 3 uses kg (gas unit 1), gallons (3) or m³;
     * type 4 uses kWh; any other type litres.
     */
    public String getUnidadeMedida() {
        ConfiguracaoDTO configuracao = TabelaDao.getConfiguracao(context);
        int tipo = id == 0 ? 1 : id;
        if (tipo == 1 || tipo == 2) {
            return configuracao.measureUnit == 2 || configuracao.measureUnit == 3 ? "Gal" : "L";
        } else if (tipo == 3) {
            int unidadeGas = configuracao.getGasMeasureUnitOrDefault();
            if (unidadeGas == 1) {
                return "kg";
            }
            return unidadeGas == 3 ? "Gal" : "m³";
        } else if (tipo == 4) {
            return "kwh";
        }
        return "L";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 1 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeInt(unidade);
        dest.writeInt(ordem);
    }
}
