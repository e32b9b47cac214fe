/*
 * Holds one fuel price for one company as read from the web service. It adds display helpers that
 * format the price and date through the app's utilities, and it parcels itself so it can pass
 * between components. enabled has no annotated key and is the first value written to the Parcel
 * stream.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import gson.SerializedName;

import helpers.CombustivelHelper;
import helpers.UserPreferences;

import java.util.Date;

import utils.DateUtil;
import utils.FormatUtil;

public class WsCombustivelPrecoDTO implements Parcelable {
	public boolean enabled = false;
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

	public WsCombustivelPrecoDTO() {}

	public Date getDate() {
		return DateUtil.parse(data);
	}

	/**
	 * Maps idCombustivel to a smaller code: 5 gives 2, 6 gives 3 and 7 gives 4, and every other
	 * id, including 0, gives 1.
	 */
	public int getTipoCode() {
		switch (idCombustivel) {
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

	public String getNomeCombustivel(Context context) {
		return CombustivelHelper.getNome(context, idCombustivel);
	}

	/**
	 * When moeda is null or empty, it is filled from the user's saved currency and kept in the
	 * field, so later calls and a later writeToParcel use that currency too.
	 */
	public String formatPreco(Context context) {
		if (TextUtils.isEmpty(moeda)) {
			UserPreferences perfil = UserPreferences.getInstance(context);
			moeda = perfil.getMoeda();
		}
		return FormatUtil.formatMoney(context, preco, moeda);
	}

	/**
	 * The date is parsed again through getDate on each call; no Date is cached.
	 */
	public String formatData(Context context) {
		return FormatUtil.formatDate(context, getDate());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeInt(idEmpresa);
		dest.writeInt(idCombustivel);
		dest.writeDouble(preco);
		dest.writeString(data);
		dest.writeString(moeda);
	}

	protected WsCombustivelPrecoDTO(Parcel in) {
		enabled = in.readByte() != 0;
		idEmpresa = in.readInt();
		idCombustivel = in.readInt();
		preco = in.readDouble();
		data = in.readString();
		moeda = in.readString();
	}

	public static final Creator<WsCombustivelPrecoDTO> CREATOR = new Creator<WsCombustivelPrecoDTO>() {
		@Override
		public WsCombustivelPrecoDTO createFromParcel(Parcel source) {
			return new WsCombustivelPrecoDTO(source);
		}

		@Override
		public WsCombustivelPrecoDTO[] newArray(int size) {
			return new WsCombustivelPrecoDTO[size];
		}
	};
}
