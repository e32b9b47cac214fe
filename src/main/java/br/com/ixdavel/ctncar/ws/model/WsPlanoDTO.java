/*
 * Holds a subscription plan's status and its numeric limits as returned by the web service, and
 * parcels them so a plan can pass between Android components. The class only stores data. Its one
 * rule is that the Parcel constructor reads the nine fields in the same order, and with the same
 * types, that writeToParcel writes them.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import gson.SerializedName;

public class WsPlanoDTO implements Parcelable {

	@SerializedName("plano")
	public String plano;
	@SerializedName("status")
	public int status;
	@SerializedName("veiculos")
	public int veiculos;
	@SerializedName("colaboradores")
	public int colaboradores;
	@SerializedName("armazenamento")
	public int armazenamento;
	@SerializedName("data_compra")
	public String dataCompra;
	@SerializedName("data_expiracao")
	public String dataExpiracao;
	@SerializedName("renovacao_automatica")
	public boolean renovacaoAutomatica;
	@SerializedName("uso_corporativo")
	public boolean usoCorporativo;

	public WsPlanoDTO() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.plano);
		dest.writeInt(this.status);
		dest.writeInt(this.veiculos);
		dest.writeInt(this.colaboradores);
		dest.writeInt(this.armazenamento);
		dest.writeString(this.dataCompra);
		dest.writeString(this.dataExpiracao);
		// Both flags are written as single bytes after the strings. Reading them back in the other
		// order would swap renovacaoAutomatica and usoCorporativo without any error.
		dest.writeByte((byte) (this.renovacaoAutomatica ? 1 : 0));
		dest.writeByte((byte) (this.usoCorporativo ? 1 : 0));
	}

	protected WsPlanoDTO(Parcel in) {
		this.plano = in.readString();
		this.status = in.readInt();
		this.veiculos = in.readInt();
		this.colaboradores = in.readInt();
		this.armazenamento = in.readInt();
		this.dataCompra = in.readString();
		this.dataExpiracao = in.readString();
		this.renovacaoAutomatica = in.readByte() != 0;
		this.usoCorporativo = in.readByte() != 0;
	}

	public static final Creator<WsPlanoDTO> CREATOR = new Creator<WsPlanoDTO>() {
		@Override
		public WsPlanoDTO createFromParcel(Parcel source) {
			return new WsPlanoDTO(source);
		}

		@Override
		public WsPlanoDTO[] newArray(int size) {
			return new WsPlanoDTO[size];
		}
	};
}
