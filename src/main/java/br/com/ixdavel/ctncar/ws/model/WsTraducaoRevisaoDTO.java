/*
 * Holds one proposed translation with its votos count and a votei flag, and parcels itself so it
 * can travel inside WsTraducaoDTO's revision list.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import gson.SerializedName;

public class WsTraducaoRevisaoDTO implements Parcelable {

	@SerializedName("votos")
	public int votos;
	@SerializedName("votei")
	public boolean votei;
	@SerializedName("traducao")
	public String traducao;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		dest.writeInt(votos);
		dest.writeByte((byte) (votei ? 1 : 0));
		dest.writeString(traducao);
	}

	/**
	 * Reads votos, then votei as a byte where nonzero means true, then traducao, matching the
	 * order writeToParcel uses.
	 */
	protected WsTraducaoRevisaoDTO(Parcel in) {
		this.votos = in.readInt();
		this.votei = in.readByte() != 0;
		this.traducao = in.readString();
	}

	public static final Parcelable.Creator<WsTraducaoRevisaoDTO> CREATOR = new Parcelable.Creator<WsTraducaoRevisaoDTO>() {
		@Override
		public WsTraducaoRevisaoDTO createFromParcel(Parcel source) {
			return new WsTraducaoRevisaoDTO(source);
		}

		@Override
		public WsTraducaoRevisaoDTO[] newArray(int size) {
			return new WsTraducaoRevisaoDTO[size];
		}
	};
}
