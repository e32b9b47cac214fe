/*
 * Describes one company location from the web service, with its address parts, coordinates and a
 * list of fuel prices, and answers price lookups by fuel id. getCombustivelPreco is the single
 * lookup, and getPrecoFormatado and hasCombustivel both build on it, so the rule that id 0 picks
 * the first entry applies to them too. The nested price list is parceled as a typed list with the
 * price class's CREATOR, after all the scalar fields.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import gson.SerializedName;

import java.util.List;

public class WsEmpresaDTO implements Parcelable {
	public boolean enabled = false;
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

	public WsEmpresaDTO() {}

	/**
	 * Returns null when the list is null or empty, or when no entry has the id. With duplicate
	 * ids, the earliest entry in list order wins.
	 */
	public WsCombustivelPrecoDTO getCombustivelPreco(int idCombustivel) {
		if (combustiveisPrecos != null && combustiveisPrecos.size() > 0) {
			// 0 means any fuel: the first price is returned
			if (idCombustivel == 0) {
				return combustiveisPrecos.get(0);
			} else {
				for (WsCombustivelPrecoDTO cp : combustiveisPrecos) {
					if (cp.idCombustivel == idCombustivel) {
						return cp;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds a new LatLng on each call from the stored coordinates; if the fields were never set,
	 * this is 0,0.
	 */
	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * Shows three dashes when no entry matches or the price is not above zero, so a price of 0, a
	 * negative price and NaN all fail the test. Example: an entry with preco 5.49 goes to
	 * formatPreco, which may also fill in that entry's currency.
	 */
	public String getPrecoFormatado(Context context, int idCombustivel) {
		WsCombustivelPrecoDTO preco = getCombustivelPreco(idCombustivel);
		if (preco == null || !(preco.preco > 0)) {
			return "---";
		} else {
			return preco.formatPreco(context);
		}
	}

	/**
	 * True for any matching entry even when its price is zero, so this can be true while
	 * getPrecoFormatado shows dashes. With id 0 it is true whenever the list has any entry.
	 */
	public boolean hasCombustivel(int idCombustivel) {
		WsCombustivelPrecoDTO preco = getCombustivelPreco(idCombustivel);
		return preco != null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeInt(idEmpresa);
		dest.writeString(idUnico);
		dest.writeInt(idBandeira);
		dest.writeString(nome);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(pais);
		dest.writeString(estado);
		dest.writeString(cidade);
		dest.writeString(bairro);
		dest.writeString(endereco);
		dest.writeString(complemento);
		dest.writeString(numero);
		dest.writeString(cep);
		dest.writeString(enderecoFormatado);
		dest.writeString(placeId);
		dest.writeString(site);
		// A null list is written as a marker and read back as null by createTypedArrayList, so
		// null and empty stay distinct after parceling.
		dest.writeTypedList(combustiveisPrecos);
	}

	protected WsEmpresaDTO(Parcel in) {
		enabled = in.readByte() != 0;
		idEmpresa = in.readInt();
		idUnico = in.readString();
		idBandeira = in.readInt();
		nome = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		pais = in.readString();
		estado = in.readString();
		cidade = in.readString();
		bairro = in.readString();
		endereco = in.readString();
		complemento = in.readString();
		numero = in.readString();
		cep = in.readString();
		enderecoFormatado = in.readString();
		placeId = in.readString();
		site = in.readString();
		combustiveisPrecos = in.createTypedArrayList(WsCombustivelPrecoDTO.CREATOR);
	}

	public static final Creator<WsEmpresaDTO> CREATOR = new Creator<WsEmpresaDTO>() {
		@Override
		public WsEmpresaDTO createFromParcel(Parcel source) {
			return new WsEmpresaDTO(source);
		}

		@Override
		public WsEmpresaDTO[] newArray(int size) {
			return new WsEmpresaDTO[size];
		}
	};
}
