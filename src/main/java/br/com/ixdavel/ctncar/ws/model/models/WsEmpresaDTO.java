/*
 * Represents a company with a location, address, site and a list of fuel prices, read from JSON
 * and passed between components as a Parcelable. Price lookups go through getCombustivel, which
 * temCombustivel and getPrecoFormatado both call, and getPrecoFormatado hands the formatting to
 * the matching WsCombustivelPrecoDTO. The Parcel constructor and writeToParcel share one field
 * order, ending with the typed list of prices.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class WsEmpresaDTO implements Parcelable
{
    @SerializedName("id_empresa")
    public int idEmpresa;
    @SerializedName("id_unico")
    public String idUnico;
    @SerializedName("id_bandeira")
    public int idBandeira;
    @SerializedName("nome")
    public String nome;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("pais")
    public String pais;
    @SerializedName("estado")
    public String estado;
    @SerializedName("cidade")
    public String cidade;
    @SerializedName("bairro")
    public String bairro;
    @SerializedName("endereco")
    public String endereco;
    @SerializedName("complemento")
    public String complemento;
    @SerializedName("numero")
    public String numero;
    @SerializedName("cep")
    public String cep;
    @SerializedName("endereco_formatado")
    public String enderecoFormatado;
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("site")
    public String site;

    @SerializedName("combustiveis_precos")
    public List<WsCombustivelPrecoDTO> combustiveisPrecos;

    /**
     * Local flag with no SerializedName key; it travels through the Parcel as the first byte.
     */
    public boolean selecionada = false;

    public WsEmpresaDTO()
    {
    }

    public WsEmpresaDTO(Parcel p)
    {
        selecionada = p.readByte() != 0;
        idEmpresa = p.readInt();
        idUnico = p.readString();
        idBandeira = p.readInt();
        nome = p.readString();
        latitude = p.readDouble();
        longitude = p.readDouble();
        pais = p.readString();
        estado = p.readString();
        cidade = p.readString();
        bairro = p.readString();
        endereco = p.readString();
        complemento = p.readString();
        numero = p.readString();
        cep = p.readString();
        enderecoFormatado = p.readString();
        placeId = p.readString();
        site = p.readString();
        // Rebuilds the price list with the element CREATOR, matching writeTypedList; a null list
        // written there reads back as null.
        combustiveisPrecos = p.createTypedArrayList(WsCombustivelPrecoDTO.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i)
    {
        p.writeByte((byte) (selecionada ? 1 : 0));
        p.writeInt(idEmpresa);
        p.writeString(idUnico);
        p.writeInt(idBandeira);
        p.writeString(nome);
        p.writeDouble(latitude);
        p.writeDouble(longitude);
        p.writeString(pais);
        p.writeString(estado);
        p.writeString(cidade);
        p.writeString(bairro);
        p.writeString(endereco);
        p.writeString(complemento);
        p.writeString(numero);
        p.writeString(cep);
        p.writeString(enderecoFormatado);
        p.writeString(placeId);
        p.writeString(site);
        p.writeTypedList(combustiveisPrecos);
    }

    public static final Parcelable.Creator<WsEmpresaDTO> CREATOR = new Parcelable.Creator<WsEmpresaDTO>()
    {
        @Override
        public WsEmpresaDTO createFromParcel(Parcel p)
        {
            return new WsEmpresaDTO(p);
        }

        @Override
        public WsEmpresaDTO[] newArray(int i)
        {
            return new WsEmpresaDTO[i];
        }
    };

    /**
     * Builds a new LatLng on each call; LatLng clamps latitude to -90..90 and wraps longitude into
     * -180..180.
     */
    public LatLng getLatLng()
    {
        return new LatLng(this.latitude, this.longitude);
    }

    public String getPrecoFormatado(Context c, int idCombustivel)
    {
        WsCombustivelPrecoDTO combustivelPreco = getCombustivel(idCombustivel);

        // Shows "---" when no entry matches or the price is 0 or negative; an entry for fuel 3
        // with preco 0 gives "---".
        return combustivelPreco != null && combustivelPreco.preco > 0
                ? combustivelPreco.getPrecoFormatado(c)
                : "---";
    }

    /**
     * For idCombustivel 0 this is true whenever the list is non-empty, since getCombustivel then
     * returns the first entry.
     */
    public boolean temCombustivel(int idCombustivel)
    {
        return getCombustivel(idCombustivel) != null;
    }

    /**
     * Returns null for a null or empty list. Id 0 returns the first entry whatever its
     * idCombustivel; any other id returns the first entry with that id, so with duplicates the
     * earliest wins, and null when none matches. With prices for fuels [2, 5, 5], id 0 gives the
     * fuel-2 entry, id 5 the second entry and id 9 null.
     */
    public WsCombustivelPrecoDTO getCombustivel(int idCombustivel)
    {
        if (combustiveisPrecos != null && combustiveisPrecos.size() > 0)
        {
            if (idCombustivel == 0)
            {
                return combustiveisPrecos.get(0);
            }
            else
            {
                for (WsCombustivelPrecoDTO preco : combustiveisPrecos)
                {
                    if (preco.idCombustivel == idCombustivel)
                    {
                        return preco;
                    }
                }
            }
        }

        return null;
    }
}
