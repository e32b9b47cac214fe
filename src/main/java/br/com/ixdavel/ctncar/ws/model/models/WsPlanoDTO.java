/*
 * Plan details read from JSON and passed between components as a Parcelable, including the
 * vehicle, collaborator and storage counts, the dates, the status and two flags. Unlike the table
 * DTOs, it has no idWeb. Parceling uses its own field order, which differs from the declaration
 * order, and both directions must keep matching it.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsPlanoDTO implements Parcelable {
    @SerializedName("plano")
    public String plano;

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

    @SerializedName("status")
    public int status;

    @SerializedName("uso_corporativo")
    public boolean usoCorporativo;

    @SerializedName("renovacao_automatica")
    public boolean renovacaoAutomatica;

    /**
     * No-arg constructor for Gson and for callers building an empty plan.
     */
    public WsPlanoDTO() {

    }

    /**
     * Reads plano and then status before the counts, matching writeToParcel rather than the
     * declaration order; any mismatch corrupts every later field.
     */
    public WsPlanoDTO(Parcel in) {
        plano = in.readString();
        status = in.readInt();
        veiculos = in.readInt();
        colaboradores = in.readInt();
        armazenamento = in.readInt();
        dataCompra = in.readString();
        dataExpiracao = in.readString();
        // Each flag is stored as one byte, and any nonzero value reads back as true.
        renovacaoAutomatica = in.readByte() != 0;
        usoCorporativo = in.readByte() != 0;
    }

    public static final Creator<WsPlanoDTO> CREATOR = new Creator<WsPlanoDTO>() {
        @Override
        public WsPlanoDTO createFromParcel(Parcel in) {
            return new WsPlanoDTO(in);
        }

        @Override
        public WsPlanoDTO[] newArray(int size) {
            return new WsPlanoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the parcel constructor reads, ending with the two flags as bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plano);
        dest.writeInt(status);
        dest.writeInt(veiculos);
        dest.writeInt(colaboradores);
        dest.writeInt(armazenamento);
        dest.writeString(dataCompra);
        dest.writeString(dataExpiracao);
        // Writes 1 for true and 0 for false, in the same order the constructor reads them.
        dest.writeByte((byte) (renovacaoAutomatica ? 1 : 0));
        dest.writeByte((byte) (usoCorporativo ? 1 : 0));
    }
}
