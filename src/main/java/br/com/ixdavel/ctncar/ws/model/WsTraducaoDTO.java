/*
 * Holds a translation key with its English text, the current translation and a list of proposed
 * revisions. The two helper methods scan revisoes in list order for the first revision with votei
 * set: one returns that revision's text, and the other only reports whether such a revision
 * exists.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import gson.SerializedName;

import java.util.List;

public class WsTraducaoDTO implements Parcelable {

	@SerializedName("chave")
	public String chave;
	@SerializedName("en")
	public String en;
	@SerializedName("traducao")
	public String traducao;
	@SerializedName("revisoes")
	public List<WsTraducaoRevisaoDTO> revisoes;

	/**
	 * Returns null when revisoes is null, when no revision has votei set, or when the first such
	 * revision has no text; only that first match counts.
	 */
	public String getTraducaoAprovada() {
		if (revisoes != null) {
			for (WsTraducaoRevisaoDTO t : revisoes) {
				if (t.votei) {
					return t.traducao;
				}
			}
		}
		return null;
	}

	public boolean hasRevisaoAprovada() {
		if (revisoes != null) {
			for (WsTraducaoRevisaoDTO t : revisoes) {
				if (t.votei) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.chave);
		dest.writeString(this.en);
		dest.writeString(this.traducao);
		dest.writeTypedList(this.revisoes);
	}

	protected WsTraducaoDTO(Parcel in) {
		this.chave = in.readString();
		this.en = in.readString();
		this.traducao = in.readString();
		this.revisoes = in.createTypedArrayList(WsTraducaoRevisaoDTO.CREATOR);
	}

	public static final Parcelable.Creator<WsTraducaoDTO> CREATOR = new Parcelable.Creator<WsTraducaoDTO>() {
		@Override
		public WsTraducaoDTO createFromParcel(Parcel source) {
			return new WsTraducaoDTO(source);
		}

		@Override
		public WsTraducaoDTO[] newArray(int size) {
			return new WsTraducaoDTO[size];
		}
	};
}
