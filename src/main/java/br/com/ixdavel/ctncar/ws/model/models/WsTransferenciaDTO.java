/*
 * Describes one transfer for a vehicle: its code, creation and expiry times as Strings, the
 * remaining time, and one flag per record kind (abastecimento, despesa, servico, receita,
 * percurso, lembrete). Gson maps the snake_case keys, while the Parcel constructor and
 * writeToParcel let the object pass between Android components. getData and getDataExpiracao parse
 * the stored Strings through AppUtils on each call.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import app.util3.AppUtils;

public class WsTransferenciaDTO implements Parcelable {

    @SerializedName("id_transferencia")
    public int idTransferencia;
    @SerializedName("id_unico")
    public String idUnico;
    @SerializedName("id_veiculo")
    public int idVeiculo;
    @SerializedName("codigo")
    public String codigo;
    @SerializedName("data")
    public String data;
    @SerializedName("data_expiracao")
    public String dataExpiracao;
    @SerializedName("tempo_restante")
    public int tempoRestante;
    @SerializedName("abastecimento")
    public boolean abastecimento;
    @SerializedName("despesa")
    public boolean despesa;
    @SerializedName("servico")
    public boolean servico;
    @SerializedName("receita")
    public boolean receita;
    @SerializedName("percurso")
    public boolean percurso;
    @SerializedName("lembrete")
    public boolean lembrete;
    @SerializedName("data_acao")
    public String dataAcao;
    @SerializedName("acao")
    public String acao;

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, String, int, three
     * Strings, int, six flag bytes, two Strings. A new field must be added at the same position in
     * both methods.
     */
    public WsTransferenciaDTO(Parcel in) {
        idTransferencia = in.readInt();
        idUnico = in.readString();
        idVeiculo = in.readInt();
        codigo = in.readString();
        data = in.readString();
        dataExpiracao = in.readString();
        tempoRestante = in.readInt();
        // Each flag is one byte, and any nonzero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        abastecimento = in.readByte() != 0;
        despesa = in.readByte() != 0;
        servico = in.readByte() != 0;
        receita = in.readByte() != 0;
        percurso = in.readByte() != 0;
        lembrete = in.readByte() != 0;
        dataAcao = in.readString();
        acao = in.readString();
    }

    public static final Parcelable.Creator<WsTransferenciaDTO> CREATOR = new Parcelable.Creator<WsTransferenciaDTO>() {
        @Override
        public WsTransferenciaDTO createFromParcel(Parcel in) {
            return new WsTransferenciaDTO(in);
        }

        @Override
        public WsTransferenciaDTO[] newArray(int size) {
            return new WsTransferenciaDTO[size];
        }
    };

    /**
     * Allows direct construction without a Parcel, since declaring the Parcel constructor removes
     * Java's implicit no-argument one.
     */
    public WsTransferenciaDTO() {
    }

    /**
     * Parses on every call rather than caching, so a change to data is seen on the next call.
     */
    public Date getData() {
        return AppUtils.parseDateTimeNoContext(data);
    }

    public Date getDataExpiracao() {
        return AppUtils.parseDateTimeNoContext(dataExpiracao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idTransferencia);
        dest.writeString(idUnico);
        dest.writeInt(idVeiculo);
        dest.writeString(codigo);
        dest.writeString(data);
        dest.writeString(dataExpiracao);
        dest.writeInt(tempoRestante);
        dest.writeByte((byte) (abastecimento ? 1 : 0));
        dest.writeByte((byte) (despesa ? 1 : 0));
        dest.writeByte((byte) (servico ? 1 : 0));
        dest.writeByte((byte) (receita ? 1 : 0));
        dest.writeByte((byte) (percurso ? 1 : 0));
        dest.writeByte((byte) (lembrete ? 1 : 0));
        dest.writeString(dataAcao);
        dest.writeString(acao);
    }
}
