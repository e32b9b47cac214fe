/*
 * Holds one fuel price at a company, read from JSON and carried between components as a
 * Parcelable. getData parses the date string and getTempo formats that Date, getNome looks up a
 * fuel name by idCombustivel, and getPrecoFormatado builds a currency string from settings in
 * TabelaDao.getConfiguracao. WsEmpresaDTO keeps a list of these and calls getPrecoFormatado only
 * when preco is above zero.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import app.util.NetworkUtils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.db.TabelaDao;

import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;

import app.util3.AppUtils;

public class WsCombustivelPrecoDTO implements Parcelable
{
    @SerializedName("id_empresa")
    public int idEmpresa;

    @SerializedName("id_combustivel")
    public int idCombustivel;

    @SerializedName("preco")
    public double preco;

    @SerializedName("data")
    public String data;

    @SerializedName("moeda")
    public String moeda;

    /**
     * Local flag with no SerializedName key; it travels through the Parcel as the first byte.
     */
    public boolean editarPreco = false;

    public WsCombustivelPrecoDTO()
    {
    }

    /**
     * Field order here must match writeToParcel, starting with the editarPreco byte.
     */
    public WsCombustivelPrecoDTO(Parcel p)
    {
        editarPreco = p.readByte() != 0;
        idEmpresa = p.readInt();
        idCombustivel = p.readInt();
        preco = p.readDouble();
        data = p.readString();
        moeda = p.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i)
    {
        p.writeByte((byte) (editarPreco ? 1 : 0));
        p.writeInt(idEmpresa);
        p.writeInt(idCombustivel);
        p.writeDouble(preco);
        p.writeString(data);
        p.writeString(moeda);
    }

    public static final Parcelable.Creator<WsCombustivelPrecoDTO> CREATOR = new Parcelable.Creator<WsCombustivelPrecoDTO>()
    {
        @Override
        public WsCombustivelPrecoDTO createFromParcel(Parcel p)
        {
            return new WsCombustivelPrecoDTO(p);
        }

        @Override
        public WsCombustivelPrecoDTO[] newArray(int i)
        {
            return new WsCombustivelPrecoDTO[i];
        }
    };

    public Date getData()
    {
        return AppUtils.parseDateTimeNoContext(data);
    }

    /**
     * Maps idCombustivel to a second id: 5 gives 2, 6 gives 3, 7 gives 4, and every other value, 0
     * included, gives 1.
     */
    public int getIdTipoCombustivel()
    {
        switch (idCombustivel)
        {
            case 5:
                return 2;
            case 6:
                return 3;
            case 7:
                return 4;
            default:
                return 1;
        }
    }

    public String getNome(Context c)
    {
        return NetworkUtils.getFuelTypeName(c, idCombustivel);
    }

    public String getPrecoFormatado(Context c)
    {
        // A missing currency code is filled from the configuration's valueFormat and kept in the
        // field, so later calls reuse it without another lookup.
        if (TextUtils.isEmpty(moeda))
        {
            moeda = TabelaDao.getConfiguracao(c).valueFormat;
        }

        double valor = preco;
        String moedaNome = moeda;

        try
        {
            boolean tresCasasDecimaisGas;
            if (TabelaDao.getConfiguracao(c).decimalPlaces)
            {
                tresCasasDecimaisGas = true;
            }
            else
            {
                tresCasasDecimaisGas = false;
            }

            // With decimalPlaces on, the price is rounded with 3 as the decimals argument,
            // otherwise with 0, before formatting.
            int decimais = tresCasasDecimaisGas ? 3 : 0;
            valor = AppUtils.roundValue(c, valor, decimais);

            NumberFormat decimalCurrencyFormat = NumberFormat.getCurrencyInstance();
            // Currency.getInstance throws for a null code or one that is not ISO 4217, which drops
            // into the catch below.
            decimalCurrencyFormat.setCurrency(Currency.getInstance(moedaNome));
            if (tresCasasDecimaisGas)
            {
                boolean tresCasasDecimais = TabelaDao.getConfiguracao(c).threeDecimalPlaces;

                if (tresCasasDecimais)
                {
                    // Raising the minimum to 3 also lifts the maximum when it was lower, so 5.457
                    // prints all three fraction digits.
                    decimalCurrencyFormat.setMinimumFractionDigits(3);
                }
                else
                {
                    decimalCurrencyFormat.setMinimumFractionDigits(2);
                }
            }
            else
            {
                // With a minimum of 0, trailing zero fraction digits are dropped, so 5.0 prints
                // with no decimals.
                decimalCurrencyFormat.setMinimumFractionDigits(0);
            }
            return decimalCurrencyFormat.format(valor);
        }
        catch (Exception e)
        {
            // Any failure is logged and the caller gets "0" instead of an exception.
            AppUtils.logError(c, "E000348", e);
            return "0";
        }
    }

    public String getTempo(Context c)
    {
        return AppUtils.formatDate(c, getData());
    }
}
