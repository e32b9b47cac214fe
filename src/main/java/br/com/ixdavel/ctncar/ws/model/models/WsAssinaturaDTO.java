/*
 * Represents a subscription purchase so it can be sent as JSON, with keys from SerializedName, and
 * passed between Android components as a Parcelable. It can be built empty, read back from a
 * Parcel, or filled from a Play Billing Purchase. The Parcel constructor and writeToParcel must
 * keep the same field order and types, because a Parcel is read back by position and any mismatch
 * shifts every later field.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.android.billingclient.api.Purchase;

import java.util.Date;

import org.json.JSONObject;

import app.util3.AppUtils;

public class WsAssinaturaDTO implements Parcelable
{
    @SerializedName("id_transacao")
    public String idTransacao;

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

    public WsAssinaturaDTO()
    {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the boolean comes back as a
     * byte, with any nonzero value meaning true.
     */
    public WsAssinaturaDTO(Parcel p)
    {
        idTransacao = p.readString();
        plataforma = p.readString();
        assinatura = p.readString();
        dataCompra = p.readString();
        dataExpiracao = p.readString();
        dataCancelamento = p.readString();
        status = p.readInt();
        token = p.readString();
        email = p.readString();
        renovacaoAutomatica = p.readByte() != 0;
    }

    /**
     * Fills only what a Purchase provides; dataExpiracao, dataCancelamento and email stay null for
     * the caller to set.
     */
    public WsAssinaturaDTO(Purchase p)
    {
        String calendar = p.getOrderId();
        // An empty order id is stored as null, so an empty id and a missing one look the same
        // downstream.
        idTransacao = TextUtils.isEmpty(calendar) ? null : calendar;
        this.plataforma = "Android";

        // Only the first product id is kept; with no products assinatura stays null.
        if (p.getProducts().size() > 0)
        {
            this.assinatura = (String) p.getProducts().get(0);
        }
        this.status = p.getPurchaseState();
        this.token = p.getPurchaseToken();

        renovacaoAutomatica = p.isAutoRenewing();

        // getPurchaseTime is epoch milliseconds; if formatting throws, the exception is swallowed
        // and dataCompra stays null instead of failing construction.
        try
        {
            Date data = new Date(p.getPurchaseTime());
            dataCompra = AppUtils.formatDateTime(data);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i)
    {
        p.writeString(idTransacao);
        p.writeString(plataforma);
        p.writeString(assinatura);
        p.writeString(dataCompra);
        p.writeString(dataExpiracao);
        p.writeString(dataCancelamento);
        p.writeInt(status);
        p.writeString(token);
        p.writeString(email);
        p.writeByte((byte) (renovacaoAutomatica ? 1 : 0));
    }

    public static final Parcelable.Creator<WsAssinaturaDTO> CREATOR = new Parcelable.Creator<WsAssinaturaDTO>()
    {
        @Override
        public WsAssinaturaDTO createFromParcel(Parcel p)
        {
            return new WsAssinaturaDTO(p);
        }

        @Override
        public WsAssinaturaDTO[] newArray(int i)
        {
            return new WsAssinaturaDTO[i];
        }
    };
}
