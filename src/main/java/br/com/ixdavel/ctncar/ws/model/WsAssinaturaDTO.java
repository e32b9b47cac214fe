/*
 * Carries one subscription record between the web service and the app. Gson fills the public
 * fields from the snake_case keys named in the annotations, the Purchase constructor builds a
 * record from a Google Play Billing purchase, and the Parcelable methods pass it between Android
 * components. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so a new field must go at the same position in both.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.Purchase;

import gson.SerializedName;

import java.util.Date;

import utils.DateUtil;

public class WsAssinaturaDTO implements Parcelable {

	@SerializedName("id_transacao")
	public String transacaoId;
	@SerializedName("plataforma")
	public String plataforma;
	@SerializedName("assinatura")
	public String assinatura;
	@SerializedName("data_compra")
	public String dataCompra;
	@SerializedName("data_expiracao")
	public String dataExpiracao;
	@SerializedName("data_cancelamento")
	public String dataCancelamento;
	@SerializedName("status")
	public int status;
	@SerializedName("token")
	public String token;
	@SerializedName("email")
	public String email;
	@SerializedName("renovacao_automatica")
	public boolean renovacaoAutomatica;

	public WsAssinaturaDTO() {
	}

	/**
	 * plataforma is always "Android". Only the first product id is used, and an empty list
	 * leaves assinatura null. dataExpiracao, dataCancelamento and email stay null here.
	 */
	public WsAssinaturaDTO(Purchase purchase) {
		transacaoId = purchase.getOrderId();
		plataforma = "Android";
		if (purchase.getProducts().size() > 0) {
			assinatura = purchase.getProducts().get(0);
		}
		// status takes the raw purchase-state int from the billing library, not a value decoded by
		// this class.
		status = purchase.getPurchaseState();
		token = purchase.getPurchaseToken();
		renovacaoAutomatica = purchase.isAutoRenewing();
		try {
			// getPurchaseTime is in milliseconds since the epoch, which is what Date expects. If
			// formatting throws, dataCompra stays null and the rest of the object is still built.
			dataCompra = DateUtil.format(new Date(purchase.getPurchaseTime()));
		} catch (Exception e) {
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.transacaoId);
		dest.writeString(this.plataforma);
		dest.writeString(this.assinatura);
		dest.writeString(this.dataCompra);
		dest.writeString(this.dataExpiracao);
		dest.writeString(this.dataCancelamento);
		dest.writeInt(this.status);
		dest.writeString(this.token);
		dest.writeString(this.email);
		// The flag is written as one byte, 1 or 0, and the reader treats any nonzero byte as true.
		dest.writeByte((byte) (this.renovacaoAutomatica ? 1 : 0));
	}

	/**
	 * This must mirror writeToParcel field for field, because a change in order shifts every later
	 * read.
	 */
	protected WsAssinaturaDTO(Parcel in) {
		this.transacaoId = in.readString();
		this.plataforma = in.readString();
		this.assinatura = in.readString();
		this.dataCompra = in.readString();
		this.dataExpiracao = in.readString();
		this.dataCancelamento = in.readString();
		this.status = in.readInt();
		this.token = in.readString();
		this.email = in.readString();
		this.renovacaoAutomatica = in.readByte() != 0;
	}

	public static final Parcelable.Creator<WsAssinaturaDTO> CREATOR = new Parcelable.Creator<WsAssinaturaDTO>() {
		@Override
		public WsAssinaturaDTO createFromParcel(Parcel source) {
			return new WsAssinaturaDTO(source);
		}

		@Override
		public WsAssinaturaDTO[] newArray(int size) {
			return new WsAssinaturaDTO[size];
		}
	};
}
